/*
 * Shows a grid with one selection cell for each entry in global_variable.downloaded_image. It
 * signs in first when no user id is held. Both the back and done buttons return RESULT_OK with an
 * empty intent and close the screen.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;

public class market_place_selection extends Activity {
	cursor_market_selection adpt;
	static Context mcontext;
	ArrayList<market_select_setdata> setdata;
	decleare_globaly declare_globally;
	static int cost;
	
	// ----------------para variable -------------------
		ArrayList<Bitmap> photo_selected = new ArrayList<Bitmap>();
		ArrayList<String> photo_id = new ArrayList<String>();
		ArrayList<String> photo_name = new ArrayList<String>();

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_place_selection);
        GridView gridview = (GridView) findViewById(R.id.gridview_icon);
        // Kept in a static field, so it refers to the most recently created instance of this
        // screen.
        mcontext = this;
     // ---------------------- grobly varibale ---------------
        if((global_variable.user_id).length() < 1){
        	declare_globally = new decleare_globaly(this);
        	declare_globally.SING_IN();
        }
        // Each cell starts with selection "0", so the list size matches the downloaded image
        // count. For example, 4 images give 4 entries.
        setdata = new ArrayList<market_select_setdata>();
        for (int n = 0; n < global_variable.downloaded_image.size(); n++)
        	setdata.add(new market_select_setdata("0"));
        adpt = new cursor_market_selection(this, setdata);
        gridview.setAdapter(adpt);
        Button btn_done = (Button) findViewById(R.id.btn_done);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_OK,i);
				finish();
			}
		});
    
        
        btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The done button behaves exactly like back: it sends no extras and only reports
				// RESULT_OK.
				Intent i = new Intent();
				setResult(RESULT_OK,i);
				finish();
			}
		});
    }
    
}
