/*
 * Shows the signed-in user's direct messages as a list, and provides the header and bottom-bar
 * buttons that leave for other screens. onCreate binds a Direct_message_listview_adapter to the
 * ListView and then starts the nested user_album_list task from the main thread. That task fetches
 * the message list for global_variable.user_id and decodes it into parallel arrays that hold three
 * images per message. It then publishes those arrays into global_variable fields, which the
 * adapter reads by row index. Every navigation handler first calls cancel_all_thread and
 * stop_servies, then starts the next screen and finishes this one.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Direct_Message extends Activity {
	/**
	 * Runs one fetch: it shows a progress dialog on the UI thread, does the network and JSON work
	 * in the background, and swaps the shared arrays back on the UI thread. Like any AsyncTask
	 * instance it can execute only once, so a new fetch needs a new instance.
	 */
	public class user_album_list extends AsyncTask<Void, Void, String> {
		// the messages are read into these and handed to the list on the UI thread
		String[] my_ids, msg_user_id, msg_username, msg_to_user_id, msg_to_username, msg_to_userImage_name,
				msg_userImage_name, msg_image, msg_time;
		Bitmap[] msg_image_bitmap, msg_to_userImage, msg_userImage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the outer progressDialog field so that both the UI-thread
			// runnable and onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(
					Direct_Message.this.context,
					Direct_Message.this.context
							.getString(R.string.app_name),
					Direct_Message.this.context
							.getString(R.string.please_wait));

		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				web_data = webservices
						.user_album_list(global_variable.user_id);
				Log.e("global_variable.user_id", global_variable.user_id);
				Log.e("web_data", web_data);
				// A body of "null" or "" (case ignored) skips parsing entirely. The shared arrays
				// then keep what they already held, and only onPostExecute closes the dialog.
				if (!web_data.equalsIgnoreCase("null") && !web_data.equalsIgnoreCase("")) {
					current_positon = new_current_positon + 1;
					JSONArray jarray = new JSONArray(web_data);
					// Only the first element of the top-level array is read. It carries the status
					// and, when the status is "1", a "data" array with one object per message.
					JSONObject jobject = jarray.getJSONObject(0);
					String status = jobject.getString("status");
					Log.e("Status", status.toString());
					if (status.equals("1")) {
						jarray = jobject.getJSONArray("data");
						// Every array is sized to the data length, so index i means the same
						// message in each one. For example, three messages give length 3
						// everywhere, and the adapter's getCount then reports 3.
						my_ids = new String[jarray.length()];
						
						msg_user_id = new String[jarray.length()];
						msg_username = new String[jarray.length()];
						
						msg_to_user_id = new String[jarray.length()];
						msg_to_username = new String[jarray.length()];
						msg_to_userImage_name = new String[jarray.length()];
						
						msg_userImage_name = new String[jarray.length()];
						msg_image = new String[jarray.length()];
						msg_time = new String[jarray.length()];
						msg_image_bitmap = new Bitmap[jarray.length()];
						msg_to_userImage = new Bitmap[jarray.length()];
						msg_userImage = new Bitmap[jarray.length()];
						for (int i = 0; i < jarray.length(); i++) {
							Log.e("working", "working");
							JSONObject jobj = jarray.getJSONObject(i);
							// getString throws when a key is missing, which aborts the whole
							// parse. So a single malformed message leaves the shared arrays
							// unchanged.
							my_ids[i] = jobj.getString("id");
							msg_user_id[i] = jobj.getString("user_id");
							msg_to_user_id[i] = jobj.getString("to_user_id");
							
							msg_username[i] = jobj.getString("username");
							msg_to_username[i] = jobj.getString("to_username");
							
							msg_to_userImage_name[i] = jobj.getString("to_userImage");							
							msg_userImage_name[i] = jobj.getString("userImage");
							
							msg_image[i] = jobj.getString("name");
							msg_time[i] = jobj.getString("time");

							// The three image loads share one try. If the first load throws, the
							// other two images for that message stay null, but the loop still
							// moves on to the next message.
							try {
								msg_image_bitmap[i] = webservices
										.loadshareBitmap(msg_image[i]);
								msg_to_userImage[i] = webservices
										.loadBitmap(msg_to_userImage_name[i]);
									
								msg_userImage[i] = webservices
										.loadBitmap(msg_userImage_name[i]);

							} catch (Exception e) {

							}
							

						}
						// The arrays are handed over and notifyDataSetChanged is called on the UI
						// thread, where the ListView reads them. All fields change inside one
						// runnable, so the list never redraws between two assignments with arrays
						// of different lengths.
						Direct_Message.this.runOnUiThread(new Runnable() {
							public void run() {
								global_variable.my_ids = my_ids;
								global_variable.msg_user_id = msg_user_id;
								global_variable.msg_username = msg_username;
								global_variable.msg_to_user_id = msg_to_user_id;
								global_variable.msg_to_username = msg_to_username;
								global_variable.msg_to_userImage_name = msg_to_userImage_name;
								global_variable.msg_userImage_name = msg_userImage_name;
								global_variable.msg_image = msg_image;
								global_variable.msg_time = msg_time;
								global_variable.msg_image_bitmap = msg_image_bitmap;
								global_variable.msg_to_userImage = msg_to_userImage;
								global_variable.msg_userImage = msg_userImage;
								madpt.notifyDataSetChanged();
								progressDialog.dismiss();
							}
						});

					}		

				}
			} catch (Exception e) {
				// Any network or parse exception ends up here. The task then returns null, and
				// onPostExecute still runs.
				Log.e("what is excep", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Refreshes the list even when nothing new was published.
				madpt.notifyDataSetChanged();
				// the task can end without any data, so close the dialog here too
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

		}

	}
	
	

	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * there.
	 */
	private Handler mHandler = new Handler();
	HomeScreenViewActivity.get_user_info after_scroll_thread;
	CopyOfLoadHomeView_HeaderViewAdapter sectionedAdapter;
	Context context;
	View footerview, home_tool;
	Button direct_btn_back, direct_btn_refresh, direct_btn_add;
	ImageButton img_btn_explore, img_btn_camera, img_btn_profil, img_btn_home,
			img_btn_following;
	ProgressDialog progressDialog;
	private Activity activity;
	static String web_data;
	int home_screen_active, current_positon, new_current_positon;
	/**
	 * These are static, so each new Direct_Message replaces the values set by an earlier instance.
	 */
	static Direct_message_listview_adapter madpt;
	static WebService webservices;
	static Intent background_services_intent;
	static backgroundservices background_services_class;
	static ListView message_listview;
	static ByteArrayOutputStream outputStream1;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct__message);
		context = this;
		message_listview = (ListView) findViewById(R.id.message_listview);
		
		// The adapter is attached before the fetch starts, so the list can draw whatever
		// global_variable already holds, or zero rows, while the dialog shows.
		madpt = new Direct_message_listview_adapter(context);
		message_listview.setAdapter(madpt);
		
		webservices = new WebService(Direct_Message.this);
		// The background thread only posts back to mHandler, so the task is created and executed
		// on the main thread. On Honeycomb and later, THREAD_POOL_EXECUTOR lets it run alongside
		// other tasks instead of queueing behind them on the serial default executor.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void run() {

						try {
							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new Direct_Message.user_album_list()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new Void[0]);
							} else {
								new Direct_Message.user_album_list().execute(
										new Void[0]);
							}

						} catch (Exception e) {
						}

					}
				});
			}
		};
		new Thread(r).start();
		// Built here so that stop_servies can stop the service through it.
		background_services_intent = new Intent(context,backgroundservices.class);


		direct_btn_back = (Button) findViewById(R.id.direct_btn_back);
		direct_btn_refresh = (Button) findViewById(R.id.direct_btn_refresh);
		direct_btn_add = (Button) findViewById(R.id.direct_btn_add);

		direct_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back returns RESULT_OK with an empty intent to the screen that started this one.
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});
		direct_btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					// Same steps as the camera button. The only difference is the page_path_count
					// value set before opening camera_layout: "8" here, "1" there.
					cancel_all_thread();
					stop_servies();
					home_screen_active = 0;
					global_variable.page_path_count = "8";
					Intent i = new Intent(getBaseContext(),
							camera_layout.class);
					startActivity(i);
					finish();
				} catch (Exception e) {
				}

			}
		});

		img_btn_explore = (ImageButton) findViewById(R.id.img_btn_explore);

		img_btn_camera = (ImageButton) findViewById(R.id.img_btn_camera);

		img_btn_profil = (ImageButton) findViewById(R.id.img_btn_profil);

		img_btn_home = (ImageButton) findViewById(R.id.img_btn_home);
		img_btn_following = (ImageButton) findViewById(R.id.img_btn_following);

		img_btn_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					cancel_all_thread();
					stop_servies();
					home_screen_active = 0;
					global_variable.page_path_count = "1";
					Intent i = new Intent(getBaseContext(),
							camera_layout.class);
					startActivity(i);
					finish();

				} catch (Exception e) {
				}

			}
		});

		img_btn_following.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					cancel_all_thread();
					stop_servies();
					home_screen_active = 0;

					Intent i = new Intent(getBaseContext(), update_news.class);
					startActivity(i);
					finish();

				} catch (Exception e) {
				}

			}
		});

		img_btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					cancel_all_thread();
					stop_servies();
					home_screen_active = 0;

					Intent i = new Intent(getBaseContext(),
							HomeScreenViewActivity.class);
					startActivity(i);
					finish();

				} catch (Exception e) {
				}

			}
		});

		img_btn_explore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				cancel_all_thread();
				stop_servies();
				home_screen_active = 0;

				Intent i = new Intent(getBaseContext(), explore.class);
				startActivity(i);
				finish();

			}
		});

		img_btn_profil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					cancel_all_thread();
					stop_servies();
					home_screen_active = 0;

					// temp_user_id is set to the signed-in user's own id before the username
					// screen opens.
					global_variable.temp_user_id=global_variable.user_id;

					Intent i = new Intent(getBaseContext(), username.class);
					startActivityForResult(i, 0);

					finish();
				} catch (Exception e) {
				}

			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.direct__message, menu);
		return true;
	}

	/**
	 * Errors are swallowed so the calling button still navigates.
	 */
	public void stop_servies() {
		try {
			stopService(background_services_intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Both cancels sit in one try, so if the first throws, the second is skipped. Errors are
	 * swallowed so the calling button still navigates.
	 */
	protected void cancel_all_thread() {
		try {
			after_scroll_thread.cancel(true);
			sectionedAdapter.head_thread.cancel(true);
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen, and the event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
