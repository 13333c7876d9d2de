/*
 * Shows a grid of dashboard photo and video thumbnails and loads them in windows of fifteen
 * entries. load_data_in_webservices fetches the JSON into web_data. get_explore_images tasks then
 * read entries from index i up to refresh_array_number, download thumbnails, and append them to
 * the parallel lists in global_variable that the cursor_explore adapter shows. Each task stops
 * after a couple of images so the grid updates, and its onPostExecute starts the next task until
 * the window is filled, which enables the refresh button. The fields i, j, jarray, destroy_thread
 * and refresh_array_number are shared by these tasks and the click handlers.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class explore extends Activity {

	decleare_globaly declare_globally;
	Button btn_serch, btn_refresh;
	ImageButton img_btn_home, img_btn_profil, img_btn_following,
			img_btn_camera;
	cursor_explore adpt;
	ProgressBar photp_progess;
	get_explore_images explore_thread;
	/**
	 * i is the next jarray index to read and keeps its value across tasks and refreshes; j counts
	 * the entries visited by the current task.
	 */
	int i = 0, j = 0;
	Void params = null ;
	ArrayList<Bitmap> uploaded_images = new ArrayList<Bitmap>();
	ArrayList<String> photo_userid = new ArrayList<String>();
	ArrayList<String> photo_id = new ArrayList<String>();
	WebService webserives;
	/**
	 * Set to 1 to make a running task skip its remaining entries, either when leaving the screen
	 * or once loading is done; 0 lets loading continue.
	 */
	int destroy_thread;

	JSONArray jarray;
	String web_data;
	/**
	 * Exclusive end of the jarray window to load; it grows by 15 per refresh and is capped at
	 * jarray.length().
	 */
	int refresh_array_number;
	Context context=this;
	/**
	 * Static so that close_last_history can finish the most recently created explore screen.
	 */
	static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explore);
		destroy_thread = 0;
		btn_serch = (Button) findViewById(R.id.edt_search_user_hashtag);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		GridView gridview = (GridView) findViewById(R.id.gridview_explore);
		img_btn_home = (ImageButton) findViewById(R.id.img_btn_home);
		webserives = new WebService(explore.this);

		adpt = new cursor_explore(explore.this);
		activity=this;

		gridview.setAdapter(adpt);

		// Stays disabled until a loading run ends in onPostExecute.
		btn_refresh.setEnabled(false);
		
		//get user id from shared prefrence
		if (global_variable.user_id.length() < 1) {
			declare_globally = new decleare_globaly(explore.this);
			declare_globally.SING_IN();
		}

		// Starting i at the size of the global list resumes after the images already held from an
		// earlier visit instead of loading them again.
		i = global_variable.explore_images_download.size();
		explore_thread = new get_explore_images();
		photp_progess = (ProgressBar) findViewById(R.id.photo_progress);
		img_btn_camera = (ImageButton) findViewById(R.id.img_btn_camera);
		img_btn_following = (ImageButton) findViewById(R.id.img_btn_following);
		img_btn_profil = (ImageButton) findViewById(R.id.img_btn_profil);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				try {
					// The grid position indexes three parallel lists, so they must keep the same
					// length and order; an out-of-range position shows the exception as a toast.
					global_variable.Temp_photo_id = global_variable.explore_images_id
							.get(position);
					global_variable.temp_user_id = global_variable.explore_images_user_id
							.get(position);
					global_variable.Temp_photo_image = global_variable.explore_images_download
							.get(position);
					Intent i = new Intent(getBaseContext(), photo_page.class);
					startActivity(i);

				} catch (Exception e) {
					Toast.makeText(getBaseContext(), e.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		/***************** REFRESH BUTTON FOR GETTING 15 MORE IMAGES *******************************/
		refresh_array_number = 15;
		// Because i is not reset, the first refresh clears the lists and loads only entries 15 to
		// 29; with 20 entries, the window becomes 30, is capped at 20, and loads entries 15 to 19.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/******** CHECK THE INTERNET CONNECTION STATUS **********************/
				if(isNetworkAvailable()){
				try {
					// The click acts only while jarray has entries past the current window;
					// otherwise it does nothing.
					if (refresh_array_number < jarray.length()) {
						
						global_variable.explore_images_download.clear();
						global_variable.explore_images_id.clear();
						global_variable.explore_images_user_id.clear();
						global_variable.explore_images_type.clear();
						destroy_thread = 0;
						refresh_array_number = refresh_array_number + 15;
						if (refresh_array_number > jarray.length()) {
							refresh_array_number = jarray.length();
						}
						start_thread_for_images();
						btn_refresh.setEnabled(false);
						btn_refresh.setBackgroundResource(R.drawable.refresh_button_blank);
						photp_progess.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				}else{
					//ALERT MESSAGE OF NETWORK 
					CommonMethod cm = new CommonMethod();
					String title = "Network error msg";			
					String msg = "Unable to connect to Internet. Please check your network setting and retry.";
					cm.alertMessage(title, msg, context);
				}
			}
		});

		/***************** GO TO THE SEARCH PAGE CLASS *******************************/
		btn_serch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), search_hashtag.class);
				startActivity(i);
			}
		});

		/***************** GO TO THE HOME PAGE FROM HERE *******************************/
		img_btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				explore_thread.cancel(true);
				// Any loading task still running skips its remaining entries once this is 1,
				// before the screen finishes.
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(),
						HomeScreenViewActivity.class);
				startActivityForResult(i, 0);
				explore.this.finish();
			}
		});
		/***************** GO TO THE CAMERA CLASS *******************************/
		img_btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				explore_thread.cancel(true);
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), camera_layout.class);
				startActivity(i);
				global_variable.page_path_count = "2";
				explore.this.finish();
			}
		});

		/***************** GO TO THE UPDATE NEWS CLASS *******************************/

		img_btn_following.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				explore_thread.cancel(true);
				destroy_thread = 1;
				Intent i = new Intent(getBaseContext(), update_news.class);
				startActivity(i);
				explore.this.finish();
			}
		});
		img_btn_profil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				explore_thread.cancel(true);
				destroy_thread = 1;
				/***************** GO TO THE USER PROFILE CLASS *******************************/
				global_variable.temp_user_id=global_variable.user_id;
				Intent i = new Intent(getBaseContext(), username.class);
				startActivityForResult(i, 0);
				explore.this.finish();
			}
		});
		
		
		/*********** CALL DATA FOR LOAD EXPLORE PAGE ****************************************/
		try {
			// Loading starts here, and the rest of the chain is started from the tasks'
			// onPostExecute methods.
			executeAsyncTask(new load_data_in_webservices(), params);
		} catch (Exception e) {
		}

	}

	/*************************** GET THE IMAGE DATA FROM AVAILABLE ARRAY *****************************/
	private class get_explore_images extends AsyncTask<Void , Void, String> {
		// the images read, handed to the grid's lists on the UI thread
		ArrayList<Bitmap> new_images = new ArrayList<Bitmap>();
		ArrayList<String> new_ids = new ArrayList<String>(), new_user_ids = new ArrayList<String>(), new_types = new ArrayList<String>();
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Each task parses web_data again and replaces jarray; a response without status 1
				// ends loading with "0".
				if (web_data != null && !web_data.equals("")) {

					JSONArray jsonMainNode = new JSONArray(web_data);
					JSONObject jobject = jsonMainNode
							.getJSONObject(0);
					String status = jobject.getString("status");

					if (status.equals("1")) {

						jarray = jobject
								.getJSONArray("user_photo_detail");

						if (jarray.length() < refresh_array_number) {
							refresh_array_number = jarray.length();
						}
						// Because i is a field, the loop continues from where the previous task
						// stopped.
						for (; i < refresh_array_number; i++) {

							if (destroy_thread == 0) {
								// j counts every index visited, including entries skipped as
								// duplicates.
								j = j + 1;
								JSONObject jobj = jarray.getJSONObject(i);

								// An entry whose photo_id appears exactly once in the global list
								// is skipped as already shown; a count of zero or more than one
								// adds it.
								if (Collections.frequency(
										global_variable.explore_images_id,
										jobj.getString("photo_id")) != 1) {
									String userid = jobj.getString("user_id");
									String photoid = jobj.getString("photo_id");
									String image = jobj.getString("image");
									String upload_tyrpe = jobj
											.getString("uploaded_type");
									Bitmap uploaded_image = null;
									// For images, the last extension is replaced with _thumb plus
									// that extension; for videos, .mp4 becomes _thumb.jpg. A
									// failed image download leaves a null bitmap that is still
									// added.
									if (upload_tyrpe
											.equalsIgnoreCase("image")) {
										try {
											uploaded_image = webserives
													.loadBitmap(image.replaceFirst(
															"\\.([^./]*)$", "_thumb.$1"));
										} catch (Exception e) {

										}

									} else {
										uploaded_image = webserives
												.loadBitmap(image.replace(
														".mp4", "_thumb.jpg"));
									}
									if (j > 2) {// stop after a few images so the grid gets refreshed
										// The return at j = 3 happens before i++, so the third
										// thumbnail is dropped and its index is read again by the
										// next task; each task therefore adds at most two images.
										return "1";
									}
									new_images.add(uploaded_image);
									new_ids.add(photoid);
									new_user_ids.add(userid);
									new_types.add(upload_tyrpe);
								}
							}
						}
						return "1";
					}
				}
			} catch (Exception e) {
			}
			// no data, a failed status or an error: "0" ends the loading
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// The lists shared with the adapter are changed only here, on the UI thread, before
			// the grid is told to redraw.
			global_variable.explore_images_download.addAll(new_images);
			global_variable.explore_images_id.addAll(new_ids);
			global_variable.explore_images_user_id.addAll(new_user_ids);
			global_variable.explore_images_type.addAll(new_types);
			adpt.notifyDataSetChanged();
			
			/******** CHECK THE INTERNET CONNECTION STATUS **********************/
			if(isNetworkAvailable()){
			try {
				
				
				// Another task starts only if the last one returned "1" and the window is not yet
				// filled; j is reset so that task can add two more images.
				if (result.equals("1") && i < refresh_array_number) {
					j = 0;
					start_thread_for_images();
					photp_progess.setVisibility(View.VISIBLE);
				} else {
					//ENABLE REFRESH BUTTON
					btn_refresh.setEnabled(true);
					//SET REFRESH BACKGROUND
					btn_refresh.setBackgroundResource(R.drawable.refresh_button);
					//HIDE PROGRESS OF DOWNLOADING IMAGES FROM SERVER
					photp_progess.setVisibility(View.GONE);
					//STOP THREAD OF DOWNLOADING EXPLORE IMAGES FROM SERVER
					destroy_thread = 1;
				}
			} catch (Exception e) {}
			}else{
				//ALERT MESSAGE OF NETWORK 
				CommonMethod cm = new CommonMethod();
				String title = "Network error msg";			
				String msg = "Unable to connect to Internet. Please check your network setting and retry.";
				cm.alertMessage(title, msg, context);
			}
		}
	}

	/*************************** START THREAD FOR GETTING IMAGE DATA FROM AVILABLE ARRAY LISST ***********************************************/

	private void start_thread_for_images() {
		try {
			executeAsyncTask(new get_explore_images(), params);
		} catch (Exception e) {
		}
	}
	/*************************** CALL WEB SERVICES FOR GET THE ARRAY OF IMAGES AND PHOTO ID ***********************************************/

	public class load_data_in_webservices extends AsyncTask<Void , Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {

			// Runs the network call off the UI thread; get_explore_images reads the response
			// string afterwards.
			web_data = webserives.user_dheshboad(global_variable.user_id);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if(isNetworkAvailable()){
				start_thread_for_images();
				}else{
					//ALERT MESSAGE OF NETWORK 
					CommonMethod cm = new CommonMethod();
					String title = "Network error msg";			
					String msg = "Unable to connect to Internet. Please check your network setting and retry.";
					cm.alertMessage(title, msg, context);
				}
		}
	}
	/********************* CHECK THE INTERNET CONNECTION****************************************/
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when an active network exists and reports itself connected.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/*****************  CLOSE HISTORY WINDOWS ***************************************/
	public static void close_last_history() {
		// Finishes the most recent explore screen; with none created this throws, and
		// close_expected_windows catches the exception.
		activity.finish();
	}
	
	/********* run the asynctask in parallel on API 11 and above ******************/
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
			T... params) {
		// On API 11 and above, the thread pool is requested explicitly so that loading tasks are
		// not queued one after another.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					params);
		} else {
			asyncTask.execute(params);
		}
	}

}
