/*
 * Shows the user's following list as a set of share targets and lets them search other users by
 * name. onCreate builds the shared DirectFollowingAdapter. If global_variable.temp_user_ids is
 * unset or empty, it starts update_news_thread, which fills the global_variable temp_* arrays from
 * the following-list response and notifies the adapter. Each keystroke in the search box cancels
 * the running search_thread. With more than two characters and a live network it starts a new
 * search, whose rows go into data_Set behind a fresh cursor_search adapter; shorter text puts the
 * following adapter back. Most fields are static, so the instance created last decides which
 * context, web service, adapter and list every task uses.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SharetoFollowerTab extends Activity {

    /**
     * Static so the tasks and the text listener can reach it; its adapter switches between adpt
     * for the following list and a cursor_search for search results.
     */
    private static ListView list_view;
    /**
     * Created once per onCreate; update_news_thread writes each downloaded thumbnail into it as
     * PNG bytes, one after another.
     */
    static ByteArrayOutputStream outputStream1;
    static String web_data;
    static int i_value;
    static int grid_refresh_rate;
    static WebService webservices;
    /**
     * Passed to executeAsyncTask as the varargs, so update_news_thread receives an array holding
     * one null element.
     */
    static Void params = null;
    static Context context;
    /**
     * Set true when a search starts and false once search results are being parsed.
     */
    boolean stop_thread;
    static JSONArray followe_array;
    static ArrayList<String> user_id_number;
    static ArrayList<set_follow_data> set_data;
    static DirectFollowingAdapter adpt;
    LinearLayout photo_share_option;
    TextView txt_location_selection, txt_top_share_photo;
    String photo_category = "public", uploaded_type, add_to_market, prices;
    ImageView img_edt_share, img_edt_image;
    decleare_globaly declare_globally;
    EditText edt, edt_search_user_following;
    /**
     * user_id and data_Set are cleared on every keystroke before any new search runs.
     */
    ArrayList<String> user_id = new ArrayList<String>();
    String temp_search;
    search_thread search_task;
    ArrayList<set_search_data> data_Set = new ArrayList<set_search_data>();
    /**
     * Cap on rows per search; each search_thread copies it when the task is built, so a later
     * change does not affect a search already running.
     */
    int max_list;
    private Activity activity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareto_follower_tab);

        // Must be assigned before WebService and isNetworkAvailable, which both use the static
        // context.
        context = this;

        webservices = new WebService(context);

        list_view = (ListView) findViewById(R.id.list_view);
        outputStream1 = new ByteArrayOutputStream();

        activity = this;

        try {
            adpt = new DirectFollowingAdapter(context);
            list_view.setAdapter(adpt);
        } catch (Exception e) {
        }

        // count stays 0 when temp_user_ids is null, because reading its length throws and the
        // catch swallows it. So the following list is fetched when nothing has been loaded yet,
        // and also when an earlier fetch returned an empty list.
        int count = 0;
        try {
            count = global_variable.temp_user_ids.length;
        } catch (Exception e) {
        }
        if (count == 0) {
            try {
                executeAsyncTask(new update_news_thread(), params);
            } catch (Exception e) {
            }
        }

        img_edt_share = (ImageView) findViewById(R.id.img_edt_image);
        img_edt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getBaseContext(), share_image_view.class));

            }
        });

        // An edited image waiting for upload takes priority; otherwise the video thumbnail is
        // shown and the upload type becomes "video".
        if (global_variable.edit_image_ready_to_upload != null) {
            img_edt_share.setImageBitmap(global_variable.edit_image_ready_to_upload);
            uploaded_type = "image";
        } else {
            img_edt_share.setImageBitmap(global_variable.upload_thumbnail_image);
            uploaded_type = "video";


        }


        edt = (EditText) findViewById(R.id.edt_search_user_following);
        edt.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // cancel(true) keeps the old task's onPostExecute from running, so rows from a
                    // stale query are not appended to data_Set.
                    if (search_task != null)
                        search_task.cancel(true);

                    temp_search = edt.getText().toString();
                    data_Set.clear();
                    user_id.clear();
                    // For example, "ab" shows the following list again, while "abc" starts a
                    // search.
                    if (temp_search.length() > 2) {


                        if (isNetworkAvailable()) {
                            stop_thread = true;
                            max_list = 20;
                            // Plain execute(), unlike executeAsyncTask, uses the default executor,
                            // which is serial on newer platforms.
                            search_task = (search_thread) new search_thread().execute();

                        } else {
                            CommonMethod cm = new CommonMethod();
                            String msg = "Unable to connect to Internet. Please check your network setting and retry.";

                            cm.alertMessage("Network error msg", msg, context);
                        }
                    } else {
                        list_view.setAdapter(adpt);
                    }
                } catch (Exception e) {
                }
            }

        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it relies on
     * the static context set in onCreate.
     */
    private static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * From Honeycomb on, runs the task on the shared thread pool so it can run alongside other
     * tasks; on older platforms it falls back to execute().
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            asyncTask.execute(params);
    }


    /**
     * Builds its rows and ids lists on the background thread and touches data_Set only in
     * onPostExecute, on the UI thread. It reports "1" when users were found, "0" when none were
     * found, and "3" on a failed or unreadable response.
     */
    private class search_thread extends AsyncTask<String, Void, String> {
        ArrayList<set_search_data> rows = new ArrayList<set_search_data>();
        ArrayList<String> ids = new ArrayList<String>();
        int max_list = SharetoFollowerTab.this.max_list; // taken when the search starts

        @Override
        protected String doInBackground(String... params) {
            String status = null;
            try {


                // Set first, so any exception thrown before a status is read makes the task report
                // "3".
                status = "3";      //unsucessfull network
                String web_data = webservices.search_user(temp_search, "user");

                // A literal "null" body and an empty body both count as a failed request.
                if (!web_data.equalsIgnoreCase("null") && !web_data.equalsIgnoreCase("")) {
                    JSONArray jarray = new JSONArray(web_data);

                    JSONObject jObject = jarray.getJSONObject(0);
                    Log.e("result", "" + jObject.getString("status"));

                    if (jObject.getString("status").equalsIgnoreCase("1")) { //Searching user detail list

                        JSONArray jarray1 = jObject.getJSONArray("user_detail");
                        JSONArray jarray2 = jObject.getJSONArray("total_photo_detail");

                        // For example, 35 matching users give 20 rows, while 7 matching users
                        // lower the cap to 7.
                        if (jarray1.length() < max_list) {
                            max_list = jarray1.length();
                        }

                        stop_thread = false;
                        for (int i = 0; i < max_list; i++) {

                            JSONObject jobj = jarray1.getJSONObject(i);
                            // total_photo_detail is read at the same index as user_detail, so the
                            // two arrays are treated as parallel.
                            JSONObject jobj2 = jarray2.getJSONObject(i);

                            String id = jobj.getString("user_id");

                            // A user_id that repeats in the response gives one row, but the repeat
                            // still uses up one of the max_list slots.
                            if (!ids.contains(id)) {

                                String name = jobj.getString("username");
                                String total_photo = jobj2.getString("total_photo");

                                set_search_data data = new set_search_data(id, name, total_photo);
                                rows.add(data);
                                ids.add(id);

                            }

                        }


                        return "1"; //user found,displaying a list of user
                    } else if (jObject.getString("status").equalsIgnoreCase("0")) { //if user not found

                        status = "0";

                    }

                } else {
                    status = "3";      //unsucessfull network
                }


            } catch (Exception e) {
            }

            return status;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.equalsIgnoreCase("0")) { //no user found

                    Toast.makeText(context, context.getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();


                } else if (result.equalsIgnoreCase("3")) { //search request failed

                    Toast.makeText(context, context.getString(R.string.Try_again_later), Toast.LENGTH_SHORT).show();


                }


                // Runs for every result. After "0" the list is empty; after "3", rows parsed
                // before an exception are still shown, beneath the toast.
                data_Set.addAll(rows);
                list_view.setAdapter(new cursor_search(context, data_Set));

            } catch (Exception e) {
            }
        }

    }

    /**
     * Fetches the current user's following list and stores it in the global_variable temp_*
     * arrays, refreshing adpt as it goes.
     */
    public class update_news_thread extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {


            try {


                web_data = webservices.second_following(global_variable.user_id, global_variable.user_id); //Following List API

                if (!web_data.equalsIgnoreCase("null") && !web_data.equalsIgnoreCase("")) {


                    JSONArray jarray = new JSONArray(web_data);

                    JSONObject jObject = jarray.getJSONObject(0);


                    followe_array = jObject.getJSONArray("following_detail");

                    Log.e("followe_array", "" + followe_array.length());

                    // All five arrays take the full response length, but only entries whose
                    // login_follow_status is "1" are filled. For example, with five entries where
                    // index 2 has status "0", every temp_* array keeps null at index 2.
                    global_variable.temp_user_ids = new String[followe_array.length()];
                    global_variable.temp_user_name = new String[followe_array.length()];
                    global_variable.temp_user_username = new String[followe_array.length()];
                    global_variable.temp_user_image = new String[followe_array.length()];
                    global_variable.temp_image = new Bitmap[followe_array.length()];

                    for (int i = 0; i < followe_array.length(); i++) {

                        Log.e("working", "working");
                        JSONObject follower_object = followe_array.getJSONObject(i);
                        String temp_user_status = follower_object.getString("login_follow_status"); //Holding the status value
                        Log.e("temp_user_status", temp_user_status);

                        if (temp_user_status.equalsIgnoreCase("1")) { //1 for following ,0 for Not following

                            global_variable.temp_user_ids[i] = follower_object.getString("user_id");
                            global_variable.temp_user_name[i] = follower_object.getString("name");
                            global_variable.temp_user_username[i] = follower_object.getString("username");
                            global_variable.temp_user_image[i] = follower_object.getString("image");

                            try {
                                // The regex puts "_thumb" before the extension of the last path
                                // segment, so ".../a/pic.jpg" becomes ".../a/pic_thumb.jpg". A
                                // last segment with no dot, such as ".../a/pic", is left
                                // unchanged.
                                global_variable.temp_image[i] = webservices.loadBitmap(global_variable.temp_user_image[i].replaceFirst("\\.([^./]*)$", "_thumb.$1")); //converting url to bitmap,thumb image

                                // If the download fails, the catch leaves temp_image[i] null and
                                // nothing is written to the stream.
                                global_variable.temp_image[i].compress(Bitmap.CompressFormat.PNG, 100, outputStream1);


                            } catch (Exception ex) {

                            }

                        }


                        // Posts a notify after each entry, from the background thread through the
                        // UI thread, so the list fills in while the loop is still running.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                adpt.notifyDataSetChanged();
                            }
                        });
                    }

                }


            } catch (Exception e) {

                Log.e("what is excep", "" + e.getMessage());
            }
            return null;

        }


        /**
         * A last refresh on the UI thread after the loop ends, or after the fetch failed.
         */
        protected void onPostExecute(String result) {
            try {
                try {
                    adpt.notifyDataSetChanged();
                } catch (Exception ex) {

                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the fields title, user_id and several to_user_id[] entries through
     * webservices.user_album_share, then reads status and details from the JSON object that comes
     * back.
     */
    public class user_album_share extends AsyncTask<URL, Integer, String> {
        String status, details = null;
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("calling", "calling");


        }

        @Override
        protected String doInBackground(URL... params) {

            try {
                Log.e("do in calling", "calling");
                nameValuePairs.add(new BasicNameValuePair("title", "share.title@mail.example"));
                nameValuePairs.add(new BasicNameValuePair("user_id", global_variable.user_id));
                // Adds the same repeated key five times, so the request carries five to_user_id[]
                // values.
                for (int i = 0; i < 5; i++) {
                    nameValuePairs.add(new BasicNameValuePair("to_user_id[]", "9898,9897,555,444"));

                }


                String result = webservices.user_album_share(nameValuePairs);
                JSONObject jObject = new JSONObject(result);
                status = jObject.getString("status");
                details = "Conformation  " + jObject.getString("details");

                Log.e("result", result);
                Log.e("details", details);

            } catch (Exception e) {
            }
            // Returns null when the request or the parse fails before status is read.
            return status;
        }

        protected void onPostExecute(String result) {

        }
    }
}
