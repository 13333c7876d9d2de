/*
 * Shows comment rows from a list of comment_listview items, filling time, comment text, username
 * and avatar from the item at each position into a freshly inflated cursor_comment layout.
 * data_list is static, so every instance reads the list passed to the most recently constructed
 * adapter.
 */
package net.tortenor.sociowall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint({ "ViewHolder", "InflateParams" })
@SuppressWarnings("deprecation")
public class cursor_comment extends BaseAdapter {
	// Static: each constructor call replaces it for all existing instances.
	private static ArrayList<comment_listview> data_list;
	LayoutInflater layout_infilator;
	Context mcontext;
	WebService webservices;
	public cursor_comment(Context context, ArrayList<comment_listview> result) {
		mcontext = context;
		data_list = result;
		layout_infilator = LayoutInflater.from(context);
	}

	public int getCount() {
		return data_list.size();
	}

	public Object getItem(int position) {
		return data_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View arg1, ViewGroup arg2) {
		View view = layout_infilator.inflate(R.layout.cursor_comment, null);

		ImageView pic = (ImageView) view.findViewById(R.id.img_user_profil_pic);
		TextView time = (TextView) view.findViewById(R.id.txt_time);
		TextView username = (TextView) view.findViewById(R.id.txt_username);
		TextView comment = (TextView) view.findViewById(R.id.txt_comment);
		webservices = new WebService(mcontext);

		// An exception stops filling at that field; the row is still returned, with the rest left
		// as in the layout.
		try {
			time.setText(data_list.get(position).get_time());
			comment.setText(data_list.get(position).get_comment());
			username.setText(data_list.get(position).get_username());
			pic.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_user_image()));
		} catch (Exception l) {
		}
		return view;
	}
}
