/*
 * Shows the comments on one photo, lets the user post a new one, and offers an emoji panel for
 * typing it. On start, comment_load fetches every comment on a worker thread and appends the rows
 * to set_data, the list behind the adapter. Posting runs last_comment, which sends the text,
 * fetches the whole list again and appends only its final entry. Both tasks share the
 * progressDialog field, and both change set_data only in onPostExecute, on the UI thread.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class comment_page extends FragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	ArrayList<comment_listview> set_data;
	Context context;
	WebService webservices;
	ListView listview;
	cursor_comment adapter;
	Button btn_back;
	Button btn_comment;
	Button btn_smiley;
	Button btn_down;
	ProgressDialog progressDialog;
	RelativeLayout relative1;
	RelativeLayout relative2;
	EditText edt_comment;
	FrameLayout frame_layout_emoji;
	Void params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_page);
		webservices = new WebService(this);
		context = this;
		listview = (ListView) findViewById(R.id.list_view);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_smiley = (Button) findViewById(R.id.smiley);
		btn_down = (Button) findViewById(R.id.smiley_down);
		edt_comment = (EditText) findViewById(R.id.edt_comment);
		relative1 = (RelativeLayout) findViewById(R.id.relative_1);
		relative2 = (RelativeLayout) findViewById(R.id.relative_2);
		frame_layout_emoji = (FrameLayout) findViewById(R.id.frame_layout_emoji);		
		set_data = new ArrayList<comment_listview>();
		adapter = new cursor_comment(getApplicationContext(), set_data);
		listview.setAdapter(adapter);
		
		// Returning false leaves the touch unconsumed, so the field still takes focus and opens
		// the keyboard as usual.
		edt_comment.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
		
		// relative1 and btn_smiley open the emoji panel; relative2 and btn_down close it. Each
		// handler sets all three views, so after any tap exactly one of relative1 and relative2 is
		// visible.
		relative1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				frame_layout_emoji.setVisibility(View.VISIBLE);
				relative2.setVisibility(View.VISIBLE);
				relative1.setVisibility(View.GONE);	
			}
		});
		
		btn_smiley.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				frame_layout_emoji.setVisibility(View.VISIBLE);
				relative2.setVisibility(View.VISIBLE);
				relative1.setVisibility(View.GONE);	
			}
		});
		
		relative2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				frame_layout_emoji.setVisibility(View.GONE);
				relative1.setVisibility(View.VISIBLE);
				relative2.setVisibility(View.GONE);	
			}
		});
		
		btn_down.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				frame_layout_emoji.setVisibility(View.GONE);
				relative1.setVisibility(View.VISIBLE);
				relative2.setVisibility(View.GONE);	
			}
		});
		edt_comment.addTextChangedListener(new TextWatcherAdapter() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		

		// Returns RESULT_OK with an empty intent. The system back key goes to onBackPressed, which
		// finishes without setting a result, so the caller then sees RESULT_CANCELED.
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});
		btn_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNetworkAvailable()) {
					String commnt = edt_comment.getText().toString().trim();
					// The comment needs at least two characters after trimming: "a" or "  a "
					// shows the toast and nothing is sent. With no network the tap does nothing
					// and shows no message.
					if (commnt.length() > 1) {
						if (isNetworkAvailable()) {
							try {
								executeAsyncTask(new last_comment(commnt),
										params);
							} catch (Exception e) {
							}
						}
					} else {
						Toast.makeText(
								getBaseContext(),
								context.getString(R.string.Pleasae_enter_text_first),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// With no network, or if starting the task throws, the list simply stays empty.
		if (isNetworkAvailable()) {
			try {
				executeAsyncTask(new comment_load(), params);
			} catch (Exception e) {
			}
		}
	}

	public class comment_load extends AsyncTask<Void, Void, String> {
		// rows gathered by the worker; onPostExecute puts them in the adapter's list
		ArrayList<comment_listview> rows = new ArrayList<comment_listview>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			try{
				progressDialog = ProgressDialog.show(comment_page.this, context.getString(R.string.app_name), context.getString(R.string.please_wait), true);
			} catch (Exception e) {
	
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// rows is private to the task, so the shared set_data is never touched from this
				// worker thread.
				set_comment_first(rows);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			set_data.addAll(rows);
			adapter.notifyDataSetChanged();			
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		

	}

	/**
	 * The response is a JSON array whose first object must have status "1". Its comment_detail
	 * array holds the comments, and its user_info field is a string that is parsed again as an
	 * array of arrays, each inner array's first object being an author. A JSONException ends the
	 * loop but keeps rows already built; an encoding failure drops only that row.
	 */
	private void set_comment_first(ArrayList<comment_listview> rows) {
		try {
			String result = webservices.get_comment_Detail();
			if (!(result.equals("") | result.equals(null))) {
				JSONArray array = new JSONArray(result);
				JSONObject obj = array.getJSONObject(0);
				if (obj.getString("status").equalsIgnoreCase("1")) {
					JSONArray comnt_detail = null;
					comnt_detail = obj.getJSONArray("comment_detail");
					String tem = obj.getString("user_info");
					JSONArray object2 = new JSONArray(tem);
					// comment i belongs to user_info entry i - 1
					for (int i = 1; i < comnt_detail.length(); i++) {
						JSONObject ob = object2.getJSONArray(i - 1)
								.getJSONObject(0);
						JSONObject obj1 = comnt_detail
								.getJSONObject(i);
						Bitmap img = null;
						try {
							// comment_image_name and comment_image_image in global_variable are
							// parallel lists shared across screens. Entry y of one belongs with
							// entry y of the other, so the two adds below must stay together.
							for(int y=0;y<global_variable.comment_image_name.size();y++)
				    		{
				    			if(global_variable.comment_image_name.get(y).equalsIgnoreCase(ob.getString("username")))
								{
				    				img=global_variable.comment_image_image.get(y);
				    				break;
				    			}
				    		}
							if(img==null)
							{
								// The regex inserts _thumb before the last extension, so "u/p.jpg"
								// becomes "u/p_thumb.jpg"; a name with no dot after its last slash
								// is left unchanged.
								img = webservices
										.loadBitmap(ob.getString("user_image").replaceFirst("\\.([^./]*)$",
												"_thumb.$1"));
								global_variable.comment_image_image.add(img);
								global_variable.comment_image_name.add(ob.getString("user_image"));
							}
							
							comment_listview cm = new comment_listview(
									ob.getString("username"),
									ob.getString("user_image"),
									URLDecoder.decode(
											obj1.getString("comment"), "UTF-8"),									
									obj1.getString("time"), img);
							 rows.add(cm);
							

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				}

			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Adds one to the comment count of the home-screen item at
	 * Temp_home_set_data_comment_position, an index stored as a string. The count is also a
	 * string, so "7" becomes "8". A non-numeric value or an index out of range is swallowed and
	 * the count stays as it was.
	 */
	public void increase_comment_by_one(int i){
		try{
			int total_comment = Integer.valueOf(global_variable.set_data.get(Integer.valueOf(global_variable.Temp_home_set_data_comment_position)).get_total_comment());
			total_comment= total_comment+1;
			global_variable.set_data.get(Integer.valueOf(global_variable.Temp_home_set_data_comment_position)).set_total_comment(String.valueOf(total_comment));
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Sends the same request and does the same parsing as set_comment_first, but builds a row only
	 * for the final comment. It keeps the i to i - 1 pairing: with 5 comments it reads comment 4
	 * and user_info entry 3.
	 */
	private void get_last_comment(ArrayList<comment_listview> rows) {
		try {
			String result = webservices.get_comment_Detail();
			if (!(result.equals("") | result.equals(null))) {
				JSONArray array = new JSONArray(result);
				JSONObject obj = array.getJSONObject(0);
				if (obj.getString("status").equalsIgnoreCase("1")) {
					JSONArray comnt_detail = null;
					comnt_detail = obj.getJSONArray("comment_detail");
					String tem = obj.getString("user_info");
					JSONArray object2 = new JSONArray(tem);

					JSONObject ob = object2
							.getJSONArray(comnt_detail.length() - 2)
							.getJSONObject(0);
					JSONObject obj1 = comnt_detail
							.getJSONObject(comnt_detail.length() - 1);
					Bitmap img = null;
					try {
						for(int y=0;y<global_variable.comment_image_name.size();y++)
			    		{
			    			if(global_variable.comment_image_name.get(y).equalsIgnoreCase(ob.getString("username")))
							{
			    				img=global_variable.comment_image_image.get(y);
			    				break;
			    			}
			    		}
						if(img==null)
						{
							img = webservices
									.loadBitmap(ob.getString("user_image").replaceFirst("\\.([^./]*)$",
											"_thumb.$1"));
							global_variable.comment_image_image.add(img);
							global_variable.comment_image_name.add(ob.getString("user_image"));
						}
						comment_listview cm = new comment_listview(
								ob.getString("username"),
								ob.getString("user_image"),
								URLDecoder.decode(obj1.getString("comment"),
										"UTF-8"), obj1.getString("time"), img);
						
						rows.add(cm);
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private class last_comment extends AsyncTask<Void, Void, String> {
		String comment;
		// the posted comment's row, put in the adapter's list by onPostExecute
		ArrayList<comment_listview> rows = new ArrayList<comment_listview>();

		public last_comment(String commnt) {
			comment = commnt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				progressDialog = ProgressDialog.show(comment_page.this, context.getString(R.string.app_name), context.getString(R.string.please_wait), true);
			} catch (Exception e) {
	
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String result = null;
			try {
				// The comment is URL-encoded before sending, so a space becomes "+".
				result = webservices.photo_comment(global_variable.user_id,
						global_variable.user_id, global_variable.Temp_photo_id,
						URLEncoder.encode(comment, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// The list is fetched again, and the home count raised when page_path_count is "1",
			// only when the response status is "1". Otherwise rows stays empty, yet onPostExecute
			// still clears the field.
			if (!(result.equals("") | result.equals(null))) {
				try {
					JSONArray array = new JSONArray(result);
					JSONObject obj = array.getJSONObject(0);
					if (obj.getString("status").equalsIgnoreCase("1")) {
						get_last_comment(rows);
						try{					
							if(global_variable.page_path_count.equalsIgnoreCase("1")){
								increase_comment_by_one(1);
							}
						}
						catch(Exception e){
							
						}
					}
				} catch (JSONException e) {

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			set_data.addAll(rows);
			adapter.notifyDataSetChanged();
			// These steps share one try, so an exception from the home adapter skips clearing the
			// field and dismissing the dialog.
			try {
				// Refreshes the home-screen list through its static adapter so that the count
				// raised in doInBackground shows there.
				HomeScreenViewActivity.adapter.notifyDataSetChanged();
				edt_comment.setText("");	
				progressDialog.dismiss();
			} catch (Exception e) {

			}

		}

	}

	/**
	 * On API 11 and later the task runs on the shared thread pool, so loading and posting may
	 * overlap. Earlier versions use plain execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
			T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			asyncTask.execute(params);
	}
	@Override
    public void onBackPressed(){
		finish();
    }
	/**
	 * Emoji panel taps and backspace are forwarded to edt_comment.
	 */
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(edt_comment);
	}
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(edt_comment, emojicon);
	}

}
