/*
 * Builds a 320x480 collage from eight user-picked photos in two columns of four. Tapping a slot
 * opens a gallery chooser and stores the slot index in temp. The chosen content URI is turned into
 * a file path for CropImage. The returned crop is decoded at half size, set as that slot's
 * background, and its flag is set to 1. The done button needs all eight flags at 1; it scales each
 * background to 160x120, draws them column by column onto one canvas, stores the result and page
 * number "11" in global_variable, and opens image_effect_new. Back, by button or key, opens
 * camera_layout and finishes.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyleto.crop.CropImage;

public class colase_11 extends Activity {

	
	 Button btn_back,btn_done;
	/**
	 * Eight picture slots; slots 1 to 4 form the left column of the collage and slots 5 to 8 the
	 * right, each from top to bottom.
	 */
	private ImageView image_1,image_2,image_3,image_4,image_5,image_6 , image_7, image_8;

	// index of the image slot the gallery pick is meant for
	int temp = 0;
	/**
	 * Per-slot fill flags; the done check accepts only a value of 1 in every one.
	 */
	private int valid_image_1,valid_image_2,valid_image_3,valid_image_4,valid_image_5,valid_image_6,valid_image_7,valid_image_8;
	/**
	 * Request codes that separate the crop result from the gallery pick in onActivityResult.
	 */
	private static final int AFTER_CROP = 2;
	private static final int BEFORE_CROP = 3;  
	
	/**
	 * URI from the latest gallery pick, read by doCrop to find the file to crop.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Static handles to the last-created instance, overwritten by each new one; close_last_history
	 * acts on whichever is held.
	 */
	static Context context;
	static Activity activity;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.colase_11);
	  // Slot 1 begins at 2 and the rest at 0, so none of them satisfies the done check until a
	  // crop result sets it to 1.
	  valid_image_1 = 2;
	  
	  context = this;
	  btn_back = (Button) findViewById(R.id.btn_cancel);
	  btn_done = (Button) findViewById(R.id.btn_done);
	  image_1 = (ImageView) findViewById(R.id.img_1);
	  image_2 = (ImageView) findViewById(R.id.img_2);
	  image_3 = (ImageView) findViewById(R.id.img_3);
	  image_4 = (ImageView) findViewById(R.id.img_4);
	  image_5 = (ImageView) findViewById(R.id.img_5);
	  image_6 = (ImageView) findViewById(R.id.img_6);
	  image_7 = (ImageView) findViewById(R.id.img_7);
	  image_8 = (ImageView) findViewById(R.id.img_8);
	  
	  
	  activity = this;
	  
	  
	  
	  btn_back.setOnClickListener(new OnClickListener() {
	   @Override
	   public void onClick(View view) {    
	    
		  go_camera_activitry_back();
	   }
	  });
	  btn_done.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View view) {    
			  genrate_new_pic();
		   }
		  });
	  
	  
	  image_1.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 callgelary();
			 // onActivityResult runs only after this handler returns, so temp already names this
			 // slot when the pick arrives.
			 temp = 1;
			 
		 }
	   });
	  
	  image_2.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 2;
			 }
		   });
	  
	  image_3.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 3;
			 }
		   });
	  
	  image_4.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 4;
			 }
		   });
	  
	  image_5.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 5;
			 }
		   });
	  
	  image_6.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 6;
			 }
		   });
	  
	  image_7.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 7;
			 }
		   });
	  
	  image_8.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 callgelary();
				 temp = 8;
			 }
		   });

	  
	  	 
}
	 
	 
	 
	 protected void genrate_new_pic() {
		 
		 // True only when all eight flags equal 1; a single unfilled slot leaves its flag at 0 (or
		 // slot 1 at 2), so the toast is shown.
		 if( valid_image_1 == valid_image_2 &&
				 valid_image_1 == valid_image_3 &&
				 valid_image_1 == valid_image_4 &&
				 valid_image_1 == valid_image_5 &&
				 valid_image_1 == valid_image_6 &&
				 valid_image_1 == valid_image_7 &&
				 valid_image_1 == valid_image_8 &&
				 valid_image_1 == 1  ){ // check if all images filled or not
			 
			 		// These casts hold because onActivityResult sets every filled slot's
			 		// background as a BitmapDrawable.
			 		Drawable draw1 = (BitmapDrawable) image_1.getBackground();
			 		Drawable draw2 = (BitmapDrawable) image_2.getBackground();
			 		Drawable draw3 = (BitmapDrawable) image_3.getBackground();
			 		Drawable draw4 = (BitmapDrawable) image_4.getBackground();
			 		Drawable draw5 = (BitmapDrawable) image_5.getBackground();
			 		Drawable draw6 = (BitmapDrawable) image_6.getBackground();
			 		Drawable draw7 = (BitmapDrawable) image_7.getBackground();
			 		Drawable draw8 = (BitmapDrawable) image_8.getBackground();
			 		
			 		
			 		Bitmap bitmap1 = (((BitmapDrawable) draw1).getBitmap());
			 		Bitmap bitmap2 = (((BitmapDrawable) draw2).getBitmap());
			 		Bitmap bitmap3 = (((BitmapDrawable) draw3).getBitmap());
			 		Bitmap bitmap4 = (((BitmapDrawable) draw4).getBitmap());
			 		Bitmap bitmap5 = (((BitmapDrawable) draw5).getBitmap());
			 		Bitmap bitmap6 = (((BitmapDrawable) draw6).getBitmap());
			 		Bitmap bitmap7 = (((BitmapDrawable) draw7).getBitmap());
			 		Bitmap bitmap8 = (((BitmapDrawable) draw8).getBitmap());

			 		
			 			// Two columns of 160 make the 320-pixel width, and four rows of 120 make
			 			// the 480-pixel height, so the eight equal cells tile the canvas exactly.
			 			bitmap1 = Bitmap.createScaledBitmap(bitmap1, 160, 120, true);
				 		bitmap2 = Bitmap.createScaledBitmap(bitmap2, 160, 120, true);
				 		bitmap3 = Bitmap.createScaledBitmap(bitmap3, 160, 120, true);
				 		bitmap4 = Bitmap.createScaledBitmap(bitmap4, 160, 120, true);
				 		bitmap5 = Bitmap.createScaledBitmap(bitmap5, 160, 120, true);
				 		bitmap6 = Bitmap.createScaledBitmap(bitmap6, 160, 120, true);
				 		bitmap7 = Bitmap.createScaledBitmap(bitmap7, 160, 120, true);
				 		bitmap8 = Bitmap.createScaledBitmap(bitmap8, 160, 120, true);
				 		
			 		
			 	combine_image(bitmap1, bitmap2, bitmap3, bitmap4, bitmap5,bitmap6,bitmap7,bitmap8);
			 	
			 	
			 Intent i;
             i = new Intent(getBaseContext(), image_effect_new.class);
             startActivityForResult(i, 0); // next step
             // Records this layout's number in shared state, beside the collage bitmap stored by
             // combine_image.
             global_variable.coloas_page_number = "11";
             
			 
			 

		}else{
			// insert all pictur first to continu
			Toast.makeText(getBaseContext(), context.getString(R.string.Please_insert_all_picture), Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Draws eight 160x120 cells onto a new 320x480 ARGB canvas and publishes it through
	 * global_variable rather than returning it.
	 */
	private void combine_image(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4, Bitmap bitmap5, Bitmap bitmap6 , Bitmap bitmap7,
			Bitmap bitmap8) {
		int width = 320;
		int height = 480;
		Bitmap cs = null;

		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);

		
		
		comboImage.drawBitmap(bitmap1, 0f, 0f, null);
		// Rows step down by the cell height: y is 0, 120, 240, 360. Slots 5 to 8 repeat these at x
		// 160, so for example slot 6 sits at (160,120).
		comboImage.drawBitmap(bitmap2, 0 , 120f, null);
		comboImage.drawBitmap(bitmap3, 0 , 240f, null);
		comboImage.drawBitmap(bitmap4, 0 , 360f, null);
		comboImage.drawBitmap(bitmap5, 160f, 0f, null);
		comboImage.drawBitmap(bitmap6, 160 , 120f, null);
		comboImage.drawBitmap(bitmap7, 160 , 240f, null);
		comboImage.drawBitmap(bitmap8, 160 , 360f, null);
		
		global_variable.edit_image_ready_to_upload = cs;
		
	}
	/**
	 * Asks for any image through a chooser; the answer comes back under BEFORE_CROP.
	 */
	protected void callgelary(){
		 Intent intent = new Intent();
		    intent.setType("image/*");
		    intent.setAction(Intent.ACTION_GET_CONTENT);
		    startActivityForResult(Intent.createChooser(intent,
		            "Complete action using"),BEFORE_CROP );
	}
	
	
	@Override protected void onActivityResult(int requestCode, int
    resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // A cancelled pick or crop leaves every slot and flag as it was.
		 if (resultCode != RESULT_OK) return;
	        switch (requestCode) {
	            case AFTER_CROP:
	            	Uri uri123;
	            	// The crop screen returns a path under "address"; the Uri round trip passes
	            	// the same text to decodeFile as a file path.
	            	String h = data.getExtras().getString("address");
	            	uri123 = Uri.parse(h);
	            	Bitmap bitmaap;
	            	BitmapFactory.Options options = new BitmapFactory.Options();
	            	// Decoding at sample size 2 halves each side, e.g. 800x600 becomes 400x300,
	            	// before the 160x120 scale in genrate_new_pic.
	            	options.inSampleSize = 2;
	                bitmaap = BitmapFactory.decodeFile(uri123.toString(),options);
	                // A temp outside 1 to 8 matches no branch, so the decoded bitmap is discarded
	                // and no flag changes.
	                if( temp ==1){
	                	image_1.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_1 = 1;
	                }else  if(temp ==2){
	                	image_2.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_2 = 1;
	                }else  if(temp ==3){
	                	image_3.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_3 = 1;
	                }else  if(temp ==4){
	                	image_4.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_4 = 1;
	                }else  if(temp ==5){
	                	image_5.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_5 = 1;
	                }else  if(temp ==6){
	                	image_6.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_6 = 1; 
	                }else  if(temp ==7){
	                	image_7.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_7 = 1; 
	                }else  if(temp ==8){
	                	image_8.setBackgroundDrawable(new BitmapDrawable(bitmaap));
	                	valid_image_8 = 1; 
	                }
	                break;
	            case BEFORE_CROP:
            	try {
                mImageCaptureUri = data.getData();
                // Only URIs containing "/media/external/" are cropped; others show the
                // file_is_secured message and leave the slot empty.
                if((mImageCaptureUri.toString()).contains("/media/external/")){
                	doCrop();
                }else{
                	Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.file_is_secured), Toast.LENGTH_SHORT).show();
                }
            	}catch(Exception e){
            		// Catches a null result Intent, a null URI, or a path lookup in doCrop that
            		// throws, and shows the generic error message.
            		Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.error), Toast.LENGTH_SHORT).show();
            	}
            break;
	        }
		
	}
	
	 /**
	  * Starts CropImage on the picked file's path with scaling enabled; the cropped path returns
	  * under AFTER_CROP.
	  */
	 private void doCrop() {
	        final Intent intent = new Intent(this, CropImage.class);
	        intent.putExtra("image-path", getRealPathFromURI(mImageCaptureUri));
	        intent.putExtra("scale", true);
	        startActivityForResult(intent, AFTER_CROP);
	    }

	    /**
	     * Reads the DATA column for the URI from the media provider, moves to the first row, and
	     * returns that value as the file path.
	     */
	    public String getRealPathFromURI(Uri contentUri) {
	        String[] proj = { MediaStore.Images.Media.DATA };
	        Cursor cursor = this.managedQuery(contentUri, proj, null, null, null);
	        int column_index = cursor
	                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    }
	        
	        @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Reacts only to the first back-key event, so auto-repeat does not open
				// camera_layout several times; false is returned for every key.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					go_camera_activitry_back();
					
				}

				return false;
			}
			
			
			/*
			 * This method to be call when click back Button
			 * */
			
			protected void go_camera_activitry_back(){
			    	Intent i;
			    	// Opens camera_layout, then finishes this screen so back does not return to
			    	// it.
			    	i = new Intent(getBaseContext(), camera_layout.class);
				    startActivity(i);
				  	finish();
				  	
			    }

			/**
			 * Lets other classes close the last-created instance through the static activity
			 * field.
			 */
			public static void close_last_history() {
				activity.finish();
			}
	
}
