/*
 * Shows the signed-in user's home feed of photo posts in a list beside a slide-out menu, and sends
 * the bottom bar and menu buttons to other screens. On creation it fetches the dashboard JSON once
 * into the static web_data. get_user_info tasks then parse it in batches: ic marks the next entry
 * and grid_refresh_rate the batch end, which increase_thread moves 20 further on each load-more.
 * Parsed rows go into the shared global_variable.set_data with newer photos in front, and the
 * static like lists are reordered to match. Much state is static, so onCreate must run before any
 * task, listener or static helper reads context, activity, adapter or the views.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollListener itself so onScroll can keep each row's header pinned while the list
 * moves; the static fields below are shared with the static nested task and helpers.
 */
public class HomeScreenViewActivity extends FragmentActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Created only when no signed-in user id is known, in order to call SING_IN.
	 */
	decleare_globaly declare_globally;
	/**
	 * Supplies the stored user id sent with the dashboard, login and logout calls in this class.
	 */
	static shareprefenc prefs;

	//loading more view
	static View loadMoreView;
	/**
	 * Set by increase_thread to one past the end of the previous batch, e.g. 11 when the first 10
	 * rows were shown.
	 */
	static int cnt;

	/**
	 * btn_cancel and btn_report both hide hidden_layout, the overlay that show_display reveals.
	 */
	Button btn_cancel,btn_invite, btn_logout, btn_report, btn_refresh;

	// All the view of slider menu
	// Linear View
	LinearLayout linear_logout;
	LinearLayout swipe_btn_my_portpolo, layout_invite;
	// Button view of right slider menu
	Button btnSlide,  swipe_btn_setting, swipe_btn_termpolicy, swipe_btn_home;
	Button swipe_btn_help;

	// All the image button of status bar
	ImageButton img_btn_explore, img_btn_camera, img_btn_profil,
			img_btn_following, img_btn_home;
	/**
	 * progressDialog belongs to logout; pDialog is static so the static get_user_info can dismiss
	 * the dialog opened by load_data_in_webservices or by a load-more tap.
	 */
	ProgressDialog progressDialog;
	static ProgressDialog pDialog;

	/**
	 * Overlay that can be opened without an instance through the static show_display.
	 */
	static RelativeLayout hidden_layout;
	// Direct button
	Button direct_btn_send;
	// loading dialoe and all the static variable
	static ProgressBar photo_progress;
	/**
	 * Static so the static get_user_info and return_data_to_set_in_home_list_view can reach the
	 * server helper created in onCreate.
	 */
	static WebService webserives;
	/**
	 * Index of the next jarray entry to parse; it persists between tasks so every batch resumes
	 * where the last one stopped.
	 */
	static int ic;// array grid view
	static Activity activity;
	/**
	 * Exclusive end of the batch being parsed: 10 at start, raised by 20 per increase_thread and
	 * by one for each duplicate skipped, and clamped to jarray's length whenever it is raised.
	 */
	static int grid_refresh_rate;
	static Context context;
	// web service string
	static StringBuilder web_data;
	/**
	 * The Void argument handed to every execute call in this class.
	 */
	static Void params = null;
	// JSonarray
	static JSONArray jarray;
	static int position = 0;
	/**
	 * Toggled on each tap of btnSlide; it decides which way the next tap scrolls.
	 */
	static boolean menuOut = false;

	/**
	 * Position in global_variable.home_listview_photo_id_contain that the next newer photo is
	 * compared against and inserted at; reset to 0 in onCreate.
	 */
	static int home_list_old_postion;

	static backgroundservices background_services_class;

	home_gridscroll_senser hd1;

	/** The main layout of the activity. */
	swipeview_slider scrollView;

	// Slider menu and main content views
	View swipe_menu;
	View home_tool;

	/**
	 * The number of the view to show initially.
	 */
	int scrollToViewIdx = 1;
	/**
	 * 1 while this screen is in front; the navigation handlers set it to 0 so a running
	 * get_user_info stops adding rows.
	 */
	static int home_screen_active;

	Facebook facebook = new Facebook(HomeScreenViewActivity.APP_ID);

	/**
	 * Created only after the server logout succeeds, right before logoutFromFacebook, which needs
	 * it.
	 */
	AsyncFacebookRunner mAsyncRunner;

	static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Set by a tap on the load-more footer so the next get_user_info shows a spinner dialog; that
	 * task clears it again.
	 */
	static boolean isloadmoreClick=false;
	/**
	 * Five lists that return_data_to_set_in_home_list_view fills with one entry per parsed post;
	 * get_user_info reorders them to match global_variable.set_data.
	 */
	public static ArrayList<Integer> like_status_list = new ArrayList<Integer>(),
			unlike_status_list = new ArrayList<Integer>();
	public static ArrayList<String> like_name = new ArrayList<String>();
	public static ArrayList<String> like_name_userid = new ArrayList<String>();
	public static ArrayList<Integer> total_like_list = new ArrayList<Integer>();

	// list view for showing all loaded data

	static ListView list;

	/**
	 * Shown in list; get_user_info calls notifyDataSetChanged after changing
	 * global_variable.set_data.
	 */
	static CopyOfLoadHomeView_HeaderViewAdapter adapter;
	// Asycntask

	static get_user_info after_scroll_thread;

	// Handler
	 Handler handler;

	/**
	 * Runs once from onCreate: fetches the whole dashboard into web_data, then starts
	 * get_user_info for the first batch.
	 */
	public class load_data_in_webservices extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built from the static context, which onCreate sets before starting this task.
			pDialog = new ProgressDialog(context);

			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(final Void... params) {
			try {
				// The login call runs first and its result is ignored; only the dashboard response
				// is kept.
				webserives.stay_login_info(prefs
						.getuser_id());
				String result = webserives.user_dheshboad(prefs.getuser_id());

				// web_data is replaced only on success; after an exception it keeps its old value,
				// null on first start, and get_user_info adds no rows.
				web_data = new StringBuilder(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// Checked only after the fetch; when offline the first batch is never parsed and only
			// the inline progress bar is hidden.
			if (isNetworkAvailable()) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						executeAsyncTask(new get_user_info(), params);
					else
						new get_user_info().execute(params);

				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				photo_progress.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Sizes the slider's children: the menu at index 0 is made narrower than the screen by the
	 * slide button's width, so the button stays in view while the menu is open.
	 */
	static class SizeCallbackForMenu implements swipeview_slider.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			// Stores the button's measured width for getViewSize; before a layout pass has run it
			// is 0 and the menu takes the full width.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			// Example: w 480 and btnWidth 60 give the menu a width of 420 and every other view the
			// full 480.
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				dims[0] = w - btnWidth;
			}
		}
	}

	/**
	 * Opens or closes the slide-out menu on each tap of btnSlide by scrolling the slider.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		swipeview_slider scrollView;
		View menu;

		public ClickListenerForScrolling(swipeview_slider scrollView,
				View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			// The menu's measured width is how far the slider must scroll to hide the menu again.
			int menuWidth = menu.getMeasuredWidth();

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			// Scrolls to x 20 rather than 0, so the menu opens with its first 20 pixels still off
			// to the left.
			if (!menuOut) {
				// Scroll near the start to reveal menu
				int left = 20;
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			// Flipped as soon as scrolling starts, so the flag records the target position, not
			// the progress of the animation.
			menuOut = !menuOut;
		}
	}

	// The Function is called when activity initially created

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.e("Tag", "On create");

		// Saved statically for the nested tasks and static helpers; close_last_history finishes
		// whichever instance ran onCreate last.
		activity = HomeScreenViewActivity.this;
		context = this;

		// Resets the batch cursor for the new instance: ic 0, first batch ending at 10,
		// newer-photo insert point 0.
		scrollToViewIdx = 1;
		home_list_old_postion = 0;
		home_screen_active = 1;
		ic = 0;

		grid_refresh_rate = 10;
		LayoutInflater inflater = LayoutInflater.from(this);

		// out side menu
		scrollView = (swipeview_slider) inflater.inflate(
				R.layout.screen_scroll_with_list_menu, null);

		// The custom slider is the whole content view; the menu and the home page are inflated
		// separately and handed to it through initViews.
		setContentView(scrollView);

		// menu layout
		swipe_menu = inflater.inflate(
				R.layout.swipe_menu_home, null);

		// Both must exist before the load task starts, because its background thread reads them.
		webserives = new WebService(this);
		prefs = new shareprefenc(this);

		// The home page with the list, the top bar holding btnSlide and the bottom buttons.
		home_tool = inflater.inflate(R.layout.demo_view, null);
		
		
		// Looked up before initViews, which receives a SizeCallbackForMenu that measures this
		// button.
		btnSlide = (Button) ((ViewGroup) home_tool
				.findViewById(R.id.relative_top)).findViewById(R.id.btn_swipe);
		
		
		btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView,
				swipe_menu));
		//
		View[] children = new View[] { swipe_menu, home_tool };
		// Scroll to app (view[1]) when layout finished.
		scrollView.initViews(children, scrollToViewIdx,
				new SizeCallbackForMenu(btnSlide));
		
		

		// out side menu bar
		hidden_layout = (RelativeLayout) findViewById(R.id.relative_hidden);
		// cancel button to cancel exiting window
		btn_cancel = (Button) home_tool.findViewById(R.id.btn_cancel);

		swipe_btn_my_portpolo = (LinearLayout) swipe_menu.findViewById(R.id.swipe_btn_my_portpolio);

		btn_logout = (Button) swipe_menu.findViewById(R.id.btn_logout);
		btn_invite = (Button) swipe_menu.findViewById(R.id.btn_invite);
		
		
		btn_report = (Button) home_tool.findViewById(R.id.btn_report);

		img_btn_explore = (ImageButton) home_tool
				.findViewById(R.id.img_btn_explore);
		img_btn_camera = (ImageButton) home_tool
				.findViewById(R.id.img_btn_camera);
		// progress shown while the photos are being loaded
		photo_progress = (ProgressBar) home_tool
				.findViewById(R.id.photo_progress);
		img_btn_following = (ImageButton) home_tool
				.findViewById(R.id.img_btn_following);
		img_btn_profil = (ImageButton) home_tool
				.findViewById(R.id.img_btn_profil);
		img_btn_home = (ImageButton) home_tool.findViewById(R.id.img_btn_home);
		btn_refresh = (Button) home_tool.findViewById(R.id.btn_refresh);

		// *********************************

		direct_btn_send = (Button) findViewById(R.id.direct_btn_send);
		layout_invite = (LinearLayout) findViewById(R.id.layout_invite);
		linear_logout = (LinearLayout) findViewById(R.id.linear_logout);

		// *****************************************************

		// create a list view

		list = (ListView) findViewById(R.id.list);
		// ******************************for loading more view

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Footer under the feed; it stays hidden until get_user_info shows the first batch.
		loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
		// Added before setAdapter is called, since older ListView versions reject footers added
		// after an adapter is set.
		list.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Makes the next get_user_info open the blocking progress dialog.
				isloadmoreClick=true;
				// Starts a batch at once; the paging check below may start another one.
				increase_thread();
				// Endless-scroll bookkeeping: once the total item count has grown past
				// previousTotal, the pending load counts as finished and currentPage advances.
				if (loading) {
					if (set_totalItemCount > previousTotal) {
						loading = false;
						previousTotal = set_totalItemCount;
						currentPage++;
					}
				}

				// Starts another batch only when no load is pending and the last visible row is
				// within visibleThreshold (5) rows of the end.
				if (!loading
						&& (set_totalItemCount - set_visibleItemCount) <= (set_firstVisibleItem + visibleThreshold)) {
					// load the next page using a background task
					increase_thread();
					loading = true;

				}
			}
		});

		// ***********************************************

		// sign in again when no user id is known

		try {
			// An empty user id, or any exception while reading it, leads to sign-in.
			if (global_variable.user_id.length() < 1) {

				declare_globally = new decleare_globaly(
						HomeScreenViewActivity.this);
				declare_globally.SING_IN();

			}
		} catch (Exception ed) {
			declare_globally = new decleare_globaly(HomeScreenViewActivity.this);
			declare_globally.SING_IN();
		}

		direct_btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each navigation handler starts the next screen and then finishes this one, so
				// coming back means a new instance and a fresh onCreate.
				Intent i = new Intent(context, Direct_Message.class);
				startActivity(i);
				close_last_history();
			}
		});

		// Go to next explore portal screen to show a all photo

		img_btn_explore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancels pending work and sets home_screen_active to 0 before leaving, so a batch
				// that is already running adds no rows.
				cancel_all_thread();
				home_screen_active = 0;
				Intent i = new Intent(getBaseContext(), explore.class);

				startActivity(i);
				close_last_history();
			}
		});


		layout_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				send_invitition();
			}

		});

		linear_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Logout needs the server, so when offline it only shows an alert.
				if (isNetworkAvailable()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						try {
							executeAsyncTask(new logout_webservices(), params);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							executeAsyncTask(new logout_webservices(), params);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {

					CommonMethod cm = new CommonMethod();
					cm.alertMessage(
							"Network error msg",
							"Unable to connect to Internet. Please check your network setting and retry.",
							context);
				}

			}
		});

		img_btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					cancel_all_thread();
					home_screen_active = 0;
					global_variable.page_path_count = "1";
					Intent i = new Intent(getBaseContext(),
							camera_layout.class);
					startActivity(i);
					close_last_history();
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		
		img_btn_following.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							cancel_all_thread();
							home_screen_active = 0;
							Intent i = new Intent(getBaseContext(),
									update_news.class);

							startActivity(i);
							close_last_history();
						} catch (final Exception ex) {
							ex.printStackTrace();
						}
					}
				});

		img_btn_profil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					cancel_all_thread();
					home_screen_active = 0;
					// The profile screen receives the signed-in user's own id through the shared
					// temp_user_id.
					global_variable.temp_user_id = global_variable.user_id;
					Intent i = new Intent(getBaseContext(), username.class);
					startActivityForResult(i, 0);
					close_last_history();
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the overlay and does nothing else.
				hidden_layout.setVisibility(View.GONE);
			}
		});

		btn_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hides the overlay first, then opens the report screen and finishes this one.
				hidden_layout.setVisibility(View.GONE);
				Intent i = new Intent(getBaseContext(), report_photo.class);
				startActivityForResult(i, 0);
				close_last_history();
			}

		});

			swipe_btn_my_portpolo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							cancel_all_thread();
							home_screen_active = 0;
							Intent i = new Intent(getBaseContext(), my_portpolio.class);
							startActivity(i);
							close_last_history();
						} catch (final Exception ex) {
							ex.printStackTrace();
						}
					}
				});


		// ******************************************************************
		// ***************************Asynctask for loading image*********************
		new load_data_in_webservices().execute(params);

		// Created after the load task is started, which is still in time: the task's onPostExecute
		// runs on the main thread, after onCreate has returned.
		adapter = new CopyOfLoadHomeView_HeaderViewAdapter(context);
		list.setAdapter(adapter);

		// This activity's onScroll keeps the row headers pinned.
		list.setOnScrollListener(this);

	}

	@Override
	protected void onResume() {

		Log.e("Tag", "On resume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		Log.e("Tag", "On destroy");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {	
		Log.e("Tag", "On backpressed");
		
		// super is not called, so back only asks for confirmation; the dialog's Yes finishes the
		// activity and ends the process.
		CallConformation();
	
	}
	
	
	/**
	 * Paging state read by the load-more click: previousTotal is the item count when the last load
	 * was seen to finish, and visibleThreshold is how many rows before the end trigger another
	 * load.
	 */
	int previousTotal = 0;
	boolean loading = true;
	int visibleThreshold = 5;
	int currentPage = 10;
	int set_firstVisibleItem;
	int set_visibleItemCount;
	int set_totalItemCount;
	boolean loadingMore = false;

	/**
	 * Nothing to do on state changes; header pinning happens in onScroll.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Widens the batch window by 20 entries and parses it on a new get_user_info. Example: with
	 * grid_refresh_rate 10 and 25 entries in jarray, cnt becomes 11, the end becomes 25, and the
	 * task reads from ic up to index 24.
	 */
	public void increase_thread() {

		if (isNetworkAvailable()) {
			try {
				
				
				cnt = grid_refresh_rate + 1;


				grid_refresh_rate = grid_refresh_rate + 20;

				// jarray is set by the first parse; before that it is null, and the catch below
				// ends the call without starting a task.
				if (jarray.length() < grid_refresh_rate)
					grid_refresh_rate = jarray.length();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					executeAsyncTask(new get_user_info(), params);
				else
					new get_user_info().execute(params);

			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

		}
	}

	// this is for loading data on server

	public static class get_user_info extends AsyncTask<Void, Void, ArrayList<home_set_data>> 
	{
		// rows gathered by the worker; onPostExecute puts them in the feed's list
		ArrayList<home_set_data> new_rows = new ArrayList<home_set_data>(), older_rows = new ArrayList<home_set_data>();

		/**
		 * Opens a dialog only for batches started from the load-more footer; the flag is then
		 * cleared, so later batches started without a tap show no dialog.
		 */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if(isloadmoreClick){
			pDialog = new ProgressDialog(context);

			pDialog.setMessage("Loading....");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.show();
			isloadmoreClick=false;
			}
		}

		/**
		 * Re-parses the stored dashboard response on each run, then walks jarray from ic to
		 * grid_refresh_rate. Each post becomes a newer row, an older row or a skipped duplicate,
		 * decided by comparing its numeric photo_id with the ids already listed.
		 */
		@Override
		protected ArrayList<home_set_data> doInBackground(final Void... params) {
			try {

				if (web_data.equals(null) || web_data.equals(""))
					return null;

				JSONArray jdata = new JSONArray(web_data.toString());
				JSONObject obj = jdata.getJSONObject(0);

				// Rows come only from a first object whose status is "1"; otherwise nothing is
				// added and ic stays where it was.
				if (obj.getString("status").equals("1")) {

					jarray = obj.getJSONArray("user_photo_detail");

					while (ic < grid_refresh_rate) {

							JSONObject jobj = jarray.getJSONObject(ic);

							
							String photoid = jobj.getString("photo_id");
							
							// Ids are compared as numbers; a photo_id that is not numeric throws,
							// and the outer catch ends the whole batch.
							int check_photo_id=Integer.parseInt(photoid);
							home_set_data data;


								try{
									
									// An id larger than the one stored at home_list_old_postion
									// counts as newer than the top of the feed, e.g. 120 against a
									// stored 115. When the list is empty or shorter than that
									// position, get throws and the catch below treats the post as
									// older.
									if(global_variable.home_listview_photo_id_contain.get(home_list_old_postion)<check_photo_id){
									
									data = return_data_to_set_in_home_list_view(jobj,photoid);

									if (home_screen_active == 1) {
										new_rows.add(data);
										// return_data_to_set_in_home_list_view has just appended
										// this post's entries to the end of the five like lists.
										// Moving each last entry to index 0 matches onPostExecute,
										// which inserts every new row at index 0 of set_data.
										for (ArrayList like_list : new ArrayList[] { like_status_list, unlike_status_list, like_name, like_name_userid, total_like_list })
											like_list.add(0, like_list.remove(like_list.size() - 1));
										// The id list keeps newer ids in fetch order, starting at
										// home_list_old_postion.
										global_variable.home_listview_photo_id_contain.add(home_list_old_postion, check_photo_id);
										home_list_old_postion++;
									}
								
								}
									else if(!global_variable.home_listview_photo_id_contain.contains(check_photo_id)){
									
												// A post whose id is not listed yet goes at the end,
												// like its like-list entries.
												if (home_screen_active == 1) {
												data = return_data_to_set_in_home_list_view(jobj,photoid);
												older_rows.add(data);
													global_variable.home_listview_photo_id_contain.add(check_photo_id);
												}
									}
									
									else{
										
									
										// An id that is already listed is skipped, so the window
										// grows by one entry to keep the batch size, clamped to
										// jarray's length.
										grid_refresh_rate=grid_refresh_rate+1;
										
										if (jarray.length() < grid_refresh_rate)
											grid_refresh_rate = jarray.length();
										
									}
								}
								catch (Exception ed){
									
										// Reached when the position lookup fails, e.g. on the
										// first batch with an empty id list; the post is appended
										// as an older row.
										if(home_screen_active==1){
											data = return_data_to_set_in_home_list_view(jobj,photoid);
											older_rows.add(data);
											global_variable.home_listview_photo_id_contain.add(check_photo_id);
											}
									
								}

						
						ic++;
						
					}
					
				}

			} catch (Exception ex) {
				// A parse failure stops the batch; rows collected up to that point are still added
				// by onPostExecute.
				ex.printStackTrace();

			}

			// The result is not used; the rows travel in new_rows and older_rows.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<home_set_data> result) {
			super.onPostExecute(result);

			// Inserting each new row at index 0 reverses their order: new_rows A then B ends with
			// B first.
			for (home_set_data data : new_rows)
				global_variable.set_data.add(0, data);
			global_variable.set_data.addAll(older_rows);
			try
			{
			// If any step here throws, the footer is hidden instead.
			pDialog.dismiss();
			loadMoreView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			photo_progress.setVisibility(View.GONE);
			// Starts backgroundservices after every batch that gets this far.
			context.startService(new Intent(context, backgroundservices.class));
				
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				loadMoreView.setVisibility(View.GONE);
			}

			

		}
	}

	// send invite layout functionality

	public static void send_invitition() {

		// Offers a prefilled invitation mail through the system chooser, with the message/rfc822
		// type asking for apps that send mail; the activity is finished once the chooser has
		// started.
		try {

			final Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			i.putExtra(Intent.EXTRA_SUBJECT, "Invitation for SocioWall");
			i.putExtra(Intent.EXTRA_TEXT,
					"Hey, "
							+ "\nI just downloaded SocioWall on my phone. "
							+ "\n This app is a free camera app that allows you to make image editing to a fantastic and stylish image with the filter using a many available effect with a difference monochrome, sepia and mosaics, and so on.You can easily edit the normal picture."
							+ "\n \nSocioWall is available for Android and we are working for other platform as well."
							+ "\n \nGet it now from http://app.example");

			try {
				context.startActivity(Intent.createChooser(i, "Send mail..."));
				activity.finish();
			} catch (final ActivityNotFoundException ex) {
				ex.printStackTrace();
			}

		} catch (final Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Cancels the tracked task and the adapter's head_thread with interruption; if the first
	 * cancel throws, the second is skipped, and the exception is swallowed so navigation still
	 * goes ahead.
	 */
	protected void cancel_all_thread() {
		try {

			after_scroll_thread.cancel(true);
			adapter.head_thread.cancel(true);

		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs mAsyncRunner to be set first, as logout_webservices does; the listener's callbacks
	 * take no action on success or on failure.
	 */
	public void logoutFromFacebook() {
		mAsyncRunner.logout(this, new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {

				if (Boolean.parseBoolean(response)) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}

		});
	}

	public static void show_display() {

		// Static, so it can be called without an instance; it needs onCreate to have set
		// hidden_layout.
		hidden_layout.setVisibility(View.VISIBLE);

	}


	//Setting value o the home screen
	
	 public static home_set_data return_data_to_set_in_home_list_view(JSONObject jobj,String id)
	 {
		 
		 // Builds one feed row from a post object and, as a side effect, appends one entry to each
		 // of the five static like lists; it returns null when a field is missing or fails to
		 // parse.
		 String Str_HashTag="";
		home_set_data data = null;
		  String likeusername="",photo_id="",like_user_id="",tempstr="",tempstr_id="";
		
		try
		{	
			

			ArrayList<String> comment_list = new ArrayList<String>(),comment_user_id = new ArrayList<String>(),comment_user_name = new ArrayList<String>() ;
			
			ArrayList<tagged_user_data> tagged_list = new ArrayList<tagged_user_data>();
			
			
				String user_name = jobj.getString("username");
				 String[] coment = {""};
				 
				 String userid = jobj.getString("user_id");
				 String delay_time = jobj.getString("time");
				 String uploaded_type = jobj.getString("uploaded_type");
				 String user_image = jobj.getString("user_image");
				 String image = jobj.getString("image");
				 
				 String image_title = jobj.getString("title");
				 String total_comment = jobj.getString("total_comment");
				 String total_like = jobj.getString("total_like");
				 String total_unlike = jobj.getString("total_unlike");
				 String like_status = jobj.getString("like_status");
				 
				 String photo_latitude = jobj.getString("latitude");
				 String photo_longitude = jobj.getString("longitude");
				 String photo_address = jobj.getString("address");
				 
				 String photo_unlike_Status=jobj.getString("unlike_status");
				 String post_photo_id=jobj.getString("photo_id");
				 JSONArray tagged_array=jobj.getJSONArray("tagged_user");
				 JSONArray likeusername_arr=jobj.getJSONArray("user_photo_like");
				 
				 
				 
				 
				 // hash tag
				 if(tagged_array.length()>0)
				 	Str_HashTag=tagged_array.getJSONObject(0).getString("cat_name");
				 // Only the first tag's cat_name becomes the hashtag, and a tagged user is kept
				 // only when its user_id is not empty.
				 for(int t=0;t<tagged_array.length();t++)
				 	if(!tagged_array.getJSONObject(t).getString("user_id").equals(""))
				 		tagged_list.add(new tagged_user_data(tagged_array.getJSONObject(t).getString("user_id"),tagged_array.getJSONObject(t).getString("username")));
				
				
				// at most the first four likers are listed
				int array_len=likeusername_arr.length()>(4)?(4):(likeusername_arr.length());
				// Example: likers ann, me and bob with me signed in give the names "ann,bob", with
				// the ids joined the same way, so the signed-in user's own like is not listed.
				for(int i=0;i<array_len;i++){
				likeusername=likeusername_arr.getJSONObject(i).getString("username");	
				like_user_id=likeusername_arr.getJSONObject(i).getString("user_id");
				
				if(likeusername.equals(global_variable.user_name)){
					
								likeusername="";
								like_user_id="";
				}
							
				
							// the others' names joined by commas; the signed-in user's own like is left out
							if(!likeusername.equals(""))
							{
								String comma=tempstr.equals("")?"":",";
								tempstr=tempstr+comma+likeusername;
								tempstr_id=tempstr_id+comma+like_user_id;
							}
							
				
				
				
				
				// After the loop these three hold the values of the last liker read, and those are
				// what go into the row.
				photo_id=likeusername_arr.getJSONObject(i).getString("photo_id");
				like_user_id=likeusername_arr.getJSONObject(i).getString("user_id");

								}
				
				// Both status fields must parse as integers here, or the method returns null.
				like_status_list.add(Integer.parseInt(like_status));
				unlike_status_list.add(Integer.parseInt(photo_unlike_Status));
				like_name.add(tempstr);
				like_name_userid.add(tempstr_id);
				
				// The count stored is the length of the liker array that was sent, not the
				// total_like field.
				total_like_list.add(likeusername_arr.length());
				
				
				 
				 // latest_comment is a string holding a JSON array of arrays; the first object of
				 // each inner array supplies one comment, URL-decoded as UTF-8, together with its
				 // author.
				 String comnt1 = jobj.getString("latest_comment");
					
					JSONArray object2 = new JSONArray(comnt1);
					if (object2.length() > 0) 
					{
						for (int k = 0; k < object2.length(); k++)
						{
							
			
							JSONArray obj2 = object2.getJSONArray(k);
							JSONObject ob = obj2.getJSONObject(0);

							comment_list.add(URLDecoder.decode(ob.getString("comment"), "UTF-8"));
							comment_user_id.add(ob.getString("user_id"));
							comment_user_name.add(ob.getString("username"));

						}
					}
					
					
					
					// Profile pictures are cached in the two parallel global lists
					// comment_image_name and comment_image_image, matched by name ignoring case.
					Bitmap user_profile_bitmap = null;
					 // check user image in the cached list
								if(global_variable.comment_image_name.contains(user_image)){
										
										
									for(int i=0;i<global_variable.comment_image_name.size();i++){
											
										if(global_variable.comment_image_name.get(i).equalsIgnoreCase(user_image)){
											
											user_profile_bitmap=global_variable.comment_image_image.get(i);
											break;}
											
										}
										
										
									}
									
									else
									{
													
									// Requests the thumbnail by inserting _thumb before the last
									// extension, so "u/pic.jpg" becomes "u/pic_thumb.jpg"; a name
									// with no extension is used unchanged. The loaded bitmap is
									// then cached under that name.
									user_profile_bitmap = webserives.loadBitmap(user_image.replaceFirst("\\.([^./]*)$", "_thumb.$1"));
										global_variable.comment_image_image.add(user_profile_bitmap);
										global_variable.comment_image_name.add(user_image);
									}
								
					data = new home_set_data( userid, id, user_name, image_title, 
							total_like, total_comment, delay_time, user_profile_bitmap, null, coment, uploaded_type,
							like_status, image, comment_list, comment_user_id, user_image, comment_user_name, photo_latitude,
							photo_longitude, photo_address,total_unlike,Str_HashTag,likeusername,photo_id,like_user_id,photo_unlike_Status,tagged_list,post_photo_id);

	 }
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		 return data;
		
	 }
	
	 /**
	  * These getters return the static lists themselves, so callers share them with the parsing
	  * code.
	  */
	 public ArrayList<Integer> getList_like(){
		return like_status_list;
		 
	 }
	 public ArrayList<Integer> getList_unlike(){
			return unlike_status_list;
			 
		 }

	 public ArrayList<String> getList_likename(){
		return like_name;
		 
	 }
	 
	 public ArrayList<String> get_List_likename_id(){
			return like_name_userid;
			 
		 }
	 
	 
	 public ArrayList<Integer> get_List_totallike(){
			return total_like_list;
			 
		 }

	 /**
	  * Static and reads the static context, so it works only after onCreate; it returns true only
	  * for an active network that is connected.
	  */
	 public static boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}

	 /**
	  * Finishes the activity saved in onCreate, which is the instance created last.
	  */
	 public static void close_last_history()
		{
			activity.finish();	 
		}
	 
	 
	 //******	

	 
	 
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	 public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
	        // On Honeycomb and later a plain execute runs tasks one at a time, so the thread pool
	        // lets batches and logout run alongside other tasks.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	        } else {
	            asyncTask.execute(params);
	        }
	    }
	 
	 
	 //***************
	 
	 //**********Logout********
	 
	 
	 public class logout_webservices extends AsyncTask<Void,Void,String>
		{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Shows a spinner that cannot be cancelled until the server answers.
				progressDialog = ProgressDialog.show(HomeScreenViewActivity.this,context.getString(R.string.app_name), context.getString(R.string.please_wait),true);
			}

			@Override
			protected String doInBackground(Void... params) {
				String result_data = null;
				try {
					String result = webserives.user_logout(prefs.getuser_id());

					JSONObject jobj = new JSONObject(result);
					// A response that is not a JSON object with a status field maps to "0".
					result_data = jobj.getString("status");

				} catch (JSONException e) {
					e.printStackTrace();
					result_data = "0";
				}
				return result_data;
			
			}

			@Override
			protected void onPostExecute(String result) 
			{
			
				progressDialog.dismiss();
				try
				{
					// Only status "1" signs the user out; a null result throws and is swallowed,
					// leaving the user on this screen.
					if(result.equalsIgnoreCase("1"))
					{
						// Clears the stored login, the shared list data and the in-memory user id
						// before the Facebook session is dropped and the sign-in screen opens.
						prefs.logout();
						decleare_globaly.clear_all_listview();
						global_variable.user_id = "";
						
						mAsyncRunner = new AsyncFacebookRunner(facebook);                 // Log Out that clear the Facebook Token on application

						logoutFromFacebook();

						decleare_globaly.close_expected_windows();
						
						
						
						Intent i = new Intent(getBaseContext(), signin.class);
						startActivityForResult(i, 0);
						close_last_history();
					}				
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}


	 }
	 
	 public void CallConformation(){
	try{
	
			AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("SocioWall");
			// setCancelable(false) means back and outside taps cannot dismiss the dialog; one of
			// its two buttons must be used.
			alertDialogBuilder.setMessage("Are you sure want to exit from application ? Click yes to exit")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						HomeScreenViewActivity.this.finish();
						// System.exit ends the whole process, not just this screen.
						System.exit(0);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {dialog.cancel();}});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					}
					catch(Exception ex)
					{
							ex.printStackTrace();
					}

		
	}
	 
	 
	 // *********** End of the Logout
	 
	 ///*********************On Scroll***************************
	 
	public  void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// Walks the row views on screen; index 0 is the top visible row.
			for (int i = 0; i < list.getChildCount(); i++) {
				View v1 = list.getChildAt(i);
				// Each row's ViewHolder is taken from its tag; a row without one throws, and the
				// catch ends this pass silently.
				CopyOfLoadHomeView_HeaderViewAdapter.ViewHolder holder1 = (CopyOfLoadHomeView_HeaderViewAdapter.ViewHolder) v1.getTag();

				// The first visible row keeps its header on screen
				// unless it has already stuck to the top.
				if (i == 0) {
					// isFirst means the header has been pushed down to the row's bottom edge;
					// headerStickToTop means the row has moved up since the last call.
					boolean isFirst = v1.getHeight() <= holder1.header
							.getBottom();
					boolean headerStickToTop = (holder1.previousTop - v1
							.getTop()) > 0;

					// Check if the header has stuck to the
					// top of the screen or not.
					if (isFirst && headerStickToTop) {
						// When both hold, the header is left where it is and the row carries it
						// off the screen.
						continue;
					}

					// Move the header by how much the row has
					// been scrolled since the last call.
					int offset = holder1.previousTop - v1.getTop();
					// Example: previousTop 0 and a row top now at -30 give an offset of 30, which
					// moves the header down by as much as the row moved up, so it stays at the top
					// of the list.
					holder1.previousTop = v1.getTop();
					holder1.header.offsetTopAndBottom(offset);
					holder1.header.invalidate();
				}

				// Reset the header position of the other rows so
				// that it doesn't stick to the top of the screen.
				else if (holder1.header.getTop() != 0) {
					// Negating the current top puts the header back at the top of its row, e.g. a
					// top of 40 gives a move of -40.
					int moveToY = holder1.header.getTop() * -1;
					holder1.header.offsetTopAndBottom(moveToY);
					holder1.previousTop = 0;
					holder1.header.invalidate();
				}
			}
		} catch (Exception ex) {
		}
	}
	 

}
