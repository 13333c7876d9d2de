/*
 * Adapter for a multi-select grid of the globally downloaded images, where tapping an image or its
 * marker toggles a selection marker. The selected state is kept in three places: the marker's
 * visibility, an int flag array, and the "0"/"1" value on the matching market_select_setdata
 * entry. set_click_listner keeps the three in step.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class cursor_market_selection extends BaseAdapter {
	Context context;
	LayoutInflater inflate;
	/**
	 * Sized once, when the adapter is created, to the number of downloaded images at that moment;
	 * it holds 1 for selected and 0 otherwise.
	 */
	int[] selection_item =new int[global_variable.downloaded_image.size()];
	ArrayList<market_select_setdata> set_data;

	public cursor_market_selection(Context c, ArrayList<market_select_setdata> setdata) {
		context=c;
		inflate=LayoutInflater.from(c);
		set_data=setdata;
	}

	@Override
	public int getCount() {
		// The count comes from the global image list, not from set_data, so set_data needs at
		// least as many entries as there are images.
		return global_variable.downloaded_image.size();
	}

	@Override
	public Object getItem(int position) {
		return  global_variable.downloaded_image.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View views, ViewGroup group) {
		View view;
		view=inflate.inflate(R.layout.cursor_market_multi_select, null);
		ImageView photo=(ImageView)view.findViewById(R.id.img_photo_holder);
		final ImageView selection =(ImageView)view.findViewById(R.id.img_photo_selection);
		try{
			photo.setBackgroundDrawable(new BitmapDrawable(global_variable.downloaded_image.get(position)));
			photo.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					set_click_listner(position,selection);

				}
			
			});
			selection.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					set_click_listner(position,selection);

				}
			
			});
			// Redraws the marker from the model, since every row is newly inflated. A stored "1"
			// shows the marker; otherwise the marker keeps its layout default.
			if(set_data.get(position).get_selected().equalsIgnoreCase("1")){
				selection.setVisibility(View.VISIBLE);
				selection_item[position]=1;
			}else{
				selection_item[position]=0;
			}
		}catch(Exception e){}

		return view;
	}
	/**
	 * The current marker visibility decides the direction. A visible marker becomes GONE with flag
	 * 0 and "0", and any other state becomes VISIBLE with flag 1 and "1".
	 */
	protected void set_click_listner(int position,ImageView selection) {
		if(selection.getVisibility()==View.VISIBLE){
			selection.setVisibility(View.GONE);
			selection_item[position]=0;
			set_data.get(position).set_selection("0");
		}else{
			selection.setVisibility(View.VISIBLE);
			selection_item[position]=1;
			set_data.get(position).set_selection("1");
		}
	}
}
