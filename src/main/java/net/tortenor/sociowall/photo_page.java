/*
 * Shows a single uploaded photo or video, chosen through global_variable.Temp_photo_id, and lets
 * the user like or unlike it, open comments, report it, open the owner's page or move to other
 * tabs. onCreate wires every listener and shows the cached global_variable.Temp_photo_image at
 * once. If a network is up it then runs get_photo_info, whose background step fetches and parses
 * the post JSON into this activity's fields and loads both bitmaps; its UI-thread step fills the
 * views. The like and unlike tasks read the status strings that this load set and send the toggle
 * through WebService. On a non-null reply they update the button backgrounds and counters through
 * set_total_like and set_total_unlike. Every task is started through executeAsyncTask.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class photo_page extends Activity {
	/**
	 * Holds this activity so the anonymous listeners and tasks can fetch strings and show alerts.
	 */
	Context context;
	Button btn_more, btn_comment, btn_like, btn_unlike, btn_cancel, btn_back,
			btn_total_comment, btn_total_like, btn_total_unlike, btn_report,
			btn_refresh;
	ImageButton img_btn_profil, img_btn_home, img_btn_explore, img_btn_camera,
			img_btn_following;
	ImageView profil_pic, photo, video_play;
	RelativeLayout relative_hide;
	TextView txt_time, txt_username, txt_photo_title;
	WebService webservices;
	/**
	 * Post details written by get_photo_info in the background and read on the UI thread
	 * afterwards; the count and status strings are also changed by the like and unlike tasks.
	 * like_status and unlike_status hold "1" when the current user has liked or unliked the post.
	 */
	String lanuage, username, time, title, total_like, like_status,
			total_comment, total_unlike, unlike_status,
			upload_image_name, upload_type, file_address;
	Bitmap user_image = null, upload_image = null;
	/**
	 * A null Void handed to each task as its only argument; no task reads its arguments.
	 */
	Void params = null;
	ProgressDialog progressDialog;
	/**
	 * Set to the instance that last ran onCreate, so close_last_history can finish it from another
	 * class.
	 */
	static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_page);
		// initialize objects
		context = this;
		webservices = new WebService(this);
		activity = this;
		// Define the current language type
		Locale locale = this.getResources().getConfiguration().locale;
		lanuage = locale.getLanguage();

		// find the controls that for access
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_like = (Button) findViewById(R.id.btn_like);
		btn_unlike = (Button) findViewById(R.id.btn_unlike);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_back = (Button) findViewById(R.id.btn_back);
		video_play = (ImageView) findViewById(R.id.img_video_play);
		profil_pic = (ImageView) findViewById(R.id.img_user_profil_pic);
		photo = (ImageView) findViewById(R.id.img_photo_holder);
		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_photo_title = (TextView) findViewById(R.id.txt_photo_title);
		btn_total_comment = (Button) findViewById(R.id.btn_total_comments);
		btn_total_like = (Button) findViewById(R.id.btn_total_like);
		btn_total_unlike = (Button) findViewById(R.id.btn_total_unlike);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		relative_hide = (RelativeLayout) findViewById(R.id.relative_hidden);
		img_btn_explore = (ImageButton) findViewById(R.id.img_btn_explore);
		img_btn_camera = (ImageButton) findViewById(R.id.img_btn_camera);
		img_btn_following = (ImageButton) findViewById(R.id.img_btn_following);
		img_btn_home = (ImageButton) findViewById(R.id.img_btn_home);
		img_btn_profil = (ImageButton) findViewById(R.id.img_btn_profil);
		btn_report = (Button) findViewById(R.id.btn_report);

		// set controls events
		// -----------------------------------------

		// hide the more menu when the photo belongs to the current user
		if (global_variable.temp_user_id.equalsIgnoreCase(global_variable.user_id))
			btn_more.setVisibility(View.GONE);
		// update the like status
		photo.setOnLongClickListener(new View.OnLongClickListener() {

			// A long press on the photo toggles the like just as btn_like does; returning false
			// does not mark the long press as consumed.
			@Override
			public boolean onLongClick(View arg0) {
				try {
					get_like_state();
				} catch (Exception e) {
				}
				return false;
			}
		});

		btn_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the more panel first so it is not still open when the report screen
				// returns.
				relative_hide.setVisibility(View.GONE);
				Intent i = new Intent(getBaseContext(), report_photo.class);
				startActivityForResult(i, 0);

			}
		});

		// ----------------------------------------------------------
		img_btn_profil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Overwrites the id this page was opened with by the signed-in user's id before
				// opening username, then finishes this page.
				global_variable.temp_user_id = global_variable.user_id;
				Intent i = new Intent(getBaseContext(), username.class);
				startActivity(i);
				finish();
			}
		});

		img_btn_explore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), explore.class);
				startActivity(i);
				finish();
			}
		});

		img_btn_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), camera_layout.class);
				startActivity(i);
				global_variable.page_path_count = "1";
				finish();
			}
		});

		img_btn_following.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), update_news.class);
				startActivity(i);
				finish();
			}
		});

		img_btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(),
						HomeScreenViewActivity.class);
				startActivityForResult(i, 0);
				finish();
			}
		});

		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Reloads all post details, showing the progress dialog again.
					start_thread();
				} catch (Exception e) {
				}
			}
		});
		txt_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// open the selected user page
					open_username_page();
				} catch (Exception e) {
				}
			}
		});

		profil_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// open the selected user page
					open_username_page();
				} catch (Exception e) {
				}
			}
		});

		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reveals the hidden panel that holds the report and cancel buttons; both of them
				// hide it again.
				relative_hide.setVisibility(View.VISIBLE);
			}
		});

		btn_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					get_like_state();
				} catch (Exception e) {
				}
			}
		});

		btn_unlike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					get_unlike_state();
				} catch (Exception e) {
				}
			}
		});

		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), comment_page.class);
				startActivity(i);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				relative_hide.setVisibility(View.GONE);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				// Hands RESULT_OK and an empty intent back to whichever activity started this one
				// for a result.
				setResult(RESULT_OK, i);
				finish();
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// upload_type is null until the details are loaded
				if ("video".equalsIgnoreCase(upload_type)) {
					// Passes the remote file to any app that can play video/mp4. The URL is the
					// shared download base followed by file_address, the post's "image" value. For
					// image posts nothing happens.
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW);
					Uri data = Uri
							.parse(global_variable.web_adress_image_download
									+ file_address);

					intent.setDataAndType(data, "video/mp4");
					context.startActivity(intent);
				}
			}
		});

		video_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same action as tapping the photo, so the play overlay and the photo open the
				// same stream.
				if (upload_type.equalsIgnoreCase("video")) {
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW);
					Uri data = Uri
							.parse(global_variable.web_adress_image_download
									+ file_address);

					intent.setDataAndType(data, "video/mp4");
					context.startActivity(intent);
				}
			}
		});
		// --------------------------------------------------------------
		photo.setImageBitmap(global_variable.Temp_photo_image);
		// test internet status
		if (isNetworkAvailable()) {
			// start thread and fill controls
			start_thread();
		} else {
			// Without an active, connected network no load is started and only this alert is
			// shown; the refresh button can retry later.
			CommonMethod cm = new CommonMethod();
			String msg = "Unable to connect to Internet. Please check your network setting and retry.";
			cm.alertMessage("Network error msg", msg, context);
		}
	}

	// start thread sequence
	// ------------------------------------------------
	// start thread
	private void start_thread() {
		try {
			// A fresh task is built on each call because an AsyncTask can only run once; its
			// constructor shows the progress dialog before the background step begins. Exceptions
			// are swallowed, so a failed start leaves the page as it was.
			executeAsyncTask(new get_photo_info(), params);
		} catch (Exception e) {
		}
	}

	/**
	 * Toggles the user's like. The task snapshots liked and unliked when it is built on the UI
	 * thread, and sends "0" to remove an existing like or "1" to add one. Adding a like while the
	 * post is unliked also sends an unlike of "0", so the page clears the unlike when the like is
	 * added. If a status string is still null, building the task throws and the caller's catch
	 * drops the tap.
	 */
	protected void get_like_state() {
		if (isNetworkAvailable()) {
			executeAsyncTask(new AsyncTask<Void, Void, String>() {
				// the states at the tap
				boolean liked = like_status.equalsIgnoreCase("1"),
						unliked = unlike_status.equalsIgnoreCase("1");
				String result_unlike = null;

				@Override
				protected String doInBackground(Void... params) {
					String result = webservices.photo_like(
							global_variable.Temp_photo_id, liked ? "0" : "1",
							global_variable.user_id);
					// check unlike status
					if (!liked && unliked)
						result_unlike = webservices.photo_unlike(
								global_variable.Temp_photo_id, "0",
								global_variable.user_id);
					// Only the like reply is returned; the unlike reply reaches onPostExecute
					// through result_unlike.
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					// A null reply leaves that state and its counter untouched. Example: when the
					// post was liked, total_like is "5" and a reply arrives, the button goes
					// unselected, like_status becomes "0" and the counter shows 4.
					if (liked) {
						if (result != null) {
							btn_like.setBackgroundResource(R.drawable.like_button_unselected);
							like_status = "0";
							set_total_like(-1);
						}
					} else {
						if (result != null) {
							btn_like.setBackgroundResource(R.drawable.like_button_selected);
							like_status = "1";
							set_total_like(1);
						}
						if (result_unlike != null) {
							btn_unlike
									.setBackgroundResource(R.drawable.unlike_button_unselected);
							unlike_status = "0";
							set_total_unlike(-1);
						}
					}
				}
			}, params);
		} else {
			CommonMethod cm = new CommonMethod();
			String msg = "Unable to connect to Internet. Please check your network setting and retry.";
			cm.alertMessage("Network error msg", msg, context);
		}
	}

	/**
	 * Mirror of get_like_state for the unlike button: sends "0" to clear an existing unlike or "1"
	 * to set one, and when setting it while liked also clears the like with "0".
	 */
	protected void get_unlike_state() {
		if (isNetworkAvailable()) {
			try {
				executeAsyncTask(new AsyncTask<Void, Void, String>() {
					// the states at the tap
					boolean unliked = unlike_status.equalsIgnoreCase("1"),
							liked = like_status.equalsIgnoreCase("1");
					String result_like = null;

					@Override
					protected String doInBackground(Void... params) {
						String result = webservices.photo_unlike(
								global_variable.Temp_photo_id, unliked ? "0" : "1",
								global_variable.user_id);
						// check like status
						if (!unliked && liked)
							result_like = webservices.photo_like(
									global_variable.Temp_photo_id, "0",
									global_variable.user_id);
						return result;
					}

					@Override
					protected void onPostExecute(String result) {
						// Example: the post was not unliked but was liked, and both replies are
						// non-null. unlike_status becomes "1" and total_unlike rises by one;
						// like_status becomes "0" and total_like drops by one.
						if (unliked) {
							if (result != null) {
								btn_unlike
										.setBackgroundResource(R.drawable.unlike_button_unselected);
								unlike_status = "0";
								set_total_unlike(-1);
							}
						} else {
							if (result != null) {
								btn_unlike
										.setBackgroundResource(R.drawable.unlike_button_selected);
								unlike_status = "1";
								set_total_unlike(1);
							}
							if (result_like != null) {
								btn_like.setBackgroundResource(R.drawable.like_button_unselected);
								like_status = "0";
								set_total_like(-1);
							}
						}
					}
				}, params);
			} catch (Exception e) {
			}
		} else {
			CommonMethod cm = new CommonMethod();
			String msg = "Unable to connect to Internet. Please check your network setting and retry.";
			cm.alertMessage("Network error msg", msg, context);
		}
	}

	/**
	 * Shifts the stored unlike count by i and redraws its button; for instance, total_unlike "3"
	 * with i = -1 gives "2" followed by the unlike label. A count that is null or not an integer
	 * leaves both the field and the button unchanged.
	 */
	private void set_total_unlike(int i) {
		try {
			int unlike_number = Integer.parseInt(total_unlike);
			total_unlike = String.valueOf(unlike_number + i);
			btn_total_unlike.setText(total_unlike + " "
					+ context.getString(R.string.unlike));
		} catch (Exception e) {
		}
	}

	/**
	 * Same as set_total_unlike for the like counter; for instance, "12" with i = 1 shows "13" and
	 * the like label.
	 */
	private void set_total_like(int i) {
		try {
			int like_number = Integer.parseInt(total_like);
			total_like = String.valueOf(like_number + i);
			btn_total_like.setText(total_like + " "
					+ context.getString(R.string.like));
		} catch (Exception e) {
		}
	}

	/**
	 * Opens username without touching global_variable.temp_user_id, so that id keeps the value
	 * this page was opened with, unlike the profile tab, which overwrites it.
	 */
	protected void open_username_page() {
		Intent i = new Intent(this, username.class);
		startActivityForResult(i, 0);
	}

	// check internet availability
	private boolean isNetworkAvailable() {

		// True only when an active network exists and reports itself connected; with no active
		// network the result is false.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Loads the post details, once per instance. The constructor runs on the calling thread, which
	 * is the UI thread when start_thread calls it, and shows an indeterminate progress dialog that
	 * onPostExecute dismisses.
	 */
	private class get_photo_info extends AsyncTask<Void, Void, String> {

		private get_photo_info() {
			try {
				progressDialog = ProgressDialog.show(
						photo_page.this,
						context.getString(R.string.app_name),
						context.getString(R.string.please_wait)
						, true);

			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// get photo details
				String web_data = webservices.get_photo_detail();

				// test if null
				if (web_data == null || web_data.equals(""))
					return "0";

				// extract data
				JSONArray jsonarray = new JSONArray(web_data);
				// Only the first element of the array is read; a missing element or key throws,
				// and the task then reports "0".
				JSONObject jsonobj = jsonarray.getJSONObject(0);
				String status = jsonobj.getString("status");

				// The user_detail object carries the post's own fields as well as the owner's name
				// and picture.
				JSONObject jsonobj_user = jsonobj.getJSONObject("user_detail");
				title = jsonobj_user.getString("title");
				total_comment = jsonobj_user.getString("total_comment");
				total_like = jsonobj_user.getString("total_like");
				like_status = jsonobj_user.getString("like_status");
				total_unlike = jsonobj_user.getString("total_unlike");
				unlike_status = jsonobj_user.getString("unlike_status");
				username = jsonobj_user.getString("username");
				time = jsonobj_user.getString("time");
				upload_image_name = jsonobj_user.getString("image");
				upload_type = jsonobj_user
						.getString("uploaded_type");

				String image = jsonobj_user.getString("user_image");
				// file_address and upload_image_name both take the "image" value: the first builds
				// the video URL, the second the preview download.
				file_address = jsonobj_user.getString("image");
				// The avatar thumbnail name is made by inserting _thumb before the last extension,
				// so "u/12.png" becomes "u/12_thumb.png". A name with no dot after its last slash
				// is left unchanged.
				user_image = webservices.loadBitmap(image.replaceFirst("\\.([^./]*)$", "_thumb.$1"));
				// Image posts load the uploaded file itself. Any other type is treated as video
				// and loads a preview named by swapping .mp4 or .3gp for .jpg, so "v/9.mp4"
				// becomes "v/9.jpg".
				if (upload_type.equalsIgnoreCase("image"))
					upload_image = webservices
							.loadBitmap(upload_image_name);
				else
					upload_image = webservices
							.loadBitmap(upload_image_name.replace(".mp4", ".jpg")
									.replace(".3gp", ".jpg"));
			} catch (Exception e) {
				// Any parse or download failure turns into "0", which onPostExecute shows as an
				// error alert.
				return "0";
			}
			return "1";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				progressDialog.dismiss();
				// On "1" every field was set, so the views can be filled; anything else shows the
				// try-again alert.
				if (result.equalsIgnoreCase("1")) {

					profil_pic.setBackgroundDrawable(new BitmapDrawable(user_image));
					txt_time.setText(time);
					txt_username.setText(username);
					btn_total_like.setText(total_like + " " + context.getString(R.string.like));
					btn_total_unlike.setText(total_unlike + " " + context.getString(R.string.unlike));
					// Only the first two letters of the locale language decide the order. For "ar"
					// the text reads comment label, count, view-all label; otherwise it reads
					// view-all label, count, comment label.
					if (lanuage.subSequence(0, 2).toString()
							.equalsIgnoreCase("ar")) {
						// arabic
						btn_total_comment.setText(context
								.getString(R.string.comment)
								+ " "
								+ total_comment
								+ " "
								+ context.getString(R.string.view_all));
					} else {
						// english
						btn_total_comment.setText(context
								.getString(R.string.view_all)
								+ " "
								+ total_comment
								+ " "
								+ context.getString(R.string.comment));
					}

					txt_photo_title.setText(title);
					photo.setImageBitmap(upload_image);

					// Buttons are only switched to the selected look here; a "0" status leaves the
					// background as it is.
					if (like_status.equalsIgnoreCase("1"))
						btn_like.setBackgroundResource(R.drawable.like_button_selected);
					if (unlike_status.equalsIgnoreCase("1"))
						btn_unlike.setBackgroundResource(R.drawable.unlike_button_selected);

					// The play overlay appears only for video posts; the photo view already holds
					// the .jpg preview.
					if (upload_type.equalsIgnoreCase("video"))
						video_play.setVisibility(View.VISIBLE);
				} else {
					CommonMethod cm = new CommonMethod();
					cm.alertMessage(context.getString(R.string.error),
							context.getString(R.string.Try_again_later), context);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * From Honeycomb on, execute() runs tasks one at a time on a serial executor. The thread pool
	 * is therefore chosen explicitly so the detail load and the like or unlike tasks can run side
	 * by side. Older versions use plain execute().
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
			T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			asyncTask.execute(params);
	}

	/**
	 * Finishes the photo_page that most recently ran onCreate; the static field keeps that
	 * instance reachable.
	 */
	public static void close_last_history() {
		activity.finish();
	}
}
