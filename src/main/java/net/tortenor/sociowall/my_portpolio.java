/*
 * Shows the signed-in user's portfolio: a sliding container holds a menu page and a content page
 * with horizontal photo and video strips. onCreate builds the views and adapters, wires the
 * navigation buttons, then starts loading. Loading is a chain: the photo task's onPostExecute, on
 * the UI thread, starts the video task. Both tasks call the same web service, build at most three
 * rows each, and report the rest on a "more" button. They share the photo_max_size and
 * photo_show_limit counters: each task writes them on its worker, reads them afterwards, and
 * resets them to 0 and 3.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sam.horizontal_listview.HorizontialListView;

public class my_portpolio extends Activity {

	/**
	 * Set in onCreate to the newest instance; close_last_history finishes whichever instance
	 * activity holds.
	 */
	static Context context;
	static Activity activity;

	swipeview_slider scrollView;
	/**
	 * Always null; it is passed as the single argument to each task, and the tasks ignore it.
	 */
	Void params = null;
	View swipe_menu, propolio_tool;
	Button btnSlide, btn_refresh, btn_photo_more, btn_video_more, btn_home, btn_my_purchase;
	HorizontialListView photo_list, video_list;
	ProgressBar photo_progress_bar, video_progress_bar, puchase_progress_bar;
	static cursor_portpolio_photo adpt_photo;
	cursor_portpolio_purchase adpt_puchase;
	cursor_portpolio_video adpt_video;
	/**
	 * Static lists that each onCreate replaces and wraps in new adapters, so rows appended to
	 * these same objects later show up in the strips.
	 */
	static ArrayList<porpolio_photo_set_data> set_photo_data;
	static ArrayList<porpolio_video_set_data> set_video_data;
	static ArrayList<porpolio_purchase_set_data> set_puchase_data;
	WebService webservices;
	/**
	 * Number of items beyond the first three, where 0 means no "more" button; photo_show_limit is
	 * how many rows a task builds, 3 by default.
	 */
	int photo_max_size;
	int photo_show_limit;

	decleare_globaly declare_globally;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lifts the main-thread StrictMode policy, so calls that StrictMode would otherwise flag,
		// such as network access, are allowed on the UI thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		scrollView = (swipeview_slider) inflater.inflate(
				R.layout.screen_scroll_with_list_menu, null);
		setContentView(scrollView);

		Log.e("Tag0>>", "my protfolio");

		this.webservices = new WebService(this);
		activity = this;
		context = this;
		// An empty stored user id triggers sign-in; user_id must not be null here, because
		// length() is called on it.
		if (global_variable.user_id.length() < 1) {
			this.declare_globally = new decleare_globaly(this);
			this.declare_globally.SING_IN();
		}

		photo_max_size = 0;
		photo_show_limit = 3;
		set_photo_data = new ArrayList<porpolio_photo_set_data>();
		set_video_data = new ArrayList<porpolio_video_set_data>();
		set_puchase_data = new ArrayList<porpolio_purchase_set_data>();

		adpt_photo = new cursor_portpolio_photo(this, set_photo_data);
		adpt_video = new cursor_portpolio_video(this, set_video_data);
		adpt_puchase = new cursor_portpolio_purchase(this, set_puchase_data);

		swipe_menu = inflater.inflate(R.layout.swipe_menu_market, null);
		propolio_tool = inflater.inflate(R.layout.my_portpolio, null);

		ViewGroup tabBar = (ViewGroup) propolio_tool
				.findViewById(R.id.relative_top);
		btnSlide = (Button) tabBar.findViewById(R.id.btn_swipe);
		btn_refresh = (Button) tabBar.findViewById(R.id.btn_refresh);

		btnSlide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, HomeScreenViewActivity.class);
				startActivity(i);

			}
		});

		btn_home = (Button) swipe_menu.findViewById(R.id.btn_home);
		btn_my_purchase = (Button) swipe_menu.findViewById(R.id.btn_my_purchase);

		// create all our scrollable views for scrolling left and right
		final View[] children = new View[] { swipe_menu, propolio_tool };
		// scroll to view in the scrollable view.
		int scrollToViewIdx = 1;
		// Index 1 opens the slider on the portfolio page, with the menu at index 0 to its left.
		scrollView.initViews(children, scrollToViewIdx,
				new HomeScreenViewActivity.SizeCallbackForMenu(btnSlide));

		photo_list = (HorizontialListView) propolio_tool
				.findViewById(R.id.photo_list);
		video_list = (HorizontialListView) propolio_tool
				.findViewById(R.id.video_list);

		ScrollView sView = (ScrollView) propolio_tool
				.findViewById(R.id.scroll_view);
		sView.setVerticalScrollBarEnabled(false);
		sView.setHorizontalScrollBarEnabled(false);

		photo_list.setAdapter(adpt_photo);
		video_list.setAdapter(adpt_video);
		btn_photo_more = (Button) propolio_tool
				.findViewById(R.id.btn_photo_more);
		btn_video_more = (Button) propolio_tool
				.findViewById(R.id.btn_video_more);
		photo_progress_bar = (ProgressBar) propolio_tool
				.findViewById(R.id.photo_progress);
		video_progress_bar = (ProgressBar) propolio_tool
				.findViewById(R.id.video_progress);

		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The button stays disabled until the video task finishes, or until
					// start_loading_thread finds no network.
					btn_refresh.setEnabled(false);

					if (isNetworkAvailable()) {
						// The lists are emptied here, but the adapters are not notified until each
						// task's onPostExecute appends the new rows.
						set_photo_data.clear();
						set_puchase_data.clear();
						set_video_data.clear();
						photo_progress_bar.setVisibility(View.VISIBLE);
						// never bound to a view on this screen
						if (puchase_progress_bar != null)
							puchase_progress_bar.setVisibility(View.VISIBLE);
						video_progress_bar.setVisibility(View.VISIBLE);
					} else {

						CommonMethod cm = new CommonMethod();
						String msg = "Unable to connect to Internet. Please check your network setting and retry.";
						cm.alertMessage("Network error msg", msg, context);

					}
					// Runs in both branches; when offline it hides the bars, re-enables this
					// button and shows its own alert.
					start_loading_thread();
				} catch (Exception e) {
				}
			}
		});

		photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				try {
					// Row fields reach the next screen through global_variable. An out-of-range
					// pos or a null field throws, the exception is swallowed, and nothing opens.
					global_variable.Temp_photo_id = set_photo_data.get(pos)
							.get_photo_id();
					global_variable.temp_user_id = set_photo_data.get(pos)
							.get_temp_user_id();
					global_variable.Temp_photo_image = set_photo_data.get(pos)
							.get_photo();

					// Only "no", in any case, opens the plain photo page; every other
					// add_to_market value opens the cost page.
					if (set_photo_data.get(pos).get_add_to_market()
							.equalsIgnoreCase("no")) {
						Intent i = new Intent(getBaseContext(), photo_page.class);
						startActivity(i);
					} else {
						Intent i = new Intent(getBaseContext(),
								photo_cost_page.class);
						startActivity(i);
					}
				} catch (Exception e) {
				}
			}

		});

		video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				try {
					global_variable.Temp_photo_id = set_video_data.get(pos)
							.get_photo_id();
					global_variable.temp_user_id = set_video_data.get(pos)
							.get_temp_user_id();
					global_variable.Temp_photo_image = set_video_data.get(pos)
							.get_photo();

					// Video rows always open photo_page; add_to_market is not consulted.
					Intent i = new Intent(getBaseContext(), photo_page.class);
					startActivity(i);
				} catch (Exception e) {
				}
			}

		});

		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getBaseContext(),
						HomeScreenViewActivity.class);
				startActivity(i);
				// Finishing removes this screen, so backing out of home does not return here.
				finish();
			}
		});
		btn_my_purchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getBaseContext(), my_purchase.class);
				startActivity(i);
			}
		});
		btn_photo_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), my_photo.class);
				startActivity(i);
			}
		});
		btn_video_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), my_video.class);
				startActivity(i);
			}
		});

		start_loading_thread();

	}

	/**
	 * Starts the photo task, which in turn starts the video task. Without a network it ends the
	 * loading state at once: bars hidden, refresh re-enabled, alert shown.
	 */
	private void start_loading_thread() {

		if (isNetworkAvailable()) {

			try {
				executeAsyncTask(new set_photo_images(), params);

			} catch (Exception e) {
			}
		} else {

			photo_progress_bar.setVisibility(View.GONE);
			if (puchase_progress_bar != null)
				puchase_progress_bar.setVisibility(View.GONE);
			video_progress_bar.setVisibility(View.GONE);
			btn_refresh.setEnabled(true);
			CommonMethod cm = new CommonMethod();
			String msg = "Unable to connect to Internet. Please check your network setting and retry.";
			cm.alertMessage("Network error msg", msg, context);
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

	/**
	 * Static, so other screens can finish the last-created portfolio instance.
	 */
	public static void close_last_history() {
		activity.finish();
	}

	/**
	 * Worker fetches the portfolio and builds up to photo_show_limit photo rows with downloaded
	 * thumbnails; UI side publishes them and chains the video task.
	 */
	private class set_photo_images extends
			AsyncTask<Void, Void, String> {
		// rows gathered by the worker; onPostExecute puts them in set_photo_data, the adapter's list
		ArrayList<porpolio_photo_set_data> new_rows = new ArrayList<porpolio_photo_set_data>();

		protected String doInBackground(Void... urls) {

			String result = webservices.my_portpoli_photos();

			// An empty response skips parsing; onPostExecute never reads result, so new_rows stays
			// empty and the counters keep 0 and 3.
			if (result.equals(""))
				result = null;
			else if (result.equals(null))
				result = null;
			else {
				try {

					JSONArray jsonarray = new JSONArray(result);
					JSONObject obj = jsonarray.getJSONObject(0);
					if (obj.getString("status").equalsIgnoreCase("1")) {

						JSONArray photo_detail = obj
								.getJSONArray("image_detail");

						// With 7 items, photo_max_size becomes 4 and the limit stays 3; with 2
						// items, the limit becomes 2 and photo_max_size stays 0.
						if (photo_detail.length() > 3)
							photo_max_size = photo_detail.length() - 3;
						else
							photo_show_limit = photo_detail.length();

						for (int i = 0; i < photo_show_limit; i++) {

							JSONObject obj1 = photo_detail.getJSONObject(i);

							String image_id = obj1.getString("photo_id");
							String image_address = obj1.getString("image");
							String image_title = obj1.getString("title");
							String temp_user_id = obj1.getString("user_id");
							String image_add_market = obj1
									.getString("add_to_market");

							// Inserts "_thumb" before the last extension, so ".../a/b.jpg" becomes
							// ".../a/b_thumb.jpg". A final path segment without a dot has no match
							// and stays unchanged.
							Bitmap photo = webservices
									.loadBitmap(image_address.replaceFirst("\\.([^./]*)$",
											"_thumb.$1"));
							porpolio_photo_set_data photo_data = new porpolio_photo_set_data(
									image_id, photo, image_title,
									temp_user_id, image_add_market);
							new_rows.add(photo_data);

						}
					}
				} catch (JSONException e) {
					// Rows built before the failing item stay in new_rows and are still published.
					e.printStackTrace();
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			photo_progress_bar.setVisibility(View.GONE);
			// The adapter's list is changed only here, on the UI thread, never from the worker.
			set_photo_data.addAll(new_rows);
			adpt_photo.notifyDataSetChanged();
			photo_list.setVisibility(View.VISIBLE);
			// With 7 items the button reads "4" followed by the more_images string.
			if (photo_max_size != 0) {
				btn_photo_more.setText(photo_max_size + " "
						+ context.getString(R.string.more_images));
				btn_photo_more.setVisibility(View.VISIBLE);
			}

			// Only an image_detail array that is present and empty drops the limit to 0; a failed
			// response or a status other than "1" leaves 3 and shows no placeholder.
			if (photo_show_limit < 1) {

				photo_list.setBackgroundResource(R.drawable.no_image_new);
			}

			// The reset must come before the video task starts, because that task uses the same
			// two counters.
			photo_max_size = 0;
			photo_show_limit = 3;

			try {
				executeAsyncTask(new set_video_images(), params);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * From Honeycomb on, tasks go to the thread pool so they can run in parallel; older versions
	 * use plain execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(
			AsyncTask<T, ?, ?> asyncTask,
			T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}
	}

	/**
	 * Same flow as set_photo_images, reading video_detail from the same endpoint and ending the
	 * refresh cycle.
	 */
	private class set_video_images extends
			AsyncTask<Void, Void, String> {
		// rows gathered by the worker; onPostExecute puts them in set_video_data, the adapter's list
		ArrayList<porpolio_video_set_data> new_rows = new ArrayList<porpolio_video_set_data>();

		protected String doInBackground(Void... urls) {

			String result = webservices.my_portpoli_photos();

			if (result.equals(""))
				result = null;
			else if (result.equals(null))
				result = null;
			else {
				try {

					JSONArray jsonarray = new JSONArray(result);
					JSONObject obj = jsonarray.getJSONObject(0);
					if (obj.getString("status").equalsIgnoreCase("1")) {

						JSONArray photo_detail = obj
								.getJSONArray("video_detail");

						// Same split as the photo task: 5 videos give 2 "more" and 3 shown rows.
						if (photo_detail.length() > 3)
							photo_max_size = photo_detail.length() - 3;
						else
							photo_show_limit = photo_detail.length();

						for (int i = 0; i < photo_show_limit; i++) {

							JSONObject obj1 = photo_detail.getJSONObject(i);

							String image_id = obj1.getString("photo_id");
							String temp_user_id = obj1.getString("user_id");
							String image_title = obj1.getString("title");

							String video_address = obj1.getString("image");
							// Every ".mp4" is replaced, so "clip.mp4" loads "clip_thumb.jpg".
							Bitmap photo = webservices
									.loadBitmap(video_address.replace(".mp4",
											"_thumb.jpg"));
							porpolio_video_set_data video = new porpolio_video_set_data(
									image_id, photo, image_title,
									temp_user_id);
							new_rows.add(video);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			video_progress_bar.setVisibility(View.GONE);
			// On the network path this is where the whole photo-then-video chain ends, so refresh
			// becomes usable again here.
			btn_refresh.setEnabled(true);
			set_video_data.addAll(new_rows);
			adpt_video.notifyDataSetChanged();
			video_list.setVisibility(View.VISIBLE);
			if (photo_max_size != 0) {
				btn_video_more.setText(photo_max_size + " "
						+ context.getString(R.string.more_video));
				btn_video_more.setVisibility(View.VISIBLE);
			}

			if (photo_show_limit < 1) {

				video_list.setBackgroundResource(R.drawable.no_video_new);
			}

			photo_max_size = 0;
			photo_show_limit = 3;

		}

	}
}
