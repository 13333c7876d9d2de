/*
 * Renders a followed-users list from set_follow_data items with the same row behaviour as
 * cursor_follower, reusing R.layout.cursor_follower. The button label follows each item's status,
 * with "1" meaning Following. A username tap opens the username activity with the id placed in
 * global_variable.temp_user_id. A button tap while online stores the target user and the opposite
 * status in adapter fields, and set_follow_button posts them via WebService.following_user. A JSON
 * reply whose status is "1" updates the item, the button and, through set_following_counting, the
 * count on username.
 */
package net.tortenor.sociowall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class cursor_following extends BaseAdapter {
	private ArrayList<set_follow_data> data_set;
	LayoutInflater inflator;
	/**
	 * Adapter-wide, and overwritten by each button click just before set_follow_button uses them.
	 */
	String temp_user_id, temp_follow_status;
	ProgressDialog progressDialog;
	Context context;
	WebService webservices;

	public cursor_following(Context context, ArrayList<set_follow_data> result) {
		this.context = context;
		data_set = result;
		inflator = LayoutInflater.from(context);
		webservices = new WebService(context);
	}

	public int getCount() {
		return data_set.size();
	}

	public Object getItem(int position) {
		return data_set.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Shares the follower row layout; a new view is built per call, so each listener keeps its
		// own position.
		View view = inflator.inflate(R.layout.cursor_follower, null);
		ImageView photo = (ImageView) view.findViewById(R.id.img_user_profil_pic);
		TextView txt_username = (TextView) view.findViewById(R.id.txt_username);
		TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		final Button btn_follower = (Button) view.findViewById(R.id.btn_following);
		try {

			photo.setBackgroundDrawable(new BitmapDrawable(data_set.get(position).get_image()));

			txt_name.setText(data_set.get(position).get_user_name());
			txt_username.setText(data_set.get(position).get_user_username());

			if (data_set.get(position).get_status().equalsIgnoreCase("1")) {
				btn_follower.setBackgroundResource(R.drawable.following_button);
				btn_follower.setText(context.getString(R.string.Following));
			} else {
				btn_follower.setBackgroundResource(R.drawable.follow_button);
				btn_follower.setText(context.getString(R.string.follow));
			}
		} catch (Exception r) {
		}
		txt_username.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Set before startActivity, since this Intent carries no extras to the opened
				// screen.
				global_variable.temp_user_id = data_set.get(position).get_user_id();
				Intent i = new Intent(context, username.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		});
		btn_follower.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (isNetworkAvailable()) {
					try {
						temp_user_id = data_set.get(position).get_user_id();
						// The request carries the opposite of the stored status, e.g. a stored "1"
						// sends "0" to stop following.
						if (data_set.get(position).get_status().equalsIgnoreCase("1")) {
							temp_follow_status = "0";
							set_follow_button();
						} else {
							temp_follow_status = "1";
							set_follow_button();
						}
					} catch (Exception e) {
					}
				} else {
					CommonMethod cm = new CommonMethod();
					String msg = "Unable to connect to Internet. Please check your " + "network setting and retry.";
					cm.alertMessage("Network error msg", msg, context);
				}
			}

			private void set_follow_button() {
				try {
					String result = webservices.following_user(temp_follow_status, global_variable.user_id, temp_user_id);
					JSONObject jobject = new JSONObject(result);
					String status_following = jobject.getString("status");

					// Any status other than "1" leaves the item and button as they were; parse
					// failures are caught the same way.
					if (status_following.equalsIgnoreCase("1")) {
						data_set.get(position).set_status(temp_follow_status);
						if (temp_follow_status.equalsIgnoreCase("1")) {
							btn_follower.setBackgroundResource(R.drawable.following_button);
							btn_follower.setText(context.getString(R.string.Following));
							set_following_counting(1);
						} else {
							btn_follower.setBackgroundResource(R.drawable.follow_button);
							btn_follower.setText(context.getString(R.string.follow));
							set_following_counting(-1);
						}
					}
				} catch (Exception a) {
				}

			}
		});
		return view;
	}
	/**
	 * Runs only when username.temp_user_id matches global_variable.user_id. It parses
	 * username.temp_following, adds i (+1 after following, -1 after unfollowing), stores the
	 * string back and shows it in username.txt_following, e.g. "3" with -1 gives "2".
	 */
	protected void set_following_counting(int i) {
		try {
			if (!global_variable.user_id.equals(username.temp_user_id))
				return;
			String following = username.temp_following;
			int total_following = Integer.parseInt(following);
			username.temp_following = String.valueOf(total_following + i);
			username.txt_following.setText(username.temp_following);
		} catch (Exception e) {
		}
	}
	/**
	 * True only when an active network is present and connected; it gates each follow request.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
