/*
 * Adapter that shows the global downloaded_image list as a grid of image-only cells. It reads that
 * list on every call, so it reflects any change made to it elsewhere.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class cursor_marketplaces extends BaseAdapter {
	private Context mContext;
	LayoutInflater layout_inflator;

	public cursor_marketplaces(Context c) {
		mContext = c;
		layout_inflator=LayoutInflater.from(c);
	}
	public int getCount() {
		// The count always follows the global list's current size.
		return global_variable.downloaded_image.size();
	}

	public Object getItem(int position) {
		return global_variable.downloaded_image.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		view=layout_inflator.inflate(R.layout.cursor_explore, null);
		ImageView imageView=(ImageView)view.findViewById(R.id.img_photo_holder);
		try{
			// The bitmap is set as the background of a newly inflated cell. Any failure leaves the
			// cell empty instead of stopping the grid.
			imageView.setBackgroundDrawable(new BitmapDrawable(global_variable.downloaded_image.get(position)));
		}catch(Exception e){}
		return view;

	}
}
