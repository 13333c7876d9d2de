/*
 * Lets the user edit one bitmap, read from global_variable.edit_image_ready_to_upload, and then
 * save and share it. The user picks one of sixteen pixel effects, adjusts hue, saturation and
 * brightness with three seek bars, rotates in 90-degree steps or flips horizontally, and lays
 * frame, light and shadow overlays on the picture through three extra ImageViews. The slow work
 * runs in AsyncTask subclasses started through executeAsyncTask, and they share state through
 * activity fields: starting_bitmap is the source, after_effect is the source with the chosen
 * effect, and temp_temp is after_effect with the colour adjustment applied. Overlay bitmaps are
 * stored unrotated, and get_rotated_image reapplies the current angle and flip every time
 * something is shown. On share, save_effect merges the chosen overlays onto temp_temp, rotates the
 * result, passes it through canvas_images_effects.edit_text_after_effect, writes a JPEG and opens
 * DirectShare.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Expects global_variable.edit_image_ready_to_upload to hold a bitmap before it starts; the back
 * button returns RESULT_OK without saving anything.
 */
public class image_effect_new extends Activity {
	
	/**
	 * Static and reassigned in every onCreate, so it points at the preview view of the most
	 * recently created instance; the inner tasks write their results here.
	 */
	static ImageView imageview_display;
	/**
	 * Overlay views for the preview: image_light_frame shows bitmap_light, image_photo_frame shows
	 * bitmap_frame and image_vignity_Frame shows bitmap_vignity, each passed through
	 * get_rotated_image before display.
	 */
	ImageView image_light_frame,image_photo_frame,image_vignity_Frame;
	/**
	 * Made visible in onPreExecute of color_effect, save_effect and load_effect and hidden again
	 * in their onPostExecute; load_icon does not touch it.
	 */
	static ProgressBar photo_process;
	
	global_variable gb;
	/**
	 * Set to this in onCreate so that the static close_last_history can finish the screen without
	 * holding an instance.
	 */
	static Activity activity;
	
	/**
	 * Direction codes for canvas_images_effects.flip; get_rotated_image passes only
	 * FLIP_HORIZONTAL.
	 */
	public   static final int FLIP_VERTICAL = 1;
	public   static final int FLIP_HORIZONTAL = 2;
	/**
	 * Bounds of one 8-bit colour channel, 0 and 255.
	 */
	public   static final int COLOR_MIN = 0x00;
    public   static final int COLOR_MAX = 0xFF;
  
	/**
	 * Written by load_effect in the background and shown by its onPostExecute; it is temp_temp
	 * after rotation and flip.
	 */
	Bitmap bitmap_rotate;
	
	Button btn_back;
	Button btn_share;
	Button btn_rotate_0;
	Button btn_rotate_90;
	ImageView btn_rotate_flip;
	ImageView img_btn_brightness,img_btn_color,img_btn_frame,img_btn_effect,img_btn_rotate 
	,img_btn_shadow;
	
	/**
	 * Frame picker thumbnails: img_frame_0 removes the frame, and img_frame_n for n from 1 to 21
	 * passes n to get_frame_cover_new.
	 */
	ImageView img_frame_0,img_frame_1,img_frame_2,img_frame_3,img_frame_4,img_frame_5,img_frame_6,img_frame_7,img_frame_8,img_frame_9,img_frame_10,img_frame_11 ,img_frame_12,img_frame_13,img_frame_14,img_frame_15,img_frame_16
	,img_frame_17,img_frame_18 ,img_frame_19,img_frame_20,img_frame_21;
	/**
	 * Current frame overlay, stored unrotated; null means no frame, and save_effect checks for
	 * null to decide whether to merge a frame.
	 */
	Bitmap bitmap_frame;
	
	//// light
	ImageView img_light_0,img_light_1,img_light_2,img_light_3,img_light_4,img_light_5,img_light_6,img_light_7
    ,img_light_8,img_light_9,img_light_10,img_light_11,img_light_12,img_light_13,img_light_14,img_light_15;
	/**
	 * Current light overlay, stored unrotated; null when img_light_0 was chosen or nothing was
	 * picked.
	 */
	Bitmap bitmap_light;
	/**
	 * Sixteen effect buttons; btn_n sets image_effect to n-1. Their backgrounds are filled one by
	 * one with thumbnail previews by the load_icon chain.
	 */
	static ImageView btn_1,btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8,btn_9,btn_10,btn_11,btn_12,btn_13,btn_14,btn_15 
	,btn_16;
	
	//// shadow
	ImageView img_shadow_0,img_shadow_1,img_shadow_2,img_shadow_3,img_shadow_4,img_shadow_5;
	/**
	 * Current shadow overlay, stored unrotated; null when img_shadow_0 was chosen or nothing was
	 * picked.
	 */
	Bitmap bitmap_vignity;
	
	/// option layouts 
	LinearLayout layout_effect;
	/**
	 * Six option panels; each tool icon's handler makes exactly one of them visible and hides the
	 * other five.
	 */
	LinearLayout layout_frame;
	RelativeLayout layout_rotation;
	LinearLayout layout_bright;
	LinearLayout layout_colour;
	LinearLayout layout_shadow;
	
	/**
	 * Numeric suffix for saved file names. save_image raises it until the name is free, and it is
	 * never reset, so later saves in the same activity start from the last number used.
	 */
	int count_number = 1;
   /**
    * Passed as the one varargs element, so every task's doInBackground gets a one-element array
    * holding null, and none of them read it.
    */
   Void params = null;
	
	/**
	 * after_effect is the source with only the chosen effect applied and is the base for every
	 * colour adjustment; bitmap_thubnail is a 50x50 copy used for effect previews.
	 */
	Bitmap after_effect = null,bitmap_thubnail = null;
   /**
    * Kept in 90-degree steps between 0 and 360 by the two rotate buttons; 0 and 360 can both
    * occur.
    */
   int rotate_image_angel = 0; // image angle for rotation
   /**
    * 0 or 1; when 1, get_rotated_image mirrors horizontally before it rotates.
    */
   int flip_or_not = 0;
	////choices
	
	int image_angle,image_color,image_effect,image_mirror,image_shadow;
	/**
	 * Frame index from 0 to 21; 0 means no frame.
	 */
	int image_frame;
	boolean bright = true;
	/**
	 * Inputs to colorize: image_brightness is added to the HSV value, image_saturation multiplies
	 * the saturation and image_huge is a fraction of a full hue turn. The values 0, 1 and 0 leave
	 * colours as they are.
	 */
	float image_brightness,image_saturation,image_huge;
	
	SeekBar seek_brightness,seek_saturation,seek_huge;
	
	/**
	 * seek_btn_idle resets all three adjustments; the other three buttons choose which seek bar
	 * panel is visible.
	 */
	Button seek_btn_brightness,seek_btn_hue,seek_btn_saturation,seek_btn_idle;
	/**
	 * temp_temp is the effect plus colour result that is shown and saved; starting_bitmap is the
	 * unedited source; temp_brightness is the working bitmap while saving.
	 */
	Bitmap temp_temp,starting_bitmap,temp_brightness;
	RelativeLayout seek_relative_layout_bright,seek_relative_layout_hue,seek_relative_layout_saturation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_effect_new);
		
		gb = new global_variable();
		
		activity = this;
		
		// Neutral starting choices: no effect, no overlays, hue shift 0, saturation factor 1 and
		// brightness offset 0, so the first colorize gives the image back with no visible change.
		image_angle =0;
		image_color = 0;
		image_effect = 0;
		image_mirror = 0;
		image_shadow = 0;
		image_brightness = 0;
		image_saturation = 1;
		image_huge = 0;
		
		// find seek bars
		seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
		seek_saturation = (SeekBar) findViewById(R.id.seek_saturation);
		seek_huge = (SeekBar) findViewById(R.id.seek_huge);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_share =(Button) findViewById(R.id.btn_share);

		image_light_frame = (ImageView) findViewById(R.id.image_light_frame);
		image_photo_frame =(ImageView) findViewById(R.id.image_photo_frame);
		image_vignity_Frame =(ImageView) findViewById(R.id.image_vignity_frame);
		// Progress spinner shared by the tasks.
		photo_process = (ProgressBar) findViewById(R.id.photo_progress);
		imageview_display = (ImageView) findViewById(R.id.image_sample);
		
		//// lets define frames 
		img_frame_0 = (ImageView) findViewById(R.id.img_frame_0);
		img_frame_1 = (ImageView) findViewById(R.id.img_frame1);
		img_frame_2 = (ImageView) findViewById(R.id.img_frame2);
		img_frame_3 = (ImageView) findViewById(R.id.img_frame3);
		img_frame_4 = (ImageView) findViewById(R.id.img_frame4);
		img_frame_5 = (ImageView) findViewById(R.id.img_frame5);
		img_frame_6= (ImageView) findViewById(R.id.img_frame6);
		img_frame_7 = (ImageView) findViewById(R.id.img_frame7);
		img_frame_8 = (ImageView) findViewById(R.id.img_frame8);
		img_frame_9 = (ImageView) findViewById(R.id.img_frame9);
		img_frame_10 = (ImageView) findViewById(R.id.img_frame10);
		img_frame_11 = (ImageView) findViewById(R.id.img_frame11);
		img_frame_12 = (ImageView) findViewById(R.id.img_frame12);
		img_frame_13 = (ImageView) findViewById(R.id.img_frame13);
		img_frame_14 = (ImageView) findViewById(R.id.img_frame14);
		img_frame_15 = (ImageView) findViewById(R.id.img_frame15);
		img_frame_16 = (ImageView) findViewById(R.id.img_frame16);
		img_frame_17 = (ImageView) findViewById(R.id.img_frame17);
		img_frame_18 = (ImageView) findViewById(R.id.img_frame18);
		img_frame_19 = (ImageView) findViewById(R.id.img_frame19);
		img_frame_20 = (ImageView) findViewById(R.id.img_frame20);
		img_frame_21 = (ImageView) findViewById(R.id.img_frame21);
		
/////////////////// lets define light images
		img_light_0 = (ImageView) findViewById(R.id.img_light_0);
		img_light_1 = (ImageView) findViewById(R.id.img_light1);		
		img_light_2 = (ImageView) findViewById(R.id.img_light2);
		img_light_3 = (ImageView) findViewById(R.id.img_light3);
		img_light_4 = (ImageView) findViewById(R.id.img_light4);
		img_light_5 = (ImageView) findViewById(R.id.img_light5);
		img_light_6 = (ImageView) findViewById(R.id.img_light6);
		img_light_7 = (ImageView) findViewById(R.id.img_light7);
		img_light_8 = (ImageView) findViewById(R.id.img_light8);
		img_light_9 = (ImageView) findViewById(R.id.img_light9);
		img_light_10 = (ImageView) findViewById(R.id.img_light10);
		img_light_11 = (ImageView) findViewById(R.id.img_light11);
		img_light_12 = (ImageView) findViewById(R.id.img_light12);
		img_light_13 = (ImageView) findViewById(R.id.img_light13);
		img_light_14 = (ImageView) findViewById(R.id.img_light14);
		img_light_15 = (ImageView) findViewById(R.id.img_light15);
		
	///// shadow 
		img_shadow_0 = (ImageView) findViewById(R.id.img_shadow_0);
		img_shadow_1 = (ImageView) findViewById(R.id.img_shadow1);
		img_shadow_2 = (ImageView) findViewById(R.id.img_shadow2);
		img_shadow_3 = (ImageView) findViewById(R.id.img_shadow3);
		img_shadow_4 = (ImageView) findViewById(R.id.img_shadow4);
		img_shadow_5 = (ImageView) findViewById(R.id.img_shadow5);
		
		
/////////////////// effects form here 
		btn_1 = (ImageView) findViewById(R.id.btn_1);
		btn_2 = (ImageView) findViewById(R.id.btn_2);
		btn_3 = (ImageView) findViewById(R.id.btn_3);
		btn_4 = (ImageView) findViewById(R.id.btn_4);
		btn_5 = (ImageView) findViewById(R.id.btn_5);
		btn_6 = (ImageView) findViewById(R.id.btn_6);
		btn_7 = (ImageView) findViewById(R.id.btn_7);
		btn_8 = (ImageView) findViewById(R.id.btn_8);
		btn_9 = (ImageView) findViewById(R.id.btn_9);
		btn_10 = (ImageView) findViewById(R.id.btn_10);
		btn_11 = (ImageView) findViewById(R.id.btn_11);
		btn_12 = (ImageView) findViewById(R.id.btn_12);
		btn_13 = (ImageView) findViewById(R.id.btn_13);
		btn_14 = (ImageView) findViewById(R.id.btn_14);
		btn_15 = (ImageView) findViewById(R.id.btn_15);
		btn_16 = (ImageView) findViewById(R.id.btn_16);
		
		seek_btn_idle = (Button) findViewById(R.id.seek_btn_idle);
		seek_btn_brightness = (Button) findViewById(R.id.seek_btn_bright);
		seek_btn_saturation = (Button) findViewById(R.id.seek_btn_saturation);
		seek_btn_hue = (Button) findViewById(R.id.seek_btn_hue);
		
		seek_relative_layout_bright = (RelativeLayout) findViewById(R.id.seek_relative_layout_brightness);
		seek_relative_layout_hue = (RelativeLayout) findViewById(R.id.seek_relative_layout_huge);
		seek_relative_layout_saturation = (RelativeLayout) findViewById(R.id.seek_relative_layout_saturtation);
		
		
		// Resets the adjustments to neutral and moves the bars. setProgress does not call
		// onStopTrackingTouch, so no colour task starts; instead the preview and temp_temp are set
		// straight back to after_effect.
		seek_btn_idle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				image_brightness = 0;
				image_saturation = 1;
				image_huge = 0;
				
				seek_brightness.setProgress(1000);
				seek_saturation.setProgress(10000);
				seek_huge.setProgress(100000);
				
				temp_temp = after_effect;
				imageview_display.setImageBitmap(after_effect);
			}
		});
		// Shows only the brightness bar panel and marks its button as selected through
		// change_hue_saturation_button_selection(1).
		seek_btn_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seek_relative_layout_bright.setVisibility(View.VISIBLE);
				seek_relative_layout_hue.setVisibility(View.GONE);
				seek_relative_layout_saturation.setVisibility(View.GONE);
				change_hue_saturation_button_selection(1);
			}
		});
		// Shows only the hue bar panel; selection code 2.
		seek_btn_hue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seek_relative_layout_bright.setVisibility(View.GONE);
				seek_relative_layout_hue.setVisibility(View.VISIBLE);
				seek_relative_layout_saturation.setVisibility(View.GONE);
				change_hue_saturation_button_selection(2);
			}
		});
		// Shows only the saturation bar panel; selection code 3.
		seek_btn_saturation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seek_relative_layout_bright.setVisibility(View.GONE);
				seek_relative_layout_hue.setVisibility(View.GONE);
				seek_relative_layout_saturation.setVisibility(View.VISIBLE);
				change_hue_saturation_button_selection(3);
			}
		});
		// Must run before the icon task below. It fills bitmap_thubnail, and load_icon copies that
		// reference when it is constructed.
		try{
			set_image_on_image_view_or_bitmap();
		}catch(Exception e){
			
		}
		
		try{
			// Starts the preview chain at effect 0; each load_icon task schedules the next index
			// until 15.
			executeAsyncTask(new load_icon(0,bitmap_thubnail), params);
		}catch(Exception e){
			
		}
		
		/////// rotation of image code
		btn_rotate_0 = (Button) findViewById(R.id.btn_rotate_0);
		btn_rotate_90  = (Button) findViewById(R.id.btn_rotate_90);
		btn_rotate_flip  = (ImageView) findViewById(R.id.btn_flip);
		
// option icons 
		img_btn_brightness = (ImageView) findViewById(R.id.imgview_brightness);
		img_btn_color = (ImageView) findViewById(R.id.imgview_colour);
		img_btn_frame = (ImageView) findViewById(R.id.imgview_frame);
		img_btn_effect = (ImageView) findViewById(R.id.imgview_effect);
		img_btn_rotate = (ImageView) findViewById(R.id.imgview_rotate);
		img_btn_shadow = (ImageView) findViewById(R.id.imgview_shadow);
		
/////////  all 6 option  layout settings are below 
		layout_effect = (LinearLayout) findViewById(R.id.layout_effect);
		layout_frame = (LinearLayout) findViewById(R.id.layout_frame);
		layout_rotation = (RelativeLayout) findViewById(R.id.layout_rotation);
		layout_bright = (LinearLayout) findViewById(R.id.layout_bright);
		layout_colour = (LinearLayout) findViewById(R.id.layout_colour);
		layout_shadow = (LinearLayout) findViewById(R.id.layout_shadow);
		
		// The rotation panel is the one visible when the screen opens.
		layout_frame.setVisibility(LinearLayout.GONE);
		layout_rotation.setVisibility(RelativeLayout.VISIBLE);
		layout_effect.setVisibility(LinearLayout.GONE);
		layout_bright.setVisibility(LinearLayout.GONE);
		layout_colour.setVisibility(LinearLayout.GONE);
		layout_shadow.setVisibility(LinearLayout.GONE);
		
		
		/// do some back press 
		btn_back.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Returns an empty result intent with RESULT_OK and closes the screen; edits are
				// not saved.
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		//// do some sharing of code 
		btn_share.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Runs save_effect, which merges, saves and then opens DirectShare.
				image_filler_thread();
			}
		});
/////// rotational layout
		img_btn_rotate.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				layout_effect.setVisibility(LinearLayout.GONE);
		        layout_frame.setVisibility(LinearLayout.GONE);
		        layout_rotation.setVisibility(RelativeLayout.VISIBLE);
		        layout_bright.setVisibility(LinearLayout.GONE);
		        layout_colour.setVisibility(LinearLayout.GONE);
		        layout_shadow.setVisibility(LinearLayout.GONE);
		        
		        // 1 marks the rotate icon as selected.
		        show_selected_icon_on_effect_options(1);
			}
		});
		btn_rotate_0.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
		       // Wraps 360 back to 0 before adding 90, so the angle stays between 90 and 360; for
		       // example 270 becomes 360, and the next press turns 360 into 0 and then 90.
		       try{	   
			        if(rotate_image_angel >= 360)
						 rotate_image_angel = 0;
					
					 rotate_image_angel = rotate_image_angel+90;
					 
					 // Redraws the preview and all overlays from their unrotated bitmaps using the
					 // new angle.
					 set_image_rotation_with_all_frame();
		       }catch(Exception e){
		    	   
		       }
			}
		});
		
		btn_rotate_90.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			  try{
				 // Wraps 0 up to 360 before subtracting 90, so the angle stays between 0 and 270;
				 // for example 0 becomes 360 and then 270.
				 if(rotate_image_angel <= 0)
				 	rotate_image_angel = 360;
						
						 rotate_image_angel = rotate_image_angel-90;
			
				        set_image_rotation_with_all_frame();
			    }catch(Exception e){
			    	
			    }
			 
			}
		});
		
		btn_rotate_flip.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			  try{
				  // Toggles between 0 and 1 and redraws everything with the new flip state.
				  if(flip_or_not == 0){
					  flip_or_not = 1;
					  set_image_rotation_with_all_frame();
				  }else{
					  flip_or_not = 0;
					  set_image_rotation_with_all_frame();
				  }
			    }catch(Exception e){
			    	
			    }
			 
			}
		});
		
/////// Frame layout 
		img_btn_frame.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				layout_effect.setVisibility(LinearLayout.GONE);
		        layout_frame.setVisibility(LinearLayout.VISIBLE);
		        layout_rotation.setVisibility(RelativeLayout.GONE);
		        layout_bright.setVisibility(LinearLayout.GONE);
		        layout_colour.setVisibility(LinearLayout.GONE);
		        layout_shadow.setVisibility(LinearLayout.GONE);
		        
		        // Codes 1 to 6 in show_selected_icon_on_effect_options match rotate, frame,
		        // effect, brightness, colour and shadow.
		        show_selected_icon_on_effect_options(2);
			}
		});
///// effects layout
		img_btn_effect.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				layout_effect.setVisibility(LinearLayout.VISIBLE);
		        layout_frame.setVisibility(LinearLayout.GONE);
		        layout_rotation.setVisibility(RelativeLayout.GONE);
		        layout_bright.setVisibility(LinearLayout.GONE);
		        layout_colour.setVisibility(LinearLayout.GONE);
		        layout_shadow.setVisibility(LinearLayout.GONE);
		        
		        show_selected_icon_on_effect_options(3);
			}
		});
///// brightness layout 		
		img_btn_brightness.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				layout_effect.setVisibility(LinearLayout.GONE);
		        layout_frame.setVisibility(LinearLayout.GONE);
		        layout_rotation.setVisibility(RelativeLayout.GONE);
		        layout_bright.setVisibility(LinearLayout.VISIBLE);
		        layout_colour.setVisibility(LinearLayout.GONE);
		        layout_shadow.setVisibility(LinearLayout.GONE);
		        
		        show_selected_icon_on_effect_options(4);
			}
		});
////// colour layout
		img_btn_color.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				layout_effect.setVisibility(LinearLayout.GONE);
		        layout_frame.setVisibility(LinearLayout.GONE);
		        layout_rotation.setVisibility(RelativeLayout.GONE);
		        layout_bright.setVisibility(LinearLayout.GONE);
		        layout_colour.setVisibility(LinearLayout.VISIBLE);
		        layout_shadow.setVisibility(LinearLayout.GONE);
		        
		        show_selected_icon_on_effect_options(5);
			}
		});
/////// shadow layout 
		img_btn_shadow.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				layout_effect.setVisibility(LinearLayout.GONE);
		        layout_frame.setVisibility(LinearLayout.GONE);
		        layout_rotation.setVisibility(RelativeLayout.GONE);
		        layout_bright.setVisibility(LinearLayout.GONE);
		        layout_colour.setVisibility(LinearLayout.GONE);
		        layout_shadow.setVisibility(LinearLayout.VISIBLE);
		        
		        show_selected_icon_on_effect_options(6);
			}
		});
		
//// effect buttons
		btn_1.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   // Each effect button only sets the index and reloads. load_image_with_all_effects
			   // always starts from starting_bitmap, so effects replace one another instead of
			   // stacking.
			   try{
				   image_effect =0;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_2.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =1;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_3.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =2;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_4.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =3;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_5.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =4;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_6.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =5;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_7.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =6;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_8.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =7;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_9.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =8;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_10.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =9;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_11.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =10;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_12.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =11;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_13.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =12;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_14.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =13;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_15.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =14;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
		
		btn_16.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			   try{
				   image_effect =15;
				   load_image_with_all_effects();
				   
			    }catch(Exception e){
			   }
			}
		});
	
///////////////////// all frame are below ////////////////////////////////////////////////////
		img_frame_0.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Choosing frame 0 clears the overlay; setImageBitmap(null) empties the view, and
				// the null bitmap_frame tells save_effect to skip the frame.
				try{
					image_frame = 0;
					bitmap_frame = null;
					image_photo_frame.setImageBitmap(bitmap_frame);
				}catch(Exception e){
					
				}
			}
		});
		
		img_frame_1.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 1;
					// The last argument 0 asks for the preview version built on starting_bitmap,
					// while save_effect passes 1. The result is kept unrotated and only its
					// rotated copy is shown, so later rotations can be reapplied from it.
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),image_frame,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_frame_2.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 2;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),2,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_3.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 3;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),3,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_4.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 4;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),4,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_5.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 5;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),5,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
			}
		});
		img_frame_6.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 6;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),6,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
			}
		});
		img_frame_7.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 7;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),7,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_8.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 8;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),8,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
			}
		});
		img_frame_9.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 9;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),9,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
			}
		});
		
		img_frame_10.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 10;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),10,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
			}
		});
		img_frame_11.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 11;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),11,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_12.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 12;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),12,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_13.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 13;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),13,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_14.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 14;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),14,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_frame_15.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 15;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),15,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});img_frame_16.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 16;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),16,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});img_frame_17.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 17;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),17,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_18.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 18;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),18,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_19.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 19;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),19,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_20.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 20;
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),20,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
				
			}
		});
		img_frame_21.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				try{
					image_frame = 21;
					// Highest frame index, matching img_frame_21.
					bitmap_frame = canvas_images_effects.get_frame_cover_new(getBaseContext(),21,starting_bitmap, 0);
					image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
				}catch(Exception e){
					
				}
			}
		});
		
///////////////////// all frame are above  ////////////////////////////////////////////////////
///////////////////// All light effects on image is below ////////////////////////////////////////////

img_light_0.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Light 0 clears the light overlay, the same way frame 0 clears the frame.
				try{
					image_color = 0;
					bitmap_light = null;
					image_light_frame.setImageBitmap(bitmap_light);
					
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_light_1.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 1;
					// Built with mode 0 from starting_bitmap for preview; save_effect rebuilds it
					// with mode 1 on the edited image.
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
 
						
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_light_2.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
				try{
					image_color = 2;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_3.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 3;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
			
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_4.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 4;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_5.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 5;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_6.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 6;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_7.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
		
				try{
					image_color = 7;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_8.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 8;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_9.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 9;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_light_10.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 10;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_11.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 11;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_light_12.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 12;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_light_13.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 13;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		
		img_light_14.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 14;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_light_15.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_color = 15;
					bitmap_light = canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,starting_bitmap,0);
					image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));
					
				}catch(Exception e){
					
				}
				
			}
		});
		
/////////////////All light effect is Above ////////////////////////////////////////////////////////
////////////////ON SHADOW effect is below ///////////////////////////////////////////////////
		img_shadow_0.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				// Shadow 0 clears the shadow overlay; the null bitmap_vignity also makes
				// save_effect skip the shadow.
				try{
					image_shadow = 0;
					bitmap_vignity = null;
					image_vignity_Frame.setImageBitmap(bitmap_vignity);
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_shadow_1.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_shadow = 1;
					// Built with mode 0 for the preview; the same index is reused with mode 1 when
					// saving.
					bitmap_vignity = canvas_images_effects.get_shadow_onimage_new(getBaseContext(),image_shadow,starting_bitmap,0);
					image_vignity_Frame.setImageBitmap(get_rotated_image(bitmap_vignity));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_shadow_2.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_shadow = 2;
					bitmap_vignity = canvas_images_effects.get_shadow_onimage_new(getBaseContext(),image_shadow,starting_bitmap,0);
					image_vignity_Frame.setImageBitmap(get_rotated_image(bitmap_vignity));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_shadow_3.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_shadow = 3;
					bitmap_vignity = canvas_images_effects.get_shadow_onimage_new(getBaseContext(),image_shadow,starting_bitmap,0);
					image_vignity_Frame.setImageBitmap(get_rotated_image(bitmap_vignity));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_shadow_4.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_shadow = 4;
					bitmap_vignity = canvas_images_effects.get_shadow_onimage_new(getBaseContext(),image_shadow,starting_bitmap,0);
					image_vignity_Frame.setImageBitmap(get_rotated_image(bitmap_vignity));
					
				}catch(Exception e){
					
				}
				
			}
		});
		img_shadow_5.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View arg0) {
			
				try{
					image_shadow = 5;
					bitmap_vignity = canvas_images_effects.get_shadow_onimage_new(getBaseContext(),image_shadow,starting_bitmap,0);
					image_vignity_Frame.setImageBitmap(get_rotated_image(bitmap_vignity));
					
				}catch(Exception e){
					
				}
				
			}
		});
		
		///////////////////// seekbar event are assigned from here /////////////////////////////////
		
		seek_brightness.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		   // Boxed Float that holds the last scaled progress of the brightness bar.
		   Float values;	
		     
		   public void onProgressChanged(SeekBar seekBar, int valuse, boolean fromUser)
		    {
	            // Only caches progress/10000; the image is not recomputed during the drag.
	            values = (valuse/10000.0f);
	                          
		    	        }

		    public void onStartTrackingTouch(SeekBar seekBar) 
		    {    
		     
		    }

		    public void onStopTrackingTouch(SeekBar seekBar)
		    {
		    	// Progress below 900 is pushed further negative: progress 500 gives 0.05, temp =
		    	// (0.1 - 0.05) * 3 = 0.15, result -0.10; progress 0 gives -0.3; progress 900 gives
		    	// 0.09 and is left as it is.
		    	values = (seekBar.getProgress()/10000.0f);
		    	if(values < 0.09f){
		    		float temp = (float) (0.1 - values) * 3;
		    		values = values-temp;
		    	}
		    	// Used as an offset added to each pixel's HSV value in colorize.
		    	image_brightness = values;
		    	
		    	/* call our effect class here */
		    	try{
		    		// Starts one colour task per released drag, working on after_effect.
		    		set_colour_thread();
		    	}catch(Exception e){
		    		
		    	}
		    	
		    }
       });
		seek_huge.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			  float point = 0;
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
		            // Progress is turned into a fraction of a full hue turn; for example 25000
		            // gives 0.25, which colorize turns into a 90-degree hue shift.
		            point = (progress / 100000.0f);		            
		            
			}public void onStartTrackingTouch(SeekBar arg0) {
			}
			public void onStopTrackingTouch(SeekBar arg0) {
				
		    // Uses the value cached by the last onProgressChanged, not getProgress.
		    image_huge = point;	
		    	try{
		    		set_colour_thread();
		    	}catch(Exception e){
		    		
		    	}
			}       
		 });
		 
		 /////// saturation 
		 seek_saturation.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			  float point = 0;
	      public void onProgressChanged(SeekBar seekBar, int valuse, boolean fromUser)
			    {
				   // Saturation factor: progress 10000 gives 1.0 (unchanged), 5000 halves the
				   // saturation, and 20000 doubles it before colorize clamps it to 1.
				   point = (valuse/10000.0f);
				          
			    	        }

			    public void onStartTrackingTouch(SeekBar seekBar) 
			    {    
			     
			    }

			    public void onStopTrackingTouch(SeekBar seekBar)
			    {	
			    	// The new factor goes to colorize together with the current hue and brightness
			    	// values.
			    	image_saturation = point;
			    
			    	try{
			    		set_colour_thread();
			    	}catch(Exception e){
			    		
			    	}
			    }
		    
       }); 
	    
	}
	
	/**
	 * Puts all six tool icons back to their plain drawables and then swaps in the selected
	 * drawable for code i from 1 to 6; any other value leaves every icon unselected. Each call
	 * decodes seven resources.
	 */
	protected void show_selected_icon_on_effect_options(int i) {
		
		try{
		 img_btn_rotate.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotate_icon));
	     img_btn_frame.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.frame_icon));
	     img_btn_effect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.import_icon)); 
	     img_btn_brightness.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.brightness_icon));
	     img_btn_color.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.light_effect));
	     img_btn_shadow.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vignette_icon));
	     
	     if(i==1)
	    	 img_btn_rotate.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rotate_icon_select));
	     else if(i==2)
	    	 img_btn_frame.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.frame_icon_select));
	     else if(i==3)
	    	 img_btn_effect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.import_icon_select));
	     else if(i==4)
	    	 img_btn_brightness.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.brightness_icon_select));
	     else if(i==5)
	    	 img_btn_color.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.light_effect_select));
	    else if(i==6)
	    	 img_btn_shadow.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vignette_icon_select));
		}catch(Exception e){
			
		}
	     
	     
	}

	/**
	 * Always colours after_effect and not temp_temp, so repeated adjustments do not add up; all
	 * three values are applied together each time.
	 */
	public   void set_colour_thread(){		
	      try{	   
	    	  executeAsyncTask(new color_effect(after_effect), params);
	        }catch(Exception e){
	    	   
	    }
		
	}
	
	/**
	 * Background recolouring of the effect image. It writes temp_temp, which save_effect and the
	 * rotate handlers read later.
	 */
	public class color_effect extends AsyncTask<Void, Void, Integer>{
		 
	  Bitmap image;
		
		 /**
		  * Captures the after_effect reference at construction, so an effect change made while
		  * this task runs does not change its input.
		  */
		 public color_effect(Bitmap iamge){
			 this.image = iamge;
		 }
		 
		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
			photo_process.setVisibility(ProgressBar.VISIBLE);
		}
				
		@Override
		protected Integer doInBackground(Void... arg0) {
			try{
			
				// colorize works on a copy, so the captured bitmap is not changed. If it throws,
				// temp_temp keeps its earlier value and that older image is shown again.
				BitmapDrawable d = colorize(new BitmapDrawable(image), image_huge, image_saturation,image_brightness);
		        temp_temp = d.getBitmap();
			}catch(Exception e){
				
			}
			return 0;
		}

		protected void onPostExecute(Integer result) {
			// Only the shown copy is rotated; temp_temp stays unrotated so the overlays, which are
			// also unrotated, line up with it when saving.
			imageview_display.setImageBitmap(get_rotated_image(temp_temp));
			photo_process.setVisibility(ProgressBar.GONE);	         
		}
	}

	

	/**
	 * Re-rotates from the stored unrotated bitmaps each time, so rotations never pile up on an
	 * already rotated image. Null overlays are skipped, which leaves a cleared overlay view empty.
	 */
	protected  void set_image_rotation_with_all_frame() {
		try{
			
			imageview_display.setImageBitmap(get_rotated_image(temp_temp));
		    
			if(!(bitmap_frame == null)){
				image_photo_frame.setImageBitmap(get_rotated_image(bitmap_frame));
			}
			if(!(bitmap_light == null))
				image_light_frame.setImageBitmap(get_rotated_image(bitmap_light));	
			if(!(bitmap_vignity == null))
				image_vignity_Frame.setImageBitmap(get_rotated_image(bitmap_vignity));	
			
				
		}catch(Exception e){
			
		}
		
	}

	protected   void image_filler_thread() {
		try{	   
			       executeAsyncTask(new save_effect(), params);
		        }catch(Exception e){
		    	   
		    }
	}
	
	/**
	 * Builds the final image in the background and reports an error text, or null on success, to
	 * onPostExecute.
	 */
	public class save_effect extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			photo_process.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try{
				// Starts from the colour-adjusted image and merges only the chosen overlays, in a
				// fixed order of light, shadow and then frame, each with mode 1 instead of the
				// preview mode 0.
				temp_brightness = temp_temp;
				if(!(bitmap_light == null))
					temp_brightness =canvas_images_effects.get_color_onimage_new(getBaseContext(),image_color,temp_brightness,1);					
				if(!(bitmap_vignity == null))
					temp_brightness =canvas_images_effects.get_shadow_onimage_new(getBaseContext(),image_shadow,temp_brightness, 1);						
				if(!(bitmap_frame == null))
					temp_brightness = canvas_images_effects.get_frame_cover_new(getBaseContext(),image_frame,temp_brightness, 1);						
							
				
	    		// Rotation comes after merging because the overlays were built against the
	    		// unrotated image; then the activity is passed to edit_text_after_effect for its
	    		// last step.
	    		temp_brightness = get_rotated_image(temp_brightness);					
				temp_brightness = canvas_images_effects.edit_text_after_effect(temp_brightness,
						image_effect_new.this);

				// Overwrites the shared source bitmap that set_image_on_image_view_or_bitmap and
				// load_image_with_all_effects read, so later reads get the edited image.
				global_variable.edit_image_ready_to_upload = temp_brightness;
				save_image(global_variable.edit_image_ready_to_upload, "My_socio_pic");	
				
		}catch(Exception e){
			// Any exception during merging or saving becomes the error string. save_image catches
			// its own exceptions, so a failed file write does not reach this point.
			return getString(R.string.error);
		}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			photo_process.setVisibility(View.GONE);
			// A non-null result shows a toast and stays on this screen; null opens DirectShare.
			if(result != null){
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(getBaseContext(), DirectShare.class);
			startActivity(i);
		}
		
		
	}

	protected   void load_image_with_all_effects() {
	try{
		
		// Falls back to the shared bitmap when the source was not set yet, for example when
		// set_image_on_image_view_or_bitmap failed during onCreate.
		if(starting_bitmap  == null)
			starting_bitmap = global_variable.edit_image_ready_to_upload;
		
		// The effect index and source bitmap are captured now, so a later click starts a separate
		// task with its own values.
		executeAsyncTask(new load_effect(image_effect,starting_bitmap), params);

	}catch(Exception e){
		
	}
	}
	
	
	/**
	 * Runs the chosen effect and the current colour adjustment in the background and shows the
	 * rotated result.
	 */
	public class load_effect extends AsyncTask< Void,Void,Integer>{
		
		Bitmap images;
		int effect;
		
		public load_effect(int effect,Bitmap image){
			this.effect = effect;
			this.images = image;
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			photo_process.setVisibility(ProgressBar.VISIBLE);
		}
		@Override
		protected Integer doInBackground(Void... arg0) {
			try{	
				
				// The effect is applied to the source first and colorize then reuses the current
				// hue, saturation and brightness, so changing the effect keeps the seek bar
				// settings.
				after_effect = get_image_after_effect(effect,images);
            	BitmapDrawable d = colorize(new BitmapDrawable(after_effect), image_huge, image_saturation,image_brightness);
    		    temp_temp = d.getBitmap();	
    		    
    		    // Rotation is done here as well, so onPostExecute only hands the bitmap to the
    		    // view. With the parallel executor, overlapping tasks can finish in any order, and
    		    // the last one to finish sets temp_temp and the preview.
    		    bitmap_rotate = get_rotated_image(temp_temp);
				
			}catch(Exception e){
				
			}
			return effect;
		}

		
			protected void onPostExecute(Integer result) {			
				try{
					imageview_display.setImageBitmap(bitmap_rotate);
				}catch(Exception e){
					
				}
				photo_process.setVisibility(ProgressBar.GONE);
				
			}
	}

	/**
	 * Writes bm2 as a JPEG named p_name plus count_number in a SocioWall folder under external
	 * storage. If My_socio_pic1.jpg and My_socio_pic2.jpg already exist, it recurses twice and
	 * writes My_socio_pic3.jpg. Every exception is swallowed.
	 */
	protected void save_image(Bitmap bm2,String p_name) {
		String name = p_name+""+count_number;
	try{		
	    		
	try{
			
			///// below get path of images 
			File root = new File(Environment.getExternalStorageDirectory() + File.separator + "SocioWall" + File.separator);  
						
			File file = new File(root, name+".jpg"); // the File to save to
				// On a name clash it raises the counter and calls itself with the same prefix,
				// which builds a fresh name; the current call then does nothing more.
				if(file.exists()){
					count_number++;
					save_image(bm2,p_name);
				}
				else{
			
				// make a new file name
				root.mkdirs();
			File sdImageMainDirectory = new File(root, name+".jpg");
	    		Uri outputFileUri = Uri.fromFile(sdImageMainDirectory);

			// get file writer to save images
        	OutputStream fOut = new FileOutputStream(sdImageMainDirectory);		
	    		
	    	// Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
	    	// media scanner broadcast so the scanner sees a complete file.
	    	bm2.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			fOut.flush();
			fOut.close();

		// send object to gallary for scan the new photo
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
		
					
		}
	} catch (Exception e) {

	}
		
		}catch(Exception e){
			
		}
}

	/**
	 * Points starting_bitmap, after_effect, temp_temp and temp_brightness at the same shared
	 * bitmap object and builds a 50x50 thumbnail without filtering. If the shared bitmap is null,
	 * the exception is caught and the thumbnail stays null.
	 */
	private void set_image_on_image_view_or_bitmap(){
		
		try{
			starting_bitmap = global_variable.edit_image_ready_to_upload;
			after_effect =  global_variable.edit_image_ready_to_upload;
			
			imageview_display.setImageBitmap(after_effect);
			temp_temp = after_effect;		
			temp_brightness = after_effect;  
			
				bitmap_thubnail = Bitmap.createScaledBitmap(global_variable.edit_image_ready_to_upload, 50, 50, false);
		    
		}catch(Exception e){
			
		} 
		
	}
	
	/**
	 * Fills the effect button backgrounds one at a time. doInBackground only returns the index,
	 * the effect is computed on the UI thread in onPostExecute, and each task starts the next one.
	 */
	public class load_icon extends AsyncTask<Void, Void, Integer>{
		
		
        		int val;
        		Bitmap icon;
        		
        		public load_icon(int val,Bitmap bitmap_thubnail){
        			this.val = val;
        			this.icon = bitmap_thubnail;
        		}
        		
        		@Override
        		protected Integer doInBackground(Void... arg0) {

        			return val;
        		}
				
				protected void onPostExecute(Integer result) {
					
							// apply_effect returns the thumbnail itself for index 0, so btn_1
							// shows the plain image.
							Bitmap img = apply_effect(result,icon);
							if(result == 0 )
							   btn_1.setBackgroundDrawable( new BitmapDrawable(img));
							else if(result == 1){
								btn_2.setBackgroundDrawable( new BitmapDrawable(img));								
							}else if(result == 2){
								btn_3.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 3){
								btn_4.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 4){
								btn_5.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 5){
								btn_6.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 6){
								btn_7.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 7){
								btn_8.setBackgroundDrawable( new BitmapDrawable(img));
							}
							else if(result == 8){
								btn_9.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 9){
								btn_10.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 10){
								btn_11.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 11){
								btn_12.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 12){
								btn_13.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 13){
								btn_14.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 14){
								btn_15.setBackgroundDrawable( new BitmapDrawable(img));
							}else if(result == 15){
								btn_16.setBackgroundDrawable( new BitmapDrawable(img));
							}
								
								// Starts the next index with the same thumbnail until result
								// reaches 15, giving sixteen tasks in total, one per button.
								if(result < 15){
									Integer integer = result+1;
									  try{	   
							 	    		executeAsyncTask(new load_icon(integer,icon), params);
							 	    	}catch(Exception e){
							 	    	   
							 	    }
								}
						
							
					
					
				}
				
			   }
		
	
	/**
	 * Maps an effect index to a canvas_images_effects call. Indexes 3 to 6 share
	 * applyShadingFilter with four colour strings, 2 and 9 differ only in doColorFilter's first
	 * argument, and 10 and 11 differ only in the depth value. Index 0, any index outside 1 to 15,
	 * and any exception all return the input bitmap.
	 */
	protected  Bitmap apply_effect(int i,Bitmap bitmap_icon) {
		try{
			Bitmap img;
			// Empty branch: index 0 falls through to the final return of the untouched bitmap.
			if (i == 0);
		    else if (i == 1) {
			 img = canvas_images_effects.doInvert(bitmap_icon);
			 return img;
		    } else if (i == 2) {
			img = canvas_images_effects.doColorFilter(bitmap_icon,
					0.0, 0.5, 0.5);
			return img;
		    } else if (i == 3) {
			img = canvas_images_effects.applyShadingFilter(bitmap_icon,
					Color.parseColor("#8181F7"));
			
			return img;
		    } else if (i == 4) {
			img = canvas_images_effects.applyShadingFilter(bitmap_icon,
					Color.parseColor("#6990e8"));
			return img;
		    } else if (i == 5) {
			img = canvas_images_effects.applyShadingFilter(bitmap_icon,
					Color.parseColor("#144e07"));
			return img;
		    } else if (i == 6) {
			img = canvas_images_effects.applyShadingFilter(bitmap_icon,
					Color.parseColor("#949725"));
			return img;
		    } else if (i == 7) {
			img = canvas_images_effects.createContrast(bitmap_icon, 30);
			return img;
		    } else if (i == 8) {
			img = canvas_images_effects.doGreyscale(bitmap_icon);
			return img;
		    } else if (i == 9) {
			img = canvas_images_effects.doColorFilter(bitmap_icon,
					0.5, 0.5, 0.5);
			return img;
		    } else if (i == 10) {
			img = canvas_images_effects.decreaseColorDepth(
					bitmap_icon, 64);
			return img;
		    } else if (i == 11) {
			img = canvas_images_effects.decreaseColorDepth(
					bitmap_icon, 128);
			return img;
		    } else if (i == 12) {
			img = canvas_images_effects.applyMeanRemoval(bitmap_icon);
			return img;
		    } else if (i == 13) {
			img = canvas_images_effects.engrave(bitmap_icon);
			return img;
		    } else if (i == 14) {
			img = canvas_images_effects.applyBlackFilter(bitmap_icon);
			return img;
		    } else if (i == 15) {
			img = canvas_images_effects.applySnowEffect(bitmap_icon);
			return img;
		    }
		   }catch (Exception e) {

	      }
	    return bitmap_icon;
		}
	
	/**
	 * Same mapping as apply_effect; load_effect uses it on the full-size source.
	 */
	public Bitmap get_image_after_effect(int effect_number,Bitmap image){
		return apply_effect(effect_number,image);
	}
	
	/**
	 * Finishes the instance stored by the last onCreate, so it needs onCreate to have run first.
	 */
	public static void close_last_history(){
		activity.finish();
	}
	
	
	
	 /**
	  * Converts HSV components in the range 0 to 1 into a hex string. h picks one of six hue
	  * sectors and f is the position within that sector; for example hue 0.5, saturation 1 and
	  * value 1 gives h = 3, f = 0, p = 0 and q = 1, so the channels are (0, 1, 1). A hue of 1.0 or
	  * more gives h of at least 6 and reaches the throwing default.
	  */
	 public static String hsvToRgb(float hue, float saturation, float value) {


         int h = (int)(hue * 6);

         float f = hue * 6 - h;

         float p = value * (1 - saturation);

         float q = value * (1 - f * saturation);

         float t = value * (1 - (1 - f) * saturation);

         String s1 = "";

         switch (h) {

         case 0: s1 = rgbToString(value, t, p);          break;

         case 1: s1 = rgbToString(q, value, p);          break;

         case 2: s1 = rgbToString(p, value, t);          break;

         case 3: s1 = rgbToString(p, q, value);          break;

         case 4: s1 = rgbToString(t, p, value);          break;

         case 5: s1 = rgbToString(value, p, q);          break;

         default:

                 throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was "

                         + hue + ", " + saturation + ", " + value);

         }

         return s1;

 }
	

	 /**
	  * Scales each channel by 256 and joins the hex strings without zero padding; for example
	  * (0.5, 0.0625, 0.01) gives "80", "10" and "2", which makes "80102".
	  */
	 public static String rgbToString(float r, float g, float b) {

		 String rs = Integer.toHexString((int)(r * 256));
		 String gs = Integer.toHexString((int)(g * 256));
		 String bs = Integer.toHexString((int)(b * 256));

         return rs + gs + bs;

 }
	 
	 /**
	  * Recolours every pixel through HSV with getPixel and setPixel, so the cost grows with width
	  * times height. Hue is shifted by hue*360 degrees and wraps around, saturation is multiplied
	  * and clamped, value is offset, and each pixel keeps its alpha.
	  */
	 public static BitmapDrawable colorize(BitmapDrawable d, float hue, float saturationDelta,float valueDelta){
		    Bitmap src = d.getBitmap();

		    // The copy is mutable, which setPixel needs, and ARGB_8888; the source bitmap inside d
		    // is left unchanged.
		    Bitmap b = src.copy(Bitmap.Config.ARGB_8888, true);

		    for(int x=0; x<b.getWidth(); x++){
		      for(int y=0; y<b.getHeight(); y++){
		        int color = b.getPixel(x,y);

		        float[] hsv = new float[3];

		        Color.colorToHSV(color, hsv);

		        // Apply the changes to hue, saturation, and value

		        hsv[0] = (hsv[0] + 360 * hue) % 360;        // Hue wraps around (which is why we use modulus).

		        // For example, a saturation of 0.8 with factor 1.5 gives 1.2, which the next line
		        // clamps to 1.0; a factor of 0 turns the pixel grey.
		        hsv[1] *= saturationDelta;
		        hsv[1] = (float) Math.max(0,Math.min(hsv[1] , 1.0));  // Saturation

		        // No clamp is applied here, so a negative brightness offset from the seek bar can
		        // push the value below 0 before HSVToColor.
		        hsv[2] += valueDelta;               // Value (brightness)

		        // Passing the original alpha keeps transparent areas transparent.
		        int newColor = Color.HSVToColor(Color.alpha(color) , hsv);    // A new color resulting from our changes

		        b.setPixel(x, y, newColor);         // Set the pixel in our Bitmap to the new color
		      }
		    }

		    return new BitmapDrawable(b);
	 }

	/**
	 * Resets all three seek buttons to back_white and then marks one with back_red: 1 for
	 * brightness, 2 for hue and 3 for saturation; any other value leaves none marked.
	 */
	public void change_hue_saturation_button_selection(int postion) {
		seek_btn_brightness.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_white));
		seek_btn_hue.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_white));
		seek_btn_saturation.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_white));
		
		if(postion == 1)
			seek_btn_brightness.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_red));
		else if(postion==2)
			seek_btn_hue.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_red));
		else if(postion==3)
			seek_btn_saturation.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_red));
		
	}
	
	/**
	 * Mirrors first and then rotates when flip_or_not is 1. It reads both fields at call time, and
	 * it is called from the UI thread and from the background tasks.
	 */
	public Bitmap get_rotated_image(Bitmap img){
		
		if(flip_or_not == 1){
			return canvas_images_effects.rotate(canvas_images_effects.flip(img, FLIP_HORIZONTAL), rotate_image_angel);
		}else{
			return canvas_images_effects.rotate(img, rotate_image_angel);
		}
		
	}
	
	/**
	 * From Honeycomb on, tasks run on the shared thread pool, so several of them can run at once
	 * instead of one after another on the serial default; older versions use plain execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(
	            AsyncTask<T, ?, ?> asyncTask,
	              T... params) {
	       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	          asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	          else
	              asyncTask.execute(params);
	          }
}
