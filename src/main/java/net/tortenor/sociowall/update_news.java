/*
 * Shows a news feed and a follow feed drawn from one web service response, with two buttons
 * switching the grid's adapter. load_data_in_webservices stores the raw response in web_data and
 * then starts update_news_thread, which parses entries from index i up to grid_refresh_rate,
 * downloads thumbnails and appends the rows on the UI thread. increase_thread raises the bound and
 * parses further entries from the stored response without fetching again; refresh resets index,
 * bound and lists and fetches anew. Nearly all state is static, shared by the tasks and the last
 * created instance.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class update_news extends Activity {

	static Button btn_following, btn_news, btn_refresh;

	static ProgressBar update_process;

	ImageButton img_btn_home;
	ImageButton img_btn_explore, img_btn_camera, img_btn_profil;

	static WebService webservices;
	static ArrayList<update_news_set_data> set_news;
	static ArrayList<update_follow_set_data> set_follow;

	/**
	 * Next array index to parse; it persists across tasks so each page continues where the last
	 * stopped, and only onCreate and refresh set it back to 0.
	 */
	static int i;

	GridView list;

	static cursor_update_follow adpt_follow;
	static cursor_update_news adpt_news;

	static Context context;

	/**
	 * Set to 1 when leaving for another screen; a running parse loop then still advances i but
	 * builds no more rows. onCreate resets it to 0.
	 */
	static int destroy_thread;

	/**
	 * Exclusive upper bound on i for the next parse; it starts at 2 and grows in steps of two in
	 * increase_thread.
	 */
	static int grid_refresh_rate;

	/**
	 * A null Void passed as the single task argument; the tasks ignore their arguments.
	 */
	static Void params = null;

	/**
	 * Scratch fields filled per entry by get_news_valuse and get_follow_valuse; because they are
	 * shared, a value set for one entry stays until a later entry overwrites it.
	 */
	static String temp_photo_id;
	static Bitmap temp_photo;
	static String temp_name, temp_time;
	static String temp_status;
	static String temp_image_Address;

	static String temp_user_id;
	static String temp_user_image_address;
	static Bitmap temp_user_image;

	/**
	 * Replaced from web_data on every parse; increase_thread clamps the bound to the longer of the
	 * two.
	 */
	static JSONArray newsarray;
	static JSONArray followarray;

	/**
	 * Raw response of the last fetch; every page parses it again from the start.
	 */
	static String web_data;

	static AsyncTask<Void, Void, String> news_thread; // the load or update started last, which refresh cancels

	/**
	 * The most recently created instance, which close_last_history finishes.
	 */
	static Activity activity;

	decleare_globaly declare_globally;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_news);
		webservices = new WebService(this);

		// sign in again when no user id is known
		try {
			if (global_variable.user_id.toString() == null) {
				declare_globally = new decleare_globaly(this);
				declare_globally.SING_IN();
			}
		} catch (Exception e) {
			declare_globally = new decleare_globaly(this);
			declare_globally.SING_IN();
		}

		try {
			NotificationManager notified = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notified.cancelAll();
		} catch (Exception ex) {
			Log.e("log.e", ex.toString() + "");
		}

		set_follow = new ArrayList<update_follow_set_data>();
		set_news = new ArrayList<update_news_set_data>();

		set_follow.clear();
		set_news.clear();

		activity = this;

		list = (GridView) findViewById(R.id.list_view);

		context = this;
		destroy_thread = 0;

		update_process = (ProgressBar) findViewById(R.id.photo_progress);

		adpt_follow = new cursor_update_follow(getBaseContext(), set_follow);
		adpt_news = new cursor_update_news(getBaseContext(), set_news);

		btn_following = (Button) findViewById(R.id.btn_following);
		btn_news = (Button) findViewById(R.id.btn_news);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);

		img_btn_home = (ImageButton) findViewById(R.id.img_btn_home);
		img_btn_explore = (ImageButton) findViewById(R.id.img_btn_explore);
		img_btn_camera = (ImageButton) findViewById(R.id.img_btn_camera);
		img_btn_profil = (ImageButton) findViewById(R.id.img_btn_profil);

		btn_following.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_following.setBackgroundResource(R.drawable.following_unselected);
				btn_news.setBackgroundResource(R.drawable.news_selected);
				try {
					list.setAdapter(adpt_follow);
				} catch (Exception ignored) {

				}
			}
		});

		btn_news.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_following.setBackgroundResource(R.drawable.following_selected);
				btn_news.setBackgroundResource(R.drawable.news_unselected);
				try {
					list.setAdapter(adpt_news);
				} catch (Exception ignored) {

				}
			}
		});

		img_btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
				startActivityForResult(i, 0);
				finish();
			}
		});

		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				update_process.setVisibility(View.VISIBLE);
				try {
					// the news are read again and shown from the top
					news_thread.cancel(true);
					// Cancelling a running task means its onPostExecute is not called, so rows it
					// had parsed are dropped; the new load starts again from index 0 with a bound
					// of 2.
					i = 0;
					grid_refresh_rate = 2;
					set_news.clear();
					set_follow.clear();
					adpt_follow.notifyDataSetChanged();
					adpt_news.notifyDataSetChanged();
					news_thread = new load_data_in_webservices();
					executeAsyncTask(news_thread, params);
				} catch (Exception ignored) {

				}
			}
		});

		img_btn_explore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), explore.class);
				startActivity(i);
				finish();
			}
		});

		img_btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), camera_layout.class);
				startActivity(i);
				global_variable.page_path_count = "3";
				finish();
			}
		});

		img_btn_profil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				destroy_thread = 1;
				global_variable.temp_user_id = global_variable.user_id;
				Intent i = new Intent(getBaseContext(), username.class);
				startActivityForResult(i, 0);
				finish();
			}
		});

		i = 0;
		grid_refresh_rate = 2;
		list.setAdapter(adpt_follow);

		list.setOnScrollListener(new update_gridscroll_senser());

		try {
			news_thread = new load_data_in_webservices();
			executeAsyncTask(news_thread, params);
		} catch (Exception ignored) {

		}
	}

	private static void start_thread() {
		try {
			news_thread = new update_news_thread();
			executeAsyncTask(news_thread, params);

		} catch (Exception ignored) {

		}
	}

	public static void increase_thread() {
		try {
			if (isNetworkAvailable()) {
				// Example: with 3 news and 5 follow entries after the first page (i 2, bound 2),
				// the bound becomes 4 and indexes 2 and 3 are parsed; the next call clamps 6 to 5
				// and parses index 4; later calls keep 5, the loop does not run and nothing is
				// added.
				grid_refresh_rate += 2;

				if (Math.max(newsarray.length(), followarray.length()) < grid_refresh_rate) {
					grid_refresh_rate = Math.max(newsarray.length(), followarray.length());
				}
				start_thread();
				btn_refresh.setBackgroundResource(R.drawable.refresh_button_blank);
				update_process.setVisibility(View.VISIBLE);
				// Stays disabled until the parse's onPostExecute enables it again.
				btn_refresh.setEnabled(false);
			} else {
				CommonMethod cm = new CommonMethod();
				String msg = "Unable to connect to Internet. " + "Please check your network setting and retry.";
				cm.alertMessage("Network error msg", msg, context);
			}
		} catch (Exception ex) {

		}
	}

	private static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	public static void close_last_history() {
		activity.finish();
	}

	private static class update_news_thread extends AsyncTask<Void, Void, String> {
		// the rows read, handed to the lists on the UI thread
		ArrayList<update_news_set_data> new_news = new ArrayList<update_news_set_data>();
		ArrayList<update_follow_set_data> new_follow = new ArrayList<update_follow_set_data>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			update_process.setVisibility(View.VISIBLE);
			btn_refresh.setBackgroundResource(R.drawable.refresh_button_blank);
			btn_refresh.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... urls) {

			try {
				// The literal text "null" and the empty string both count as no data, and the
				// lists stay as they are.
				if (!web_data.equalsIgnoreCase("null") && !web_data.equalsIgnoreCase("")) {
					JSONObject jobject = new JSONArray(web_data).getJSONObject(0);

					if (jobject.getString("status").equalsIgnoreCase("1")) {

						newsarray = jobject.getJSONArray("user_all_info_news");
						followarray = jobject.getJSONArray("user_all_info_follow");

						// One index serves both arrays, so each step adds at most one news and one
						// follow row; once an index passes the end of one array, rows are added
						// only to the other.
						while (i < grid_refresh_rate) {

							if (destroy_thread == 0) {

								if (i < newsarray.length()) {
									JSONObject newsobject = newsarray.getJSONObject(i);
									update_news_set_data news = get_news_valuse(newsobject);
									new_news.add(news);
								}
								if (i < followarray.length()) {
									JSONObject followobject = followarray.getJSONObject(i);
									update_follow_set_data follow = get_follow_valuse(followobject);
									new_follow.add(follow);
								}

							}
							i++;
						}
					}
				}
			} catch (Exception ignored) {

			}
			return null;
		}

		/**
		 * Reads the common fields, then chooses the kind of entry by its key count: 9 is a new
		 * follower with no photo, 11 a like or unlike of a photo or video chosen by status_type,
		 * and 12 a comment. For any other count the photo fields and status keep what the previous
		 * entry left. A missing key makes it return null, and that null is still added to the
		 * list.
		 */
		private update_news_set_data get_news_valuse(JSONObject j_data) {
			update_news_set_data data = null;
			try {
				temp_name = j_data.getString("name");
				temp_user_id = j_data.getString("user_id");
				temp_user_image_address = j_data.getString("user_image");
				temp_time = j_data.getString("time");

				temp_user_image = get_image_from_address(temp_user_image_address);

				if (j_data.length() == 9) {
					temp_photo_id = null;
					temp_photo = null;
					temp_status = context.getString(R.string.starts_following_you);
				} else if (j_data.length() == 11) {
					temp_photo_id = j_data.getString("photo_id");
					temp_image_Address = j_data.getString("image");
					Log.e("status type", "" + j_data.getString("status_type"));
					if (j_data.getString("status_type").equalsIgnoreCase("like")) {
						if (j_data.getString("uploaded_type").equalsIgnoreCase("video")) {
							// The .mp4 address is turned into .jpg so that an image, not the video
							// file, is loaded.
							temp_image_Address = temp_image_Address.replace(".mp4", ".jpg");
							temp_status = context.getString(R.string.like_Your_Video);
						} else {
							temp_status = context.getString(R.string.like_Your_Photo);
						}
					} else {
						if (j_data.getString("uploaded_type").equalsIgnoreCase("video")) {
							temp_image_Address = temp_image_Address.replace(".mp4", ".jpg");
							temp_status = context.getString(R.string.unlike_Your_Video);
						} else {
							temp_status = context.getString(R.string.unlike_Your_Photo);
						}
					}
					temp_photo = get_image_from_address(temp_image_Address);
				} else if (j_data.length() == 12) {
					temp_photo_id = j_data.getString("photo_id");
					temp_image_Address = j_data.getString("image");
					if (j_data.getString("uploaded_type").equalsIgnoreCase("video")) {
						temp_image_Address = temp_image_Address.replace(".mp4", ".jpg");
						temp_status = context.getString(R.string.Comment_Your_Video);
					} else {
						temp_status = context.getString(R.string.Comment_Your_Photo);
					}
					temp_photo = get_image_from_address(temp_image_Address);
				}

				data = new update_news_set_data(temp_photo_id, temp_photo, temp_user_id, temp_name, temp_user_image, temp_time, temp_status);
			} catch (Exception ignored) {

			}
			return data;
		}

		/**
		 * Same reading and key-count choice as get_news_valuse, building a follow row instead.
		 */
		private update_follow_set_data get_follow_valuse(JSONObject j_data) {
			update_follow_set_data data = null;
			try {
				temp_name = j_data.getString("name");
				temp_user_id = j_data.getString("user_id");
				temp_user_image_address = j_data.getString("user_image");
				temp_time = j_data.getString("time");

				temp_user_image = get_image_from_address(temp_user_image_address);

				if (j_data.length() == 9) {
					temp_photo_id = null;
					temp_photo = null;
					temp_status = context.getString(R.string.starts_following_you);
				} else if (j_data.length() == 11) {
					temp_photo_id = j_data.getString("photo_id");
					temp_image_Address = j_data.getString("image");
					Log.e("status type", "" + j_data.getString("status_type"));
					if (j_data.getString("status_type").equalsIgnoreCase("like")) {
						if (j_data.getString("uploaded_type").equalsIgnoreCase("video")) {
							temp_image_Address = temp_image_Address.replace(".mp4", ".jpg");
							temp_status = context.getString(R.string.like_Your_Video);
						} else {
							temp_status = context.getString(R.string.like_Your_Photo);
						}
					} else {
						if (j_data.getString("uploaded_type").equalsIgnoreCase("video")) {
							temp_image_Address = temp_image_Address.replace(".mp4", ".jpg");
							temp_status = context.getString(R.string.unlike_Your_Video);
						} else {
							temp_status = context.getString(R.string.unlike_Your_Photo);
						}
					}
					temp_photo = get_image_from_address(temp_image_Address);
				} else if (j_data.length() == 12) {
					temp_photo_id = j_data.getString("photo_id");
					temp_image_Address = j_data.getString("image");
					if (j_data.getString("uploaded_type").equalsIgnoreCase("video")) {
						temp_image_Address = temp_image_Address.replace(".mp4", ".jpg");
						temp_status = context.getString(R.string.Comment_Your_Video);
					} else {
						temp_status = context.getString(R.string.Comment_Your_Photo);
					}
					temp_photo = get_image_from_address(temp_image_Address);
				}

				data = new update_follow_set_data(temp_photo_id, temp_photo, temp_user_id, temp_name, temp_user_image, temp_time, temp_status);
			} catch (Exception ignored) {

			}
			return data;
		}

		private Bitmap get_image_from_address(String imageaddress) {
			// Inserts "_thumb" before the extension of the last path segment, so "p/pic.jpg"
			// becomes "p/pic_thumb.jpg"; if that segment has no dot, as in "a.b/pic", the address
			// is left unchanged.
			imageaddress = imageaddress.replaceFirst("\\.([^./]*)$", "_thumb.$1");
			return webservices.loadBitmap(imageaddress);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, which is why rows collected in the background are only
			// appended to the adapters' lists here.
			set_news.addAll(new_news);
			set_follow.addAll(new_follow);
			adpt_follow.notifyDataSetChanged();
			adpt_news.notifyDataSetChanged();
			btn_refresh.setBackgroundResource(R.drawable.refresh_button);
			update_process.setVisibility(View.GONE);
			btn_refresh.setEnabled(true);
		}
	}

	/**
	 * Fetches only when a network is available; a failed fetch leaves web_data as it was, so the
	 * parse started afterwards reads the previous response.
	 */
	public class load_data_in_webservices extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... urls) {

			if (isNetworkAvailable()) {
				try {
					web_data = webservices.update_news();
				} catch (Exception ignored) {

				}
			}
			// without a network onPostExecute tells the user, on the UI thread
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The network is checked again here, and parsing starts only with a connection.
				if (isNetworkAvailable()) {
					start_thread();
					update_process.setVisibility(View.VISIBLE);
					btn_refresh.setBackgroundResource(R.drawable.refresh_button_blank);
				} else {
					update_process.setVisibility(View.GONE);
					btn_refresh.setBackgroundResource(R.drawable.refresh_button);
					CommonMethod cm = new CommonMethod();
					String msg = "Unable to connect to Internet. " + "Please check your network setting and retry.";
					cm.alertMessage("Network error msg", msg, context);
				}
			} catch (Exception ignored) {

			}
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// From Honeycomb on, tasks run on the thread pool so they can overlap; earlier versions
		// use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			asyncTask.execute(params);
	}
}
