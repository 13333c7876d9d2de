/*
 * Adapter that turns a list of set_google_data entries into list rows, each showing a name, an
 * icon bitmap and a vicinity text. The list passed to the constructor is kept by reference, so
 * getCount and getView read whatever that list holds when they are called.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_google extends BaseAdapter {
	LayoutInflater layout_inflate;
	Context context;
	/**
	 * The initial empty list is replaced in the constructor, so after construction it is always
	 * the caller's list.
	 */
	ArrayList<set_google_data> google_data = new ArrayList<set_google_data>();

	public cursor_google(Context c ,ArrayList<set_google_data>data ) {
		google_data=data;
		context=c;
		layout_inflate = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {

		return google_data.size();
	}

	@Override
	public Object getItem(int position) {

		return google_data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position is used as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused; passing null as
		// parent means layout params from the row's root are not applied.
		View v = layout_inflate.inflate(R.layout.cursor_google_list, null);
		TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
		TextView txt_vicinity = (TextView) v.findViewById(R.id.txt_vicinity);
		ImageView img_icon = (ImageView) v.findViewById(R.id.icon);
		// The three setters run in order inside one try, so if one throws the later fields keep
		// the layout's defaults, e.g. a failing icon leaves the vicinity text empty.
		try {
			txt_name.setText(google_data.get(position).get_name());
			img_icon.setImageBitmap(google_data.get(position).get_icon());
			txt_vicinity.setText(google_data.get(position).get_vicinity());
		} catch (Exception e) {
		}
		return v;

	}
}
