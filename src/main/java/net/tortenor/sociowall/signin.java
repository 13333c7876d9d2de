/*
 * Signs a user in: the button checks both fields are filled and a network is up, then the
 * user_login task sends the credentials with the stored notification id off the main thread behind
 * a progress dialog. On status "1" the returned details are saved both in shareprefenc and in
 * global_variable, and the next screen is Invite_Friends when functions.checkFirstRun reports
 * true, otherwise the home feed. Any other status shows the server's msg as a toast.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gmail.com.Function;

import org.json.JSONArray;
import org.json.JSONObject;

// login with user name or e-mail and password; the server answers [{"status","msg","user_detail":{"user_id","name","username","email"}}]
public class signin extends Activity {
	EditText edt_username, edt_password;
	Button btn_signin, btn_help;
	/**
	 * Null argument handed to the task; doInBackground ignores its parameters.
	 */
	Void params = null;
	/**
	 * Set to this at construction so the inner listeners and the task can pass the activity where
	 * a Context is needed.
	 */
	Context context = this;
	WebService webservices;
	shareprefenc prefs;
	Function functions;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		webservices = new WebService(this);
		prefs = new shareprefenc(this);
		functions = new Function();
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_signin = (Button) findViewById(R.id.btn_signin);
		btn_help = (Button) findViewById(R.id.btn_help);

		btn_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), signinhelp.class);
				startActivity(i);
			}
		});

		btn_signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the raw length is checked, so text of spaces alone passes and is sent as
				// typed.
				if (edt_username.getText().toString().length() > 0 && edt_password.getText().toString().length() > 0) {
					if (isNetworkAvailable()) {
						username.executeAsyncTask(new user_login(), params);
					} else {
						CommonMethod cm = new CommonMethod();
						String msg = "Unable to connect to Internet. Please check your network setting and retry.";
						cm.alertMessage("Network error msg", msg, context);
					}
				} else {
					Toast.makeText(getBaseContext(), getString(R.string.please_enter_username_and_password), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public class user_login extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(signin.this, getString(R.string.app_name), getString(R.string.please_wait), true);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Sends the saved notification_api_id, which is an empty string when none has been
			// stored.
			return webservices.user_login(edt_username.getText().toString(), edt_password.getText().toString(),
					prefs.get_notification_api_id());
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				// Only the first element of the top-level array is read; a null or non-JSON result
				// throws into the catch below, which only logs, so the user sees the dialog close
				// and nothing else.
				JSONObject obj = new JSONArray(result).getJSONObject(0);
				// getString converts a numeric status to text, so a status sent as the number 1
				// matches too.
				if (obj.getString("status").equalsIgnoreCase("1")) {
					JSONObject user = obj.getJSONObject("user_detail");
					prefs.setuser_id(user.getString("user_id"));
					prefs.setuser_name(user.getString("name"));
					prefs.setuser_username(user.getString("username"));
					prefs.set_email_id(user.getString("email"));
					// The same user_detail values go to global_variable as well as to the
					// preferences, so both copies agree after sign-in.
					global_variable.user_id = user.getString("user_id");
					global_variable.user_name = user.getString("name");
					global_variable.user_username = user.getString("username");
					global_variable.user_email_id = user.getString("email");

					Intent i;
					// setDataAfterFirstRun is called with the same key before leaving, and
					// Invite_Friends opens instead of the home feed.
					if (functions.checkFirstRun(context, Function.is_app_first_run)) {
						functions.setDataAfterFirstRun(context, Function.is_app_first_run);
						i = new Intent(getBaseContext(), Invite_Friends.class);
					} else {
						i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
					}
					startActivity(i);
					// finish() takes the sign-in screen off the back stack, so back from the next
					// screen does not return here.
					finish();
				} else {
					// The fields keep their text, so the user can correct them and try again.
					Toast.makeText(getBaseContext(), obj.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when an active network reports connected; it does not show the server is
	 * reachable.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
