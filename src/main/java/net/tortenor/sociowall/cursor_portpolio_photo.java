/*
 * Adapter that shows portfolio photos as tiles, each with a title and a bitmap, taken from
 * porpolio_photo_set_data entries. It only displays them and attaches no click handling.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_portpolio_photo extends BaseAdapter {

	Context mcontext;
	private	ArrayList<porpolio_photo_set_data> data_list;
	LayoutInflater layout_infilator;

	public cursor_portpolio_photo(Context context, ArrayList<porpolio_photo_set_data> result) {
		mcontext=context;
		this.data_list = result;
		layout_infilator=LayoutInflater.from(context);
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
		// Positions double as ids, so they are not stable if the list is reordered.
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Uses the same cursor_portpolio row layout as the purchase and video adapters.
		view=layout_infilator.inflate(R.layout.cursor_portpolio, null);
	
		ImageView photo=(ImageView)view.findViewById(R.id.img_photo_holder);
		TextView txt_title=(TextView)view.findViewById(R.id.txt_name);
		// The title is set before the photo, so a failing photo still leaves the title shown,
		// while a failing title also skips the photo.
		try{
			txt_title.setText(data_list.get(position).get_title());
			photo.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_photo()));
		}catch(Exception e){

		}
		return view;
	}

}
