/*
 * Offers block and cancel actions for one message sender, identified by an int extra "user_id"
 * that indexes global_variable.msg_user_id. The block action runs the nested user_block task,
 * which sends that sender's id to WebService.user_block and reads the status from the JSON reply.
 * A status of "1" closes the screen with RESULT_OK; anything else shows a toast and keeps the
 * screen open. Cancel also closes with RESULT_OK, so the result code alone does not tell the
 * caller which action happened.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Direct_share_option extends Activity {
	Context context;
	TextView block_user, cancel, report;
	WebService webServices;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_share_option);

		webServices = new WebService(Direct_share_option.this);

		Intent intent = getIntent();
		// getInt returns 0 when the key is missing, which selects the first message.
		position = intent.getExtras().getInt("user_id");

		block_user = (TextView) findViewById(R.id.block_user);
		cancel = (TextView) findViewById(R.id.cancel);
		report = (TextView) findViewById(R.id.cancel);
		
		block_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Log.e("Service calling", "Service..........");
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Each click builds a new task, since an AsyncTask runs only once. The URL
						// varargs are empty and are not read.
						new Direct_share_option.user_block()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new URL[0]);
					} else {
						new Direct_share_option.user_block().execute(
								new URL[0]);
					}
				} catch (Exception e) {
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.direct_share_option, menu);
		return true;
	}

	public class user_block extends AsyncTask<URL, Integer, String> {
		String msg = null;
		/**
		 * The list belongs to the task instance, so each run sends exactly one pair.
		 */
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("calling", "calling");
		}

		@Override
		protected String doInBackground(URL... params) {
			String status = null;
			try {

				Log.e("do in calling", "calling");
				// position was fixed when the screen opened, so this always picks the sender of
				// that same message.
				nameValuePairs.add(new BasicNameValuePair("user_id",
						global_variable.msg_user_id[position]));
				Log.e("to_user_id---->>>", "" + nameValuePairs);
				
				webServices = new WebService(context);
				String result = webServices.user_block(nameValuePairs);
				Log.e("result---->>>", "" + result);
				JSONObject json = new JSONObject(result);
				// Any failure up to here leaves status null; this includes a network error or a
				// reply that is not a JSON object with "status".
				status = json.getString("status");
				Log.e("status", status);

				Log.e("result", result);
				Log.e("msg", msg);
			} catch (Exception e) {
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("post calling", "calling");
			// a block the server did not take keeps the screen open
			if (!"1".equals(result)) {
				// A null status lands here too. For example, both {"status":"0"} and a non-JSON
				// reply give the toast and keep the screen open.
				Toast.makeText(Direct_share_option.this, getString(R.string.Try_again_later), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
		}
	}
}
