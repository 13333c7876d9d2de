/*
 * A dialog that offers collage layouts as twelve frame images plus a manual option. Tapping a
 * frame starts the matching colase_1 to colase_12 activity, dismisses the dialog and calls
 * camera_layout.close_activity(). The manual button instead opens own_gallery and only dismisses
 * the dialog.
 */
package net.tortenor.sociowall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import sam.custom.colase.own_gallery;

class menu_colase extends AlertDialog{
	/**
	 * The context passed in is kept so the click handlers can start activities after the
	 * constructor has returned.
	 */
	Context mcontext;
    public menu_colase(Context context) {
        super(context);
        mcontext=context;
        // The layout is inflated with no parent and handed to setView, so the dialog owns it.
        // Every frame and button is found inside this view rather than in the activity.
        final View cus_menu=getLayoutInflater().inflate(R.layout.menu_colase, null);
        setView(cus_menu);
        ImageView frame_1 = (ImageView) cus_menu.findViewById(R.id.frame_1);
        ImageView frame_2 = (ImageView) cus_menu.findViewById(R.id.frame_2);
        ImageView frame_3 = (ImageView) cus_menu.findViewById(R.id.frame_3);
        ImageView frame_4 = (ImageView) cus_menu.findViewById(R.id.frame_4);
        ImageView frame_5 = (ImageView) cus_menu.findViewById(R.id.frame_5);
        ImageView frame_6 = (ImageView) cus_menu.findViewById(R.id.frame_6);
        ImageView frame_7 = (ImageView) cus_menu.findViewById(R.id.frame_7);
        ImageView frame_8 = (ImageView) cus_menu.findViewById(R.id.frame_8);
        ImageView frame_9 = (ImageView) cus_menu.findViewById(R.id.frame_9);
        ImageView frame_10 = (ImageView) cus_menu.findViewById(R.id.frame_10);
        ImageView frame_11 = (ImageView) cus_menu.findViewById(R.id.frame_11);
        ImageView frame_12 = (ImageView) cus_menu.findViewById(R.id.frame_12);
        
        // The layout id is spelled btn_coloase_manual, unlike the variable name, so keep both as
        // they are when changing either.
        Button btn_colase_manual = (Button) cus_menu.findViewById(R.id.btn_coloase_manual);
        btn_colase_manual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This path never calls camera_layout.close_activity(), so the camera screen is
				// left in place, unlike the twelve frame paths.
				Intent i = new Intent(mcontext, own_gallery.class);
				mcontext.startActivity(i);
				dismiss();
			}
		});
        
        // ---------------- frame_1 -------------------------------------------------
    frame_1.setOnClickListener(new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {	
    		// Each frame N maps to its own colase_N class, so adding a frame needs a new ImageView
    		// id, a listener and an activity class.
    		Intent i = new Intent(mcontext,colase_1.class);
    		mcontext.startActivity(i);
    		dismiss();
    		// The order is: start the collage activity, dismiss this dialog, then close the camera
    		// screen through a static call, since the dialog holds no reference to that screen.
    		camera_layout.close_activity();
    	}
	}); // ----------------- frame_1 end ---------------------------------	
    		
		// ---------------------- frame_2 start -----------------------	
	frame_2.setOnClickListener(new View.OnClickListener(){
	    @Override
	    public void onClick(View v){	
	    	// Same start, dismiss and close sequence as frame_1, pointing at colase_2.
	    	Intent i = new Intent(mcontext,colase_2.class);
	    	mcontext.startActivity(i);
	    	dismiss();
	    	camera_layout.close_activity();
	    }
	});
		// ------------------- frame_3 start --------------------------------
	 frame_3.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_3.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	     // -------------------- frame_3 end ----------------------------------
	 frame_4.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_4.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	         // -------------------- frame_4 end ----------------------------------
	 frame_5.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	// The handlers for frames 5 to 12 differ only in the target class.
		    	Intent i = new Intent(mcontext,colase_5.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	         // -------------------- frame_5 end ----------------------------------
	 frame_6.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_6.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	         // -------------------- frame_6 end ----------------------------------
	 frame_7.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_7.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	     // -------------------- frame_7 end ----------------------------------
	 frame_8.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_8.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	 
	 frame_9.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_9.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	 frame_10.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_10.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	 frame_11.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	Intent i = new Intent(mcontext,colase_11.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	 frame_12.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){	
		    	// The last frame opens colase_12. The listener block is repeated rather than
		    	// looped, so each new frame must be wired by hand.
		    	Intent i = new Intent(mcontext,colase_12.class);
		    	mcontext.startActivity(i);
		    	dismiss();
		    	camera_layout.close_activity();
		    }
		});
	 
}
}
