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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyleto.crop.CropImage;

/**
 * Screen that builds a 320x480 collage from four user-picked, cropped pictures and hands it to
 * image_effect_new.
 */
public class colase_6 extends Activity {
	Button btn_back;
	Button btn_done;
	
	

	//for image cropping
	// these static int variable for hold the picture type ready to crop or cropped complete 
	private static final int AFTER_CROP      = 2;
	/**
	 * Request codes for the two steps; both differ from the 0 used when starting image_effect_new,
	 * so that result matches no case below.
	 */
	private static final int BEFORE_CROP  = 3;
	

	// object to get the URI of the valid Picture after the callgelary function 
	private Uri mImageCaptureUri;
	private ImageView image_1 ;
	private ImageView image_2 ;
	private ImageView image_3 ;
	private ImageView image_4;
	 
	 // hold if picture valid then 1 elsf is not valid to the user 2 for default image;
	private int valid_image_1  ;
	private int valid_image_2  ;
	private int valid_image_3  ;
	private int valid_image_4  ;
	 
	 /**
	  * Slot number (1-4) of the picture being picked; it routes the cropped result to the right
	  * ImageView.
	  */
	 int temp = 0 ;
	
	
	/**
	 * Hold the most recently created instance so close_last_history can finish it from elsewhere.
	 */
	static Activity activity;
	static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colase_6);
		
		valid_image_1 = 2 ; 
		activity = this; 
		context = this ;
		
		btn_back = (Button) findViewById(R.id.btn_cancel);
		btn_done= (Button) findViewById(R.id.btn_done);
		
		image_1 = (ImageView) findViewById(R.id.img_1);
		image_2 = (ImageView) findViewById(R.id.img_2);
		image_3 = (ImageView) findViewById(R.id.img_3);
		image_4 = (ImageView) findViewById(R.id.img_4);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				go_camera_activitry_back();
			}
		});
		
		
		
		btn_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				genrate_new_pic();
			}
		});
		
		
		
		
		image_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 callgelary();
				 // Setting temp after the call still works because the result arrives later, after
				 // this handler has returned.
				 temp = 1;
			}
		});
		
		
		
		image_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callgelary();
				 temp = 2;
			}
		});
		
		
		
		image_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callgelary();
				 temp = 3;
			}
		});
		
		
		
		image_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callgelary();
				 temp = 4;
			}
		});
		
	}
	
	
	
	
	 

			

			/**
			 * Runs only when all four flags equal 1, which means every background was set to a
			 * BitmapDrawable in the AFTER_CROP case, so the casts below hold.
			 */
			protected void genrate_new_pic(){	
					if (valid_image_1 == valid_image_2 ){
						if (valid_image_1 == valid_image_3 ){
							if (valid_image_1 == valid_image_4 ){
								if (valid_image_1 == 1){
									final Drawable draw1 = (BitmapDrawable) image_1.getBackground() ;
									final Drawable draw2 = (BitmapDrawable) image_2.getBackground() ;	
									final Drawable draw3 = (BitmapDrawable) image_3.getBackground() ;
									final Drawable draw4 = (BitmapDrawable) image_4.getBackground() ;
									 
									
									
									Bitmap bitmap1 = ((BitmapDrawable)draw1).getBitmap();
									Bitmap bitmap2 = ((BitmapDrawable)draw2).getBitmap();
									Bitmap bitmap3 = ((BitmapDrawable)draw3).getBitmap();
									Bitmap bitmap4 = ((BitmapDrawable)draw4).getBitmap();
								
									
									// The first picture fills the left column (160x480), and the
									// other three are 160x160 tiles for the right column.
									bitmap1 = Bitmap.createScaledBitmap(bitmap1, 160, 480, true); 
									bitmap2 = Bitmap.createScaledBitmap(bitmap2, 160, 160, true); 
									bitmap3 = Bitmap.createScaledBitmap(bitmap3, 160, 160, true); 
									bitmap4 = Bitmap.createScaledBitmap(bitmap4, 160, 160, true); 
									
									
									
									
								
									
									
									combine_image(bitmap1,bitmap2,bitmap3,bitmap4);
									
									
								    Intent i = new Intent(getBaseContext(),image_effect_new.class);
									startActivityForResult(i, 0);
		
									// Records which layout produced the image; the launch call
									// returns before the new activity runs.
									global_variable.coloas_page_number="6";
								}else{
									
									Toast.makeText(getBaseContext(), context.getString(R.string.Please_insert_all_picture), Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(getBaseContext(), context.getString(R.string.Please_insert_all_picture), Toast.LENGTH_LONG).show();
							}
						}
						else{
							Toast.makeText(getBaseContext(), context.getString(R.string.Please_insert_all_picture), Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getBaseContext(), context.getString(R.string.Please_insert_all_picture), Toast.LENGTH_LONG).show();
					}
			}
			
			
			
			
			/**
			 * Right column tiles sit at y = 0, 160 and 320, so 3 x 160 = 480 fills the height, and
			 * 160 + 160 = 320 fills the width.
			 */
			private void combine_image(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
				int width = 320;
				int height = 480;
				Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				 
				Canvas comboImage = new Canvas(cs);
				 
				comboImage.drawBitmap(bitmap1, 0f, 0f, null);
				comboImage.drawBitmap(bitmap2, 160f, 0f, null);
				comboImage.drawBitmap(bitmap3, 160f, 160f, null);
				comboImage.drawBitmap(bitmap4, 160f, 320f, null);
				global_variable.edit_image_ready_to_upload = cs;
				
			}

			
			
			
			
			protected void callgelary(){
				//create intint to collect image from gelary 
				Intent intent = new Intent();
				//because just images files 
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				//start the call --- (gelary folder image no.1-create the image after call the curp to let the picture crop then create new image)
				startActivityForResult(Intent.createChooser(intent,"Complete action using"),BEFORE_CROP); 	
			}
			
			
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if (resultCode == RESULT_OK) {	
					switch (requestCode) {
					
							case AFTER_CROP: {	//after crop come this case 
								// The crop activity returns the file path of the cropped image in
								// the "address" extra.
								String addre = data.getExtras().getString("address");
								Uri imageUri = Uri.parse(addre);	       				       			 
								BitmapFactory.Options options = new BitmapFactory.Options(); 
								// Decodes at half width and half height, a quarter of the pixels,
								// to save memory.
								options.inSampleSize = 2; 
								Bitmap bitmaap = BitmapFactory.decodeFile(imageUri.toString(), options);
								
								if (temp==1){
									image_1.setBackgroundDrawable(new BitmapDrawable(bitmaap));
									 valid_image_1=1;
								}else if (temp==2){
									image_2.setBackgroundDrawable(new BitmapDrawable(bitmaap));
									valid_image_2=1;
								}
								else if (temp==3){
									image_3.setBackgroundDrawable(new BitmapDrawable(bitmaap));
									valid_image_3=1;
								}
								else if (temp==4){
									image_4.setBackgroundDrawable(new BitmapDrawable(bitmaap));
									valid_image_4=1;
								}
								// A temp outside 1-4 leaves every slot unchanged.
								return;
							}
							case BEFORE_CROP:	//user click any pic from gelary come this case 
								// get the URL Of The Phone bitmap file camera or gelary im age path we will pass it to the cropActivity -- (GET DATA USED TO QUERRY THE URL OF THE SELECTED FILES FROM FILE MENGER)
							
								try {
								mImageCaptureUri = data.getData();
								// Only MediaStore external URIs go to the crop step, because
								// getRealPathFromURI looks up the file path in MediaStore; other
								// sources get the file_is_secured message.
								if(mImageCaptureUri.toString().contains("/media/external/")){
									doCrop();
								}else{
									Toast.makeText(getBaseContext(),getBaseContext().getString(R.string.file_is_secured), Toast.LENGTH_SHORT).show();
								}
								} catch (Exception e) {
									Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.error), Toast.LENGTH_SHORT).show();
								}
								return;
					}
				}
			}
			
			
			
			
			// the function let the user choose the wanted part of the selected file scall and croop the picture
			private void doCrop() {  //after returning from the gelary come to doCrop() >> then the AFTER_CROP case continues the process
			  
		      // Expects mImageCaptureUri to have been set just before, in the BEFORE_CROP case.
		      Intent intent = new Intent(this, CropImage.class);
		      // send the path file to the CropActivity files  --- (mImageCaptureUri PASSED WITH HAS GET DATA CALL)
		      intent.putExtra("image-path",getRealPathFromURI(mImageCaptureUri));
		      // scalling the file while cropping
		      intent.putExtra("scale", true);
		      //make a call to --> CropImage.class
		      //start the call --- (gelary folder image no.1) after call the curp to let the picture crop then create new image then continue
		      startActivityForResult(intent,AFTER_CROP);
			}
			
			
			
			// return the path file in the phone device because the select for date will return string like this formate content://media/external/images/media/30
			//this function make sure while reading and writing pics
			public String getRealPathFromURI(Uri contentUri) {
			    String[] proj = { MediaStore.Images.Media.DATA };
			    // The cursor is managed by the activity, and only its first row is read.
			    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			    int column_index = cursor
			            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			    cursor.moveToFirst();
			    return cursor.getString(column_index);
			}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first press acts, so holding the key does not open the camera screen twice.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

	    	go_camera_activitry_back();
	         
	    }
		// Returns false for every key, so each is reported as not handled.
		return false;
	}
	
	
	
	
	
	
	/**
	 * Opens the camera screen and then finishes this one, so it is not left on the back stack.
	 */
	protected void go_camera_activitry_back(){
		Intent i = new Intent(getBaseContext(),camera_layout.class);
		startActivity(i); 
		finish();
	}
	public static void close_last_history(){
		activity.finish();
	}
}
