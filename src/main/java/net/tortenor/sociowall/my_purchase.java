/*
 * Shows the signed-in user's purchases in a grid, reusing the my_photo layout under a purchase
 * heading. onCreate resets the static paging state, builds the adapter and starts
 * load_data_in_webservices. That task stores the raw response in web_data on a worker and attaches
 * the adapter afterwards. increase_thread raises photo_show_limit by two and runs
 * set_photo_images, which parses web_data's purchase_detail from index i up to the limit, so each
 * pass appends only rows not added before.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class my_purchase extends Activity {

    static Context context;
    /**
     * Raw service response shared by every set_photo_images pass, so it is fetched once per load
     * and parsed many times.
     */
    static String web_data;

    Button btn_back;
    decleare_globaly declare_globally;
    static ProgressBar process_bar;
    static GridView gird_view_photo;

    Void params = null;
    static cursor_portpolio_purchase adpt_purchase;
    static ArrayList<porpolio_purchase_set_data> set_purchase_data;
    static WebService webserviecs;
    /**
     * i is the next purchase_detail index to build, and it persists across passes;
     * photo_show_limit is the exclusive upper bound.
     */
    static int i, photo_show_limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photo);

        webserviecs = new WebService(this);
        // These statics outlive the activity, so each new screen restarts paging from index 0.
        i = 0;
        photo_show_limit = 3;
        context = this;
        if (global_variable.user_id.length() < 1) {
            this.declare_globally = new decleare_globaly(this);
            this.declare_globally.SING_IN();
        }

        TextView txt_head = (TextView) findViewById(R.id.txt_head);
        txt_head.setText(getResources().getString(R.string.my_purchase));
        btn_back = (Button) findViewById(R.id.btn_back);

        set_purchase_data = new ArrayList<porpolio_purchase_set_data>();
        adpt_purchase = new cursor_portpolio_purchase(this, set_purchase_data);

        process_bar = (ProgressBar) findViewById(R.id.photo_progress);
        gird_view_photo = (GridView) findViewById(R.id.gridview_explore);
        gird_view_photo
                .setOnScrollListener(new my_purchase_gridscroll_senser());

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent();
                // Returns RESULT_OK with an empty intent to whichever screen started this one.
                setResult(RESULT_OK, i);
                finish();
            }
        });
        gird_view_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                try {
                    global_variable.Temp_photo_id = set_purchase_data.get(pos)
                            .get_photo_id();
                    // Purchases are attributed to the signed-in user, not to the row's own
                    // user_id.
                    global_variable.temp_user_id = global_variable.user_id;
                    global_variable.Temp_photo_image = set_purchase_data
                            .get(pos).get_photo();

                    Intent i = new Intent(getBaseContext(),
                            photo_cost_page.class);
                    startActivity(i);
                } catch (Exception e) {
                }
            }

        });

        try {
            // Only fetches the data and attaches the adapter; rows are built later by
            // increase_thread.
            executeAsyncTask(new load_data_in_webservices(), params);
        } catch (Exception e) {
        }
    }

    /**
     * Starting from 3, the first call raises the limit to 5 and builds rows 0 to 4; with 6
     * purchases, the next call's 7 is clamped to 6 and adds row 5.
     */
    public void increase_thread() {

        if (isNetworkAvailable()) {
            try {
                photo_show_limit += 2;
                executeAsyncTask(new set_photo_images(), params);

            } catch (Exception e) {
            }
        } else {
            CommonMethod cm = new CommonMethod();
            String msg = "Unable to connect to Internet. Please check your network setting and retry.";
            cm.alertMessage("Network error msg", msg, context);
        }
    }

    private static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
    }

    public class load_data_in_webservices extends
            AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            try {
                // A failure leaves web_data as it was, and the task always returns null.
                web_data = webserviecs.my_portpoli_photos();
            } catch (Exception e) {
            }

            return null;

        }

        protected void onPostExecute(String result) {

            try {
                // The adapter is attached only after the fetch; any exception here is swallowed.
                gird_view_photo.setAdapter(adpt_purchase);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Worker turns the next slice of web_data into purchase rows with downloaded thumbnails;
     * onPostExecute appends them on the UI thread.
     */
    private class set_photo_images extends
            AsyncTask<Void, Void, String> {
        // rows gathered by the worker; onPostExecute puts them in set_purchase_data, the adapter's list
        ArrayList<porpolio_purchase_set_data> new_rows = new ArrayList<porpolio_purchase_set_data>();

        protected void onPreExecute() {
            super.onPreExecute();
            process_bar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Void... urls) {
            try {
                // Precondition: web_data must already hold the response. While it is null or empty
                // the pass adds nothing, yet photo_show_limit keeps its increase.
                if (!(web_data == null || web_data.equals(""))) {

                    JSONArray jsonarray = new JSONArray(web_data);
                    JSONObject obj = jsonarray.getJSONObject(0);
                    if (obj.getString("status").equalsIgnoreCase("1")) {

                        JSONArray photo_detail = obj
                                .getJSONArray("purchase_detail");

                        // Clamps the bound to the array length, so getJSONObject(i) never reads
                        // past the end.
                        if (photo_detail.length() < photo_show_limit)
                            photo_show_limit = photo_detail.length();

                        while (i < photo_show_limit) {

                            JSONObject obj1 = photo_detail.getJSONObject(i);

                            String image_id = obj1.getString("photo_id");
                            String image_address = obj1.getString("image");
                            String image_title = obj1.getString("title");
                            String temp_user_id = obj1.getString("user_id");

                            // The thumbnail URL inserts "_thumb" before the last extension, as in
                            // "p.png" becoming "p_thumb.png".
                            Bitmap photo = webserviecs
                                    .loadBitmap(image_address.replaceFirst("\\.([^./]*)$",
                                            "_thumb.$1"));
                            porpolio_purchase_set_data purchase = new porpolio_purchase_set_data(
                                    image_id, photo, image_title,
                                    temp_user_id);
                            new_rows.add(purchase);

                            // i is advanced only after the row is added, so a JSON error on an
                            // item leaves i pointing at it for the next pass.
                            i++;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return web_data;
        }

        protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread, so the adapter's list is never changed from the worker.
                set_purchase_data.addAll(new_rows);
                adpt_purchase.notifyDataSetChanged();
                process_bar.setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }
    }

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
}
