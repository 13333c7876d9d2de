/*
 * Adapter for a grid of uploads: each cell shows the uploaded bitmap and, when the upload type is
 * "video", a play icon. A tap on either the picture or the icon stores that upload's id and bitmap
 * in global_variable.Temp_photo_id and Temp_photo_image, then opens photo_page.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class curser_username_icon extends BaseAdapter{
	Context context;
	private ArrayList<username_set_data> data_list;
	
	
	LayoutInflater layout_inflator;
	
	public curser_username_icon(Context c,ArrayList<username_set_data> result){
		context = c;
		layout_inflator = LayoutInflater.from(c);
		// Keeps the caller's list itself rather than a copy, so changes to it show after
		// notifyDataSetChanged.
		data_list = result;
	}
	
	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// A fresh cell is inflated on every call and convertView is not reused, so each cell
		// starts with the layout's own play-icon visibility.
		view=layout_inflator.inflate(R.layout.cursor_explore,null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_photo_holder);
		ImageView video_play = (ImageView) view.findViewById(R.id.img_video_play);
		
		try{
			
			imageView.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_uploaded_image()));
			
			// Only the video case sets the icon's visibility; other types keep the layout default.
			if(data_list.get(position).get_upload_type().equalsIgnoreCase("video")){
				video_play.setVisibility(View.VISIBLE);
			}
			
			
			// This listener and the one on the picture run the same steps, so both taps open the
			// same photo_page screen.
			video_play.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					global_variable.Temp_photo_id = data_list.get(position).getpic_id();
					global_variable.Temp_photo_image = data_list.get(position).get_uploaded_image();
					Intent mIntent = new Intent(context, photo_page.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(mIntent);
				}
			});
			
			imageView.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					global_variable.Temp_photo_id = data_list.get(position).getpic_id();
					global_variable.Temp_photo_image = data_list.get(position).get_uploaded_image();
					Intent mIntent = new Intent(context, photo_page.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(mIntent);
				}
			});
		}
		catch(Exception e){
			
		}
		
		
		// An exception above is swallowed, so the cell is returned as far as it was filled.
		return view;
	}

}
