/*
 * Shows the media waiting for upload, taken from global_variable, in a window without a title bar.
 * If an edited image is set it is displayed; otherwise the upload thumbnail is shown and the
 * play-icon view is made visible.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class share_image_view extends Activity {
	ImageView img_view,img_video_icon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     // Window features must be requested before setContentView, or Android throws.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.share_image_view);
	     img_view=(ImageView)findViewById(R.id.img_edt_image);
	     img_video_icon=(ImageView)findViewById(R.id.img_video_play);
	     // A non-null edited image takes precedence, and the play icon stays in its layout-defined
	     // visibility.
	     if(global_variable.edit_image_ready_to_upload != null)
	     {
	    	 img_view.setImageBitmap(global_variable.edit_image_ready_to_upload);
	     }
	     else
	     {
	    	 img_view.setImageBitmap(global_variable.upload_thumbnail_image);
	    	 img_video_icon.setVisibility(View.VISIBLE);
	     }
	}
}
