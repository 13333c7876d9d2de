/*
 * Backs a list of photo and video posts, with one row per username_set_data item. getView inflates
 * a new row, fills its text, images and counts from the item at that position, and attaches four
 * click listeners that capture the position. When a network is connected, the like and unlike
 * buttons send the toggled flag through WebService. On a non-null reply they write the new flag
 * and count back into the same item, so a later redraw of the row shows them. The comment button
 * and the photo store the item's id (and the photo also its bitmap) in global_variable, then start
 * comment_page or photo_page.
 */
package net.tortenor.sociowall;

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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class curser_username_list extends BaseAdapter {
	/**
	 * The list is handed in by the caller and kept as is; the listeners write status flags and
	 * totals into its items.
	 */
	private ArrayList<username_set_data> data_list;
	LayoutInflater layout_inflator;
	/**
	 * Static and reassigned on every getView call, so it refers to the more button of the row
	 * built most recently; each row hides its own.
	 */
	public static ImageView btn_more;
	Context context;
	WebService webservices;

	public curser_username_list(Context c, ArrayList<username_set_data> result) {
		context = c;
		layout_inflator = LayoutInflater.from(c);
		data_list = result;
		webservices = new WebService(c);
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

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row's
		// listeners are bound to exactly one position.
		View view = layout_inflator.inflate(R.layout.cursor_home, null);
		// The configuration locale's language code decides the word order of the comment label
		// below.
		Locale locale =context.getResources().getConfiguration().locale;
        String lanuage =locale.getLanguage().toString();


		ImageView profil_pic = (ImageView) view.findViewById(R.id.img_user_profil_pic);
		final ImageView photo_holder = (ImageView) view.findViewById(R.id.img_photo_holder);
		ImageView video_play=(ImageView)view.findViewById(R.id.img_video_play);

		final TextView txt_user_name = (TextView) view.findViewById(R.id.txt_username);
		TextView txt_photo_time = (TextView) view.findViewById(R.id.txt_time);
		TextView txt_photo_title = (TextView) view.findViewById(R.id.txt_photo_title);
		final TextView btn_total_like = (TextView) view.findViewById(R.id.btn_total_like);
		final  TextView btn_total_unlike = (TextView) view.findViewById(R.id.btn_total_unlike);
		TextView btn_total_comment = (TextView) view.findViewById(R.id.btn_total_comments);

		final Button btn_like = (Button) view.findViewById(R.id.btn_like);
		final Button btn_unlike = (Button) view.findViewById(R.id.btn_unlike);
		final Button btn_comment = (Button) view.findViewById(R.id.btn_comment);

		btn_more = (ImageView) view.findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);
		// Any exception while filling, such as a null field in the item, skips the remaining
		// fields of this block; the listeners below are still attached.
		try {
			txt_photo_title.setText(data_list.get(position).getphtotitle());
			txt_photo_time.setText(data_list.get(position).gettime());
			txt_user_name.setText(data_list.get(position).getuser_name());
			// With a total like of "12", the label reads "12", a space, then the like string.
			btn_total_like.setText(new StringBuilder().append(data_list.get(position).get_total_like())
					.append(" ").append(context.getString(R.string.like)));
			btn_total_unlike.setText(new StringBuilder().append(data_list.get(position).get_total_unlike()).append(
				" ").append(context.getString(R.string.unlike)));

            // Language codes starting with "ar" get comment, count, view_all in that order; others
            // get view_all, count, comment, e.g. the view_all text, then "5", then the comment
            // text.
            if (lanuage.subSequence(0,2).toString().equalsIgnoreCase("ar")){
                btn_total_comment.setText(context.getString(R.string.comment) + " "
                        + data_list.get(position).get_total_comment() + " "
                        + context.getString(R.string.view_all));
            }else {
                btn_total_comment.setText(context.getString(R.string.view_all) + " "
                        + data_list.get(position).get_total_comment() + " "
                        + context.getString(R.string.comment));
            }
			profil_pic.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_profile_image()));
			// The background is cleared so only the uploaded bitmap shows in the holder.
			photo_holder.setBackgroundDrawable(null);
			photo_holder.setImageBitmap(data_list.get(position).get_uploaded_image());
			// Only a flag of "1", in any letter case, switches to the selected drawable; any other
			// value keeps the layout's own background.
			if (data_list.get(position).get_like_status().equalsIgnoreCase("1"))
				btn_like.setBackgroundResource(R.drawable.like_button_selected);
			if (data_list.get(position).get_unlike_status().equalsIgnoreCase("1"))
				btn_unlike.setBackgroundResource(R.drawable.unlike_button_selected);
			if(data_list.get(position).get_upload_type().equalsIgnoreCase("video"))
				video_play.setVisibility(View.VISIBLE);
		} catch (Exception s) {
		}
		// Toggles the like: a stored flag of "1" sends "0", and anything else sends "1". A null
		// reply leaves the button, flag and count unchanged; any non-null reply counts as success.
		btn_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isNetworkAvailable()) {
					try {
						String photo_id = data_list.get(position).getpic_id();
						if (data_list.get(position).get_like_status().equalsIgnoreCase("1")) {
							String result = webservices.photo_like(photo_id, "0", global_variable.user_id);
							if (result != null) {
								btn_like.setBackgroundResource(R.drawable.like_button_unselected);
								data_list.get(position).set_like_status("0");
								show_total_likes(-1);
							}
						} else {
							String result = webservices.photo_like(photo_id, "1", global_variable.user_id);
							if (result != null) {
								btn_like.setBackgroundResource(R.drawable.like_button_selected);
								data_list.get(position).set_like_status("1");
								show_total_likes(1);
							}
						}
					} catch (Exception e) {
					}
				} else {
					// Without a connection no request is sent; CommonMethod.alertMessage receives
					// a title, the message and the context.
					CommonMethod cm = new CommonMethod();
					String msg = "Unable to connect to Internet. Please check your " + "network setting and retry.";
					cm.alertMessage("Network error msg", msg, context);
				}

			}
			// Parses the item's stored total, adds i, stores the result and rewrites the label,
			// e.g. "7" with -1 becomes "6". A total that is not an integer throws, and both count
			// and label stay as they were.
			private void show_total_likes(int i) {
				try {
					String like = data_list.get(position).get_total_like();
					int no = Integer.parseInt(like);
					no = no + i;
					data_list.get(position).set_total_like(String.valueOf(no));
					btn_total_like.setText(new StringBuilder().append(String.valueOf(no)).append(" ")
							.append(context.getString(R.string.like)));
				} catch (Exception r) {
				}
			}
		});
		// Same toggle for the unlike flag and total, which are kept apart from the like flag;
		// toggling one does not change the other.
		btn_unlike.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (isNetworkAvailable()) {
					try {
						String photo_id = data_list.get(position).getpic_id();
						if (data_list.get(position).get_unlike_status().equalsIgnoreCase("1")) {
							String result = webservices.photo_unlike(photo_id, "0", global_variable.user_id);
							if (result != null) {
								btn_unlike.setBackgroundResource(R.drawable.unlike_button_unselected);
								data_list.get(position).set_unlike_status("0");
								show_total_unlikes(-1);
							}
						} else {
							String result = webservices.photo_unlike(photo_id, "1", global_variable.user_id);
							if (result != null) {
								btn_unlike.setBackgroundResource(R.drawable.unlike_button_selected);
								data_list.get(position).set_unlike_status("1");
								show_total_unlikes(1);
							}
						}
					} catch (Exception e) {
					}
				} else {
					CommonMethod cm = new CommonMethod();
					String msg = "Unable to connect to Internet. Please check your " + "network setting and retry.";
					cm.alertMessage("Network error msg", msg, context);
				}

			}
			private void show_total_unlikes(int i) {
				try {
					String like = data_list.get(position).get_total_unlike();
					int no = Integer.parseInt(like);
					no = no + i;
					data_list.get(position).set_total_unlike(String.valueOf(no));
					btn_total_unlike.setText(new StringBuilder().append(
                            String.valueOf(no)).append(" ").append(
                            context.getString(R.string.unlike)));
				} catch (Exception r) {
				}
			}
		});
		// The photo id reaches comment_page through global_variable.Temp_photo_id, not the Intent,
		// so it is set before startActivity. A failure is shown as a Toast with the exception
		// text.
		btn_comment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					global_variable.Temp_photo_id = data_list.get(position).getpic_id();
					Intent i = new Intent(context, comment_page.class);
					// The adapter holds only a Context, and starting an activity from a
					// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				} catch (Exception ee) {
					Toast.makeText(context, ee.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});

		// Tapping the photo hands both the id and the bitmap to photo_page through
		// global_variable; failures are ignored.
		photo_holder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					global_variable.Temp_photo_id = data_list.get(position).getpic_id();
					global_variable.Temp_photo_image = data_list.get(position).get_uploaded_image();
					Intent i = new Intent(context, photo_page.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				} catch (Exception gh) {
				}
			}
		});
		return view;
	}

	/**
	 * True only when an active network exists and reports connected; it is checked before every
	 * like or unlike request.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
		context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
