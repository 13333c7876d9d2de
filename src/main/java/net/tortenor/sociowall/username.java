/*
 * Shows a profile screen for the user whose id is in global_variable.temp_user_id, with a grid and
 * a list of that user's photos. If that id matches the signed-in user's id, get_user_info loads
 * the profile and shows the edit and settings buttons. Otherwise check_follow_profile loads it
 * along with the follow state, and shows a follow toggle that user_following sends. Each load
 * fills the static temp_* fields on a worker thread and copies them into the views in
 * onPostExecute, then starts show_images. show_images reads entries of jarray_photo in batches
 * into username_set_data rows and appends them to set_data, the list that both adapters share.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class username extends Activity {

	decleare_globaly declare_globally;
	Button btn_edit_profil, btn_setting, btn_grid_view, btn_list_view, btn_following;
	TextView txt_username, txt_name, txt_photos, txt_user_info, txt_follower_click, txt_following_click;
	static TextView txt_follower, txt_following;
	ImageView img_profil_pic, img_profile_locked;
	ImageButton img_btn_camera, img_btn_explore, img_btn_following, img_btn_home;
	static WebService webservices;
	shareprefenc prefs;
	static Context context;
	static ProgressBar profile_progress;
	/**
	 * photo_i is the index of the next jarray_photo entry to read. girdview_photo_item_count is
	 * the exclusive end of the current batch.
	 */
	static int photo_i, girdview_photo_item_count;
	/**
	 * destroy_thread is set to 1 by the bottom-bar handlers before they finish the screen, so a
	 * running show_images stops loading images.
	 */
	int i = 0, j = 0, destroy_thread;
	static Activity activity;
	Void params = null;
	/**
	 * temp_follow holds the follow state from the server, "1" for following; temp_follow_status
	 * holds the state a tap on btn_following asks for.
	 */
	static String temp_follow_status, temp_follow, temp_photo, temp_follower, temp_following;
	ScrollView scrollview;
	/**
	 * This is 1 while a show_images batch is queued or running and 0 otherwise, so only one batch
	 * runs at a time.
	 */
	int temp_thread_starts_switch = 0;
	ArrayList<String> user_photo_id = new ArrayList<String>();
	ArrayList<username_set_data> set_data;
	LinearLayout[] dynamic_linear_layout = null;
	Drawable dynamic_d;
	curser_username_icon adptor_icon;
	curser_username_list adptor_list;
	ExpandableHeightGridView gridview_icon, gridview_list;
	ProgressDialog progressDialog;
	/**
	 * Holds the photo entries from whichever profile load ran last; show_images indexes into it
	 * with photo_i.
	 */
	static JSONArray jarray_photo;
	static Bitmap temp_profile_pic;
	static String temp_user_id, temp_name, temp_username, temp_user_info, temp_photo_private;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_name);
		webservices = new WebService(username.this);
		prefs = new shareprefenc(username.this);
		context = username.this;
		activity = username.this;
		// The first batch covers entries 0 and 1, and each increase_gridview_items call adds two
		// more.
		girdview_photo_item_count = 2;
		photo_i = 0;
		destroy_thread = 0;
		temp_follow = null; // set by check_follow_profile once the follow state has loaded
		set_data = new ArrayList<username_set_data>();
		set_data.clear();
		user_photo_id.clear();

		scrollview = (ScrollView) findViewById(R.id.scroll_view);
		scrollview.setVerticalScrollBarEnabled(false);
		scrollview.setHorizontalScrollBarEnabled(false);

		try {
			// An empty user_id calls SING_IN. Any exception here is ignored, including one from a
			// null user_id.
			if (global_variable.user_id.length() < 1) {
				declare_globally = new decleare_globaly(username.this);
				declare_globally.SING_IN();
			}
		} catch (Exception e) {
		}

		profile_progress = (ProgressBar) findViewById(R.id.photo_progress);
		btn_setting = (Button) findViewById(R.id.btn_setting);
		btn_grid_view = (Button) findViewById(R.id.btn_grid_view);
		btn_list_view = (Button) findViewById(R.id.btn_list_view);
		btn_edit_profil = (Button) findViewById(R.id.btn_edit_profil);
		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_follower = (TextView) findViewById(R.id.txt_followers);
		txt_follower_click = (TextView) findViewById(R.id.txt_followers_click);
		txt_following = (TextView) findViewById(R.id.txt_following);
		txt_following_click = (TextView) findViewById(R.id.txt_following_click);
		txt_photos = (TextView) findViewById(R.id.txt_photos);
		txt_user_info = (TextView) findViewById(R.id.txt_user_info);
		gridview_icon = (ExpandableHeightGridView) findViewById(R.id.gridview_icon);
		gridview_list = (ExpandableHeightGridView) findViewById(R.id.gridview_list);
		img_btn_explore = (ImageButton) findViewById(R.id.img_btn_explore);
		img_btn_camera = (ImageButton) findViewById(R.id.img_btn_camera);
		img_btn_following = (ImageButton) findViewById(R.id.img_btn_following);
		img_btn_home = (ImageButton) findViewById(R.id.img_btn_home);
		btn_following = (Button) findViewById(R.id.btn_following);
		img_profil_pic = (ImageView) findViewById(R.id.img_user_profil_pic);
		img_profile_locked = (ImageView) findViewById(R.id.img_profile_locked);

		gridview_icon.setExpanded(true);
		gridview_list.setExpanded(true);

		// Both adapters wrap the same set_data list, so one append followed by a notify on each
		// keeps the grid and the list in step.
		adptor_icon = new curser_username_icon(getApplicationContext(), set_data);
		adptor_list = new curser_username_list(username.this, set_data);
		gridview_icon.setAdapter(adptor_icon);
		gridview_list.setAdapter(adptor_list);

		gridview_icon.setOnScrollListener(new username_icon_gridscroll_senser());
		gridview_list.setOnScrollListener(new username_list_gridscroll_senser());

		// Grid mode is the starting view; btn_list_view switches to the list.
		gridview_list.setVisibility(View.GONE);

		if (isNetworkAvailable()) {
			// A case-insensitive match with the signed-in id means the user is viewing their own
			// profile.
			if (global_variable.temp_user_id.equalsIgnoreCase(global_variable.user_id)) {
				btn_edit_profil.setVisibility(View.VISIBLE);
				btn_setting.setVisibility(View.VISIBLE);
				try {
					executeAsyncTask(new get_user_info(), params);
				} catch (Exception e) {
				}
			} else {
				btn_following.setVisibility(View.VISIBLE);
				try {
					executeAsyncTask(new check_follow_profile(), params);
				} catch (Exception e) {
				}
			}
		} else {
			CommonMethod cm = new CommonMethod();
			String msg = "Unable to connect to Internet. Please check your network setting and retry.";
			cm.alertMessage("Network error msg", msg, context);
		}

		class click_following implements View.OnClickListener {
			public void onClick(View arg0) {
				if (temp_follow == null) // the follow state did not load: nothing to change
					return;
				// Asks for the opposite state: "0" sends "1" (follow), and any other value sends
				// "0" (unfollow). temp_follow itself changes only when the server confirms.
				if (temp_follow.equalsIgnoreCase("0")) {
					temp_follow_status = "1";
				} else {
					temp_follow_status = "0";
				}

				try {
					executeAsyncTask(new user_following(), params);
				} catch (Exception e) {
				}
			}
		}

		btn_following.setOnClickListener(new click_following());

		class follower implements View.OnClickListener {
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), followers.class);
				startActivity(i);
			}
		}
		txt_follower.setOnClickListener(new follower());

		class follower_click implements View.OnClickListener {
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), followers.class);
				startActivity(i);
			}
		}
		txt_follower_click.setOnClickListener(new follower_click());

		class following_text implements View.OnClickListener {
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), following.class);
				startActivity(i);
			}
		}
		txt_following.setOnClickListener(new following_text());

		class following_click implements View.OnClickListener {
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), following.class);
				startActivity(i);
			}
		}
		txt_following_click.setOnClickListener(new following_click());

		class icon_explore implements View.OnClickListener {
			public void onClick(View arg0) {
				// Set before finish so that a batch still in the background skips its remaining
				// entries.
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), explore.class);
				startActivity(i);
				finish();
			}
		}
		img_btn_explore.setOnClickListener(new icon_explore());

		class icon_camera implements View.OnClickListener {
			public void onClick(View arg0) {
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), camera_layout.class);
				startActivity(i);
				global_variable.page_path_count = "4";
				finish();
			}
		}
		img_btn_camera.setOnClickListener(new icon_camera());

		class icon_following implements View.OnClickListener {
			public void onClick(View arg0) {
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), update_news.class);
				startActivity(i);
				finish();
			}
		}
		img_btn_following.setOnClickListener(new icon_following());

		class icon_home implements View.OnClickListener {
			public void onClick(View arg0) {
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
				startActivityForResult(i, 0);
				finish();
			}
		}
		img_btn_home.setOnClickListener(new icon_home());

		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), account_Setting.class);
				startActivityForResult(i, 0);
			}
		});

		// Re-setting the adapter before showing the grid makes it rebind to the current set_data.
		class icon_view implements View.OnClickListener {
			public void onClick(View arg0) {
				btn_grid_view.setBackgroundResource(R.drawable.grid_select);
				btn_list_view.setBackgroundResource(R.drawable.list_unselect);
				gridview_icon.setAdapter(adptor_icon);
				gridview_icon.setVisibility(View.VISIBLE);
				gridview_list.setVisibility(View.GONE);
			}
		}

		btn_grid_view.setOnClickListener(new icon_view());

		class list_view implements View.OnClickListener {
			public void onClick(View arg0) {
				btn_grid_view.setBackgroundResource(R.drawable.grid_unselect);
				btn_list_view.setBackgroundResource(R.drawable.list_select);
				gridview_list.setAdapter(adptor_list);
				gridview_list.setVisibility(View.VISIBLE);
				gridview_icon.setVisibility(View.GONE);
			}
		}
		btn_list_view.setOnClickListener(new list_view());

		class click_edit_profil implements View.OnClickListener {
			public void onClick(View arg0) {

				Intent i = new Intent(getBaseContext(), edit_profile.class);
				startActivityForResult(i, 0);
			}
		}

		btn_edit_profil.setOnClickListener(new click_edit_profil());

	}

	/**
	 * Turns off all four follower and following labels, which blocks both lists from opening.
	 */
	private void set_enable() {
		txt_follower.setEnabled(false);
		txt_follower_click.setEnabled(false);
		txt_following.setEnabled(false);
		txt_following_click.setEnabled(false);

	}

	/**
	 * activity is static, so this finishes whichever instance last ran onCreate.
	 */
	public static void close_activity() {
		activity.finish();
	}

	/**
	 * Moves the batch end forward by two and clamps it to the number of entries. For example, with
	 * 5 photos the end goes 2, 4, 5. A new batch starts only when none is pending; a running batch
	 * re-reads the end on each loop pass and may pick up the wider range itself.
	 */
	public void increase_gridview_items() {
		girdview_photo_item_count = girdview_photo_item_count + 2;
		if (jarray_photo.length() < girdview_photo_item_count) {
			girdview_photo_item_count = jarray_photo.length();
		}
		if (temp_thread_starts_switch == 0) {
			temp_thread_starts_switch = 1;
			show_images_thread();
		}
	}

	private void show_images_thread() {

		try {
			// The switch is set before the task is queued, so increase_gridview_items will not
			// queue a second one in the meantime.
			temp_thread_starts_switch = 1;
			executeAsyncTask(new show_images(), params);
		} catch (Exception e) {
		}
	}

	private class get_user_info extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			profile_progress.setVisibility(View.VISIBLE);
		}

		// Returns null when the profile could not be loaded, which makes
		// onPostExecute hide the owner's buttons.
		@Override
		protected String doInBackground(Void... urls) {
			String status = null;
			try {
				String result = webservices.getprofil_informatioin(global_variable.temp_user_id);
				// A response of "" or "3" leaves status null.
				if (result.equals(null) || result.equals("") || result.equals("3")) {
				} else {
					JSONArray jarray = new JSONArray(result);
					JSONObject obj = jarray.getJSONObject(0);
					status = obj.getString("status");

					if (status.equals("1")) {
						JSONObject objec = obj.getJSONObject("user_detail");
						// Kept in the static jarray_photo, which show_images reads once
						// onPostExecute starts it.
						jarray_photo = obj.getJSONArray("user_photo_detail");

						temp_user_id = objec.getString("user_id");
						temp_name = objec.getString("name");
						temp_username = objec.getString("username");
						temp_photo = obj.getString("total_photo");
						temp_follower = obj.getString("total_follower");
						temp_following = obj.getString("total_following");
						temp_user_info = objec.getString("user_info");
						String profil_image_name = objec.getString("image");
						try {
							temp_profile_pic = webservices.loadBitmap(profil_image_name);
							// If the picture fails to load, both temp_profile_pic and
							// global_variable.user_profilpic keep their earlier values.
							global_variable.user_profilpic = temp_profile_pic;
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
				return null;
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			profile_progress.setVisibility(View.GONE);
			try {
				if (result.equalsIgnoreCase("1")) {
					txt_username.setText(temp_username);
					txt_name.setText(temp_name);
					img_profil_pic.setImageBitmap(temp_profile_pic);
					txt_follower.setText(temp_follower);
					txt_following.setText(temp_following);
					txt_photos.setText(temp_photo);
					txt_user_info.setText(temp_user_info);
					// Photos load only after the profile fields have been shown, because
					// show_images puts temp_username and temp_profile_pic on every row.
					show_images_thread();
				}
			} catch (Exception e) {
				btn_edit_profil.setVisibility(View.GONE);
				btn_setting.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Loads rows from photo_i up to girdview_photo_item_count on a worker thread. The next batch
	 * resumes at whatever index this one reached.
	 */
	private class show_images extends AsyncTask<Void, Void, String> {
		// rows gathered by the worker; onPostExecute puts them in set_data, the adapters' list
		ArrayList<username_set_data> new_rows = new ArrayList<username_set_data>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			profile_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... urls) {
			// Also set on the worker thread, in case the task was started without
			// show_images_thread.
			temp_thread_starts_switch = 1;
			String status = "0";
			try {
				// Declared outside the loop, so when an image fails to load the row keeps the
				// bitmap from the previous entry, or null for the first entry.
				Bitmap temp_photo = null;
				// Both bounds are static fields read on every pass. If the end is past the array,
				// for example 2 with only 1 entry, getJSONObject(1) throws into the per-entry
				// catch and the loop ends.
				while (photo_i < girdview_photo_item_count) {
					// While destroy_thread is 1, entries are skipped but photo_i still advances,
					// so the loop runs to the batch end without any network calls.
					if (destroy_thread == 0) {
						try { // an entry that can't be read is passed over, not the rest with it
							JSONObject jobj = jarray_photo.getJSONObject(photo_i);
							String image_address = jobj.getString("image");
							String temp_photo_id = jobj.getString("photo_id");
							String temp_image_title = jobj.getString("title");
							String temp_like_status = jobj.getString("like_status");
							String temp_unlike_status = jobj.getString("unlike_status");
							String temp_total_unlike = jobj.getString("total_unlike");
							String temp_time = jobj.getString("time");
							String temp_total_like = jobj.getString("total_like");
							String temp_upload_type = jobj.getString("uploaded_type");
							String temp_total_comment = jobj.getString("total_comment");

							// Only "image" entries load their address as given. For other types,
							// "clip.mp4" becomes "clip.jpg", and if that load fails the exception
							// reaches the per-entry catch and drops the row.
							if (temp_upload_type.equalsIgnoreCase("image")) {
								try {
									temp_photo = webservices.loadBitmap(image_address);
								} catch (Exception e) {
								}

							} else {
								// videos are shown through their .jpg thumbnail
								temp_photo = webservices.loadBitmap(image_address.replace(".mp4", ".jpg")
										.replace(".3gp", ".jpg"));
							}
							// Every row carries the profile owner's username and picture along
							// with the entry's own fields.
							username_set_data data = new username_set_data(temp_photo_id, temp_username,
									temp_image_title, temp_total_like, temp_total_comment, temp_time, temp_profile_pic,
									temp_photo, temp_upload_type, temp_like_status, temp_unlike_status, temp_total_unlike);
							new_rows.add(data);
						} catch (Exception e) {
						}
					}
					photo_i++;
				}
			} catch (Exception e) {
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. The switch is cleared here so the next
			// increase_gridview_items can start a batch, and set_data only changes on this thread,
			// never from the worker.
			temp_thread_starts_switch = 0;
			set_data.addAll(new_rows);
			adptor_icon.notifyDataSetChanged();
			adptor_list.notifyDataSetChanged();
			profile_progress.setVisibility(View.GONE);
		}

	}

	/**
	 * True only when there is an active network and it reports being connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Sends temp_follow_status for the signed-in user and the viewed user, then updates the button
	 * and the follower count if the server accepts.
	 */
	private class user_following extends AsyncTask<Void, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			// Taps are blocked while the request runs, so repeated taps cannot send overlapping
			// toggles.
			btn_following.setClickable(false);
			profile_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... urls) {
			String status = "0";
			try {
				// The response is read as a single JSON object. An empty response or any failure
				// leaves status at "0".
				String result = webservices.following_user(temp_follow_status, global_variable.user_id,
						global_variable.temp_user_id);
				if (result.equals(null) || result.equals("")) {
				} else {
					JSONObject obj = new JSONObject(result);
					status = obj.getString("status");

				}
			} catch (Exception e) {

			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			profile_progress.setVisibility(View.GONE);
			// Only on status "1" does temp_follow take the requested state and the follower label
			// change by one. For example, "12" becomes "13" on follow and "11" on unfollow.
			if (result.equalsIgnoreCase("1")) {
				temp_follow = temp_follow_status;
				if (temp_follow_status.equalsIgnoreCase("1")) {
					btn_following.setBackgroundResource(R.drawable.following_button);
					btn_following.setText(context.getString(R.string.Following));
					txt_follower.setText(String.valueOf(Integer.parseInt(txt_follower.getText().toString()) + 1));
				} else {
					btn_following.setBackgroundResource(R.drawable.follow_button);
					btn_following.setText(context.getString(R.string.follow));
					txt_follower.setText(String.valueOf(Integer.parseInt(txt_follower.getText().toString()) - 1));
				}
			}
			// The button is re-enabled whether or not the change succeeded.
			btn_following.setClickable(true);
		}
	}

	/**
	 * Loads another user's profile together with whether the signed-in user follows them.
	 */
	private class check_follow_profile extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A modal dialog is shown for the whole load and dismissed in onPostExecute.
			progressDialog = ProgressDialog.show(username.this, username.this.getString(R.string.app_name),
					username.this.getString(R.string.please_wait), true);
		}

		@Override
		protected String doInBackground(Void... urls) {
			String status = "0";
			try {
				String result = webservices.is_follow(global_variable.user_id, global_variable.temp_user_id);
				if (result.equals(null) || result.equals("")) {
				} else {
					JSONArray jarray = new JSONArray(result);
					JSONObject obj = jarray.getJSONObject(0);
					status = obj.getString("status");
					// These four values are read before status is checked, so temp_follow is set
					// whenever the response parses, even if status is not "1".
					temp_photo = obj.getString("total_photo");
					temp_follow = obj.getString("user_follow_status");
					temp_follower = obj.getString("total_follower");
					temp_following = obj.getString("total_following");
					// The profile details and the photo list are read only on status "1".
					// Otherwise jarray_photo keeps its earlier value.
					if (status.equals("1")) {
						JSONObject objec = obj.getJSONObject("user_detail");
						jarray_photo = obj.getJSONArray("user_photo_detail");

						temp_user_id = objec.getString("user_id");
						temp_name = objec.getString("name");
						temp_username = objec.getString("username");
						temp_user_info = objec.getString("user_info");
						temp_photo_private = objec.getString("photo_status");
						String profil_image_name = objec.getString("image");
						try {
							temp_profile_pic = webservices.loadBitmap(profil_image_name);
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				progressDialog.dismiss();
				if (result.equalsIgnoreCase("1")) {
					txt_username.setText(temp_username);
					txt_name.setText(temp_name);
					img_profil_pic.setImageBitmap(temp_profile_pic);
					txt_follower.setText(temp_follower);
					txt_following.setText(temp_following);
					txt_photos.setText(temp_photo);
					txt_user_info.setText(temp_user_info);
					if (temp_follow.equalsIgnoreCase("1")) {
						btn_following.setBackgroundResource(R.drawable.following_button);
						btn_following.setText(context.getString(R.string.Following));
						temp_follow = "1";
					} else {
						btn_following.setBackgroundResource(R.drawable.follow_button);
						btn_following.setText(context.getString(R.string.follow));
					}

					// Only photo_status "no" starts loading images. Any other value shows the lock
					// image, and set_data stays empty.
					if (temp_photo_private.equalsIgnoreCase("no")) {
						show_images_thread();
					} else {
						img_profile_locked.setVisibility(View.VISIBLE);
					}

				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Same effect as close_activity: it finishes the instance last stored in the static activity.
	 */
	public static void close_last_history() {
		activity.finish();
	}

	/**
	 * Finishes the screen directly instead of using the default back handling.
	 */
	public void onBackPressed() {
		finish();
	}

	/**
	 * From API 11 on, the task runs on the shared thread pool, so the profile and image tasks can
	 * run in parallel instead of one after another on the default serial executor. Older versions
	 * use execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			asyncTask.execute(params);
	}

}
