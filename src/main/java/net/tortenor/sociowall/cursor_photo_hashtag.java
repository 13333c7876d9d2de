/*
 * Adapter that lists hashtag strings, one text row each, with a divider view under every row. The
 * tag list is held by reference, so changes to it appear the next time the list is redrawn.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_photo_hashtag extends BaseAdapter {
	Context context;
	ArrayList<String> tag_name;
	LayoutInflater layout_inflator;
	
	public cursor_photo_hashtag( Context context, ArrayList<String> tag_name) {
		this.context=context;
		this.tag_name=tag_name;
		layout_inflator=LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return tag_name.size();
	}

	@Override
	public Object getItem(int position) {
		return tag_name.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated every time, so the divider starts visible in each row and needs no
		// reset.
		view=layout_inflator.inflate(R.layout.cursor_photo_hashtag, null);
		TextView txt_name=(TextView)view.findViewById(R.id.txt_name);
		txt_name.setText(tag_name.get(position));
		View view_line=view.findViewById(R.id.view_line);
		// no divider line under the last tag
		if(tag_name.size()-1==position){
			view_line.setVisibility(View.GONE);
		}
		return view;
	}

}
