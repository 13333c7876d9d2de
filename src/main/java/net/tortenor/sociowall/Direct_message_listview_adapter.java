/*
 * Feeds the direct-message ListView from the parallel global_variable arrays that Direct_Message
 * fills, with one row per index. The row count comes from my_ids. Each row shows the sender name,
 * recipient name, time and two images, and tapping a row opens Show_message_by_me with that row's
 * index.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Direct_message_listview_adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	public Direct_message_listview_adapter(Context context2) {

		this.context = context2;
		inflater = LayoutInflater.from(context2);

	}

	@Override
	public int getCount() {
		// Stays 0 while my_ids is still null, so the list draws empty until the first fetch
		// publishes data.
		int data = 0;
		try {
			data=global_variable.my_ids.length;
		} catch (Exception e) {
		}

		return	data;
	}

	@Override
	public Object getItem(int arg0) {

		return global_variable.my_ids[arg0];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.direct_message_listview_adapter,
				null);
		ImageView imagefrom=(ImageView) view.findViewById(R.id.imagefrom);
		TextView user_id = (TextView) view.findViewById(R.id.user_id);
		TextView txtusername = (TextView) view.findViewById(R.id.txtusername);

		ImageView image_message = (ImageView) view
				.findViewById(R.id.image_message);
		TextView time = (TextView) view.findViewById(R.id.time);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.adapter_relativelayout);
		
		// One try covers all the fields, so a missing entry at this position leaves the remaining
		// fields of the row unset.
		try {
				user_id.setText(global_variable.msg_username[position]);
				txtusername.setText(global_variable.msg_to_username[position]);
				time.setText(global_variable.msg_time[position]);
				imagefrom.setBackgroundDrawable(new BitmapDrawable(global_variable.msg_userImage[position]));
				image_message.setBackgroundDrawable(new BitmapDrawable(
						global_variable.msg_image_bitmap[position]));

		} catch (Exception e1) {
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,Show_message_by_me.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The extra named "user_id" carries the row position, not a user id; tapping the
				// third row sends 2. Direct_share_option reads an int extra of this name as an
				// index into global_variable.msg_user_id.
				intent.putExtra("user_id", position);
				Log.e("user_id'''''''';;;;;;", "" + position);
				context.startActivity(intent);
			}
		});
		return view;
	}

}
