/*
 * Shows the account settings screen: on creation it reads the user's photo-privacy,
 * push-notification and payment email values from the web service through load_button. Each toggle
 * flips its value locally, swaps the button image between on and off, and sends all three values
 * back through save_setting. Logout asks the web service first. Only when it answers status "1"
 * does it clear the stored session, the global user id and open screens, log out of Facebook and
 * open sign-in. Every network task is started through executeAsyncTask, and each shows the shared
 * progressDialog while it runs.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class account_Setting extends Activity {

    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Facebook client built once per activity; it is handed to an AsyncFacebookRunner only after
     * the web service confirms logout.
     */
    private Facebook facebook = new Facebook(APP_ID);
    /**
     * Stays null until logout_webservices.onPostExecute creates it, just before calling
     * logoutFromFacebook, which relies on it.
     */
    private AsyncFacebookRunner mAsyncRunner;
    Button btn_logout, btn_push_notification, btn_photo_private, btn_term,
            btn_policy, btn_back;
    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog and each
     * onPostExecute dismisses whatever dialog it holds at that moment.
     */
    ProgressDialog progressDialog;
    shareprefenc sp;
    /**
     * Setting values as the server sends them, compared case-insensitively with "yes" or "no"; all
     * stay null until load_button parses a profile, and save_setting sends them as they are.
     */
    String String_private_pic, String_push_noti, String_paypal_email;
    WebService webservies;
    Context context;
     decleare_globaly declare_globally;
     /**
      * Always null; passed as the single Void argument to every executeAsyncTask call, since none
      * of the tasks read their parameters.
      */
     Void params=null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_push_notification = (Button) findViewById(R.id.btn_push_notification);
        btn_photo_private = (Button) findViewById(R.id.btn_photo_private);
        btn_term = (Button) findViewById(R.id.btn_term);
        btn_policy = (Button) findViewById(R.id.btn_policy);

        sp = new shareprefenc(this);
        context = this;
        webservies = new WebService(this);
        // An empty global user id makes the screen call SING_IN on a new decleare_globaly; setup
        // of the buttons continues afterwards either way.
        if(global_variable.user_id.length()<1){
            declare_globally=new decleare_globaly(this);
            declare_globally.SING_IN();
       }
        //.........................back button..............................
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent i = new Intent();
                // Returns RESULT_OK with an empty intent so the calling screen's onActivityResult
                // sees a normal close.
                setResult(RESULT_OK, i);
                finish();

            }
        });
        //******************* term button ***************************;
        btn_term.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The term and policy buttons open the same term_policy screen with request code
                // 0, and no extra tells it which text was asked for.
                Intent i = new Intent(getBaseContext(), term_policy.class);
                startActivityForResult(i, 0);

            }
        });
        //******************* policy button ***************************;
        btn_policy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getBaseContext(), term_policy.class);
                startActivityForResult(i, 0);

            }
        });
        //******************* on off push notification ***************************;
        btn_push_notification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // null until load_button has read all three settings (this one last); a save before would blank them
                if (isNetworkAvailable() && String_push_noti != null) {

                    // Only "no", in any case, switches on; any other value switches off. For
                    // example, "No" becomes "yes" with the on image, while "yes" becomes "no" with
                    // the off image.
                    if (String_push_noti.equalsIgnoreCase("no")) {

                        String_push_noti = "yes";
                        btn_push_notification
                                .setBackgroundResource(R.drawable.on);
                    } else {
                        btn_push_notification
                                .setBackgroundResource(R.drawable.off);
                        String_push_noti = "no";
                    }
                    // Saves right after every toggle and sends all three current values, not only
                    // the one that changed.
                    update_profile();
                }

            }

        });
        //******************* on off photo privacy ***************************;
        btn_photo_private.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // as for the push toggle: String_push_noti is set once all the settings are read
                if (isNetworkAvailable() && String_push_noti != null) {

                    // Same rule as the push toggle: "no" in any case switches on, and any other
                    // value switches off.
                    if (String_private_pic.equalsIgnoreCase("no")) {

                        String_private_pic = "yes";
                        btn_photo_private.setBackgroundResource(R.drawable.on);
                    } else {
                        String_private_pic = "no";
                        btn_photo_private.setBackgroundResource(R.drawable.off);
                    }

                    update_profile();
                }

            }

        });

        //******************* logout ***************************;
        btn_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // With no connection the tap does nothing and no message is shown.
                    executeAsyncTask(
                            new logout_webservices(),
                            params);
                }
            }

        });
        //loading user_id profile setting
        if (isNetworkAvailable()) {

            // Settings load only if a connection exists at creation. Without one, the three values
            // stay null and both toggles ignore taps.
            try {
                executeAsyncTask(
                        new load_button(),
                        params);
            } catch (Exception e) {
            }
        }
        //end of loading user profile
    }
    //end on create

    // .........................update profile to webservice..............
    protected void update_profile() {
        // Exceptions from starting the task are swallowed, so the button keeps showing its new
        // state even if the save never starts.
        try {
            executeAsyncTask(
                    new save_setting(),
                    params);
        } catch (Exception e) {
        }
    }

    // .........................start logout
    // from facebook.........................................
    public void logoutFromFacebook() {
        // Runs asynchronously on mAsyncRunner. Success and every error callback do nothing
        // further, so the local logout that follows in onPostExecute never waits for it.
        mAsyncRunner.logout(this, new AsyncFacebookRunner.RequestListener() {
            public void onComplete(String response, Object state) {
                if (Boolean.parseBoolean(response) == true) {
                    // User successfully Logged out
                    account_Setting.this.runOnUiThread(new Runnable() {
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

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // A null active network counts as offline, as does one that exists but reports it is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // runs tasks in parallel on the thread pool where the API allows it
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
                                            T... params) {
        // From Honeycomb on, plain execute queues tasks one after another on a single serial
        // executor, so the thread pool is chosen to let these tasks overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            asyncTask.execute(params);
    }

    // ///////////////Background task from webservices logout

    public class logout_webservices extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(account_Setting.this,
                    context.getString(R.string.app_name),
                    context.getString(R.string.please_wait), true);
        }

        @Override
        protected String doInBackground(Void... arg) {
            // Starts as "0" so a JSON parse failure reads as a failed logout and onPostExecute
            // does nothing but close the dialog.
            String s = "0";
            try {
                String json = webservies.user_logout(sp.getuser_id());
                JSONObject object = new JSONObject(json);
                s = object.getString("status");

            } catch (JSONException e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String json) {
            progressDialog.dismiss();
            // Any status other than "1" only closes the dialog and leaves the user signed in.
            if (json.equalsIgnoreCase("1")) {
                // The runner must exist before logoutFromFacebook uses it.
                mAsyncRunner = new AsyncFacebookRunner(facebook);
                logoutFromFacebook();
                sp.logout();
                decleare_globaly.clear_all_listview();
                // Emptying the id makes the check in onCreate start a sign-in the next time this
                // screen opens.
                global_variable.user_id = "";
                decleare_globaly.close_expected_windows();
                username.close_activity();
                Intent i = new Intent(getBaseContext(), signin.class);

                startActivityForResult(i, 0);
                // Finishing after starting signin removes the settings screen from the back stack.
                finish();
            }
        }
    }

    // ///////////////Background task from webservices

    public class save_setting extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(account_Setting.this,
                    context.getString(R.string.app_name),
                    context.getString(R.string.please_wait), true);

        }

        @Override
        protected String doInBackground(Void... arg) {
            try {
                // Sends the values as held, including null ones if load_button never filled them;
                // any error is swallowed and the task returns null.
                webservies.account_setting(String_private_pic, String_push_noti,
                        String_paypal_email);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            progressDialog.dismiss();

        }
    }

    // //////////////////////////// BACKGROUND ASYNC TASK TO LOAD PROFILE
    // SETTINGS

    public class load_button extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(account_Setting.this,
                    context.getString(R.string.app_name),
                    context.getString(R.string.please_wait), true);
        }

        @Override
        protected String doInBackground(Void... arg) {
            try {
                String json = webservies
                        .getprofil_informatioin(global_variable.user_id);

                // An empty or "null" reply leaves all three values as they were, which is null on
                // the first load.
                if (json.equalsIgnoreCase("") || json.equalsIgnoreCase("null")) {

                } else {

                    JSONArray jsonarray = new JSONArray(json);
                    // Only the first array element is read, and its user_detail object holds the
                    // settings.
                    JSONObject object = jsonarray.getJSONObject(0);
                    JSONObject objec = object.getJSONObject("user_detail");

                    String_private_pic = objec.getString("photo_status");
                    String_paypal_email = objec.getString("paypail_email");
                    // Read last, so String_push_noti is non-null only when all three keys were
                    // found; a missing key throws before it and is caught below.
                    String_push_noti = objec.getString("Push_notification_status ");
                }

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            progressDialog.dismiss();
            // Only "yes" changes an image; any other value, or null, leaves the button as the
            // layout drew it.
            if ("yes".equalsIgnoreCase(String_private_pic)) {
                btn_photo_private.setBackgroundResource(R.drawable.on);
            }
            if ("yes".equalsIgnoreCase(String_push_noti)) {
                btn_push_notification.setBackgroundResource(R.drawable.on);
            }
        }
    }

}
