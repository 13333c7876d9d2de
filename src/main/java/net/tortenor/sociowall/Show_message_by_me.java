/*
 * Shows one direct-share message, picked by an index passed in the intent's "user_id" extra, along
 * with its image, the avatars of both users and its comment thread, and lets the viewer add a
 * comment. Everything about the message is read from the parallel global_variable msg_* arrays at
 * that index. user_post_comment_list loads the comments in the background, then on the UI thread
 * copies them into the global_variable comment_* arrays and notifies madpt.
 * user_post_comment_photo posts a new comment; when the server answers "1" it clears the input and
 * reloads the list. The option button is hidden when the viewer is the sender, and otherwise opens
 * Direct_share_option with the same index.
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
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Show_message_by_me extends Activity {


    ProgressDialog progressDialog;
    ImageView image_small_first, image_small_second, image_big_share;
    EditText edt_comment;
    Context context;
    Button direct_btn_back, direct_btn_option, btn_comment;
    private int position;
    ListView comment_lists;
    /**
     * Static adapter; the tasks refresh it from both the background thread and the UI thread.
     */
    static Comment_directShare_adapter madpt;

    public static String temp_comment;
    WebService webServices;
    public static String[] temp_msg_user_id = null;
    public static String[] temp_msg_to_user_ids = null;
    static String web_data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message_by_me);

        context = this;
        comment_lists = (ListView) findViewById(R.id.comment_lists);
        madpt = new Comment_directShare_adapter(context);
        comment_lists.setAdapter(madpt);


        webServices = new WebService(this);

        // Despite the key name, this value is a position in the msg_* arrays; if the key is
        // absent, getInt returns 0 and the first message is used.
        position = getIntent().getExtras().getInt("user_id");


        direct_btn_back = (Button) findViewById(R.id.direct_btn_back);
        image_big_share = (ImageView) findViewById(R.id.image_big_share);
        image_small_first = (ImageView) findViewById(R.id.image_small_first);
        image_small_second = (ImageView) findViewById(R.id.image_small_second);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        direct_btn_option = (Button) findViewById(R.id.direct_btn_option);
        // The option button stays hidden only when the message's sender is the logged-in user.
        if (global_variable.user_id.equals(global_variable.msg_user_id[position])) {
            direct_btn_option.setVisibility(View.GONE);
        } else {
            direct_btn_option.setVisibility(View.VISIBLE);
        }
        image_big_share.setImageBitmap(global_variable.msg_image_bitmap[position]);
        image_small_first.setImageBitmap(global_variable.msg_userImage[position]);
        image_small_second.setImageBitmap(global_variable.msg_to_userImage[position]);


        // The new thread does nothing but post to mHandler. mHandler was created in onCreate, so
        // it runs on the main looper, and the comment task is therefore built and executed on the
        // UI thread after the current UI work finishes.
        final Handler mHandler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void run() {


                        try {
                            // From Honeycomb on, the load runs on the shared thread pool; older
                            // platforms use the default executor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new user_post_comment_list().executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            } else {
                                new user_post_comment_list().execute();
                            }
                        } catch (Exception ex) {
                        }


                    }
                });
            }
        };
        new Thread(r).start();

        direct_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Returns RESULT_OK with an empty result intent to whichever screen started this
                // one.
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();

            }
        });
        direct_btn_option.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(context, Direct_share_option.class);
                    // Hands the same array index on under the same key, so the option screen works
                    // on the same message.
                    i.putExtra("user_id", position);

                    startActivity(i);
                } catch (Exception ex) {

                }

            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    Log.e("Service calling", "Service..........");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


                        new user_post_comment_photo().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
                    } else {
                        new user_post_comment_photo().execute();
                    }
                } catch (Exception e) {
                }


                // SHOW_FORCED toggling hides the soft keyboard if it is showing and shows it if it
                // is not.
                InputMethodManager imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.show_message_by_me, menu);
        return true;
    }


    /**
     * Loads the comment thread for the message at position; the results replace the global comment
     * arrays only once the task finishes.
     */
    public class user_post_comment_list extends AsyncTask<Void, Void, String> {
        // the thread is read into these and handed to the list on the UI thread
        String[] comment_id, comment_username, comment_time, comment_commnet, comment_userImage_name;
        Bitmap[] comment_userImage;

        protected void onPreExecute() {

            super.onPreExecute();

            // Shown on the UI thread before the request; the reference is kept in the activity
            // field and dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(context, context.getString(R.string.app_name), context.getString(R.string.please_wait));
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                // Sends the viewer's id, the recipient at this index and the photo id from my_ids
                // at the same index.
                web_data = webServices.user_post_comment_list(global_variable.user_id, global_variable.msg_to_user_id[position], global_variable.my_ids[position]);
                Log.e("global_variable.my_ids", global_variable.my_ids[position]);
                Log.e("web_data", web_data);


                // On a "null" or empty body the arrays stay null, so onPostExecute leaves the
                // previously shown thread as it was.
                if (!web_data.equalsIgnoreCase("null") && !web_data.equalsIgnoreCase("")) {

                    JSONArray jarray = new JSONArray(web_data);
                    JSONObject jObject = jarray.getJSONObject(0);
                    String status = jObject.getString("status");
                    Log.e("Status", status.toString());

                    // Any status other than "1" builds zero-length arrays, so onPostExecute
                    // replaces the global thread with an empty one.
                    if (status.equals("1")) {
                        jarray = jObject.getJSONArray("data");

                        Log.e("followe_array", "" + jarray.length());
                        comment_id = new String[jarray.length()];
                        comment_username = new String[jarray.length()];
                        comment_time = new String[jarray.length()];
                        comment_commnet = new String[jarray.length()];
                        comment_userImage_name = new String[jarray.length()];
                        comment_userImage = new Bitmap[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {

                            Log.e("working", "working");
                            JSONObject jobj = jarray.getJSONObject(i);

                            comment_id[i] = jobj.getString("id");
                            comment_username[i] = jobj.getString("username");
                            comment_commnet[i] = jobj.getString("comment");
                            comment_userImage_name[i] = jobj.getString("userImage");
                            comment_time[i] = jobj.getString("time");

                            try {
                                // If the avatar fails to load, its slot stays null and the comment
                                // is still kept.
                                comment_userImage[i] = webServices.loadBitmap(comment_userImage_name[i]);

                            } catch (Exception ex) {

                            }

                            // Posts a notify for each parsed comment, although the global arrays
                            // are only swapped in onPostExecute.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    madpt.notifyDataSetChanged();
                                }
                            });


                        }

                    } else {
                        comment_id = new String[0];
                        comment_username = new String[0];
                        comment_time = new String[0];
                        comment_commnet = new String[0];
                        comment_userImage_name = new String[0];
                        comment_userImage = new Bitmap[0];

                    }


                }


            } catch (Exception e) {

                Log.e("what is excep", e.getMessage());
            }
            return null;

        }

        protected void onPostExecute(String result) {

            try {
                // comment_id is still null after a failed request or an exception thrown before
                // the arrays were built, and in that case the globals are left alone.
                if (comment_id != null) {
                    global_variable.comment_id = comment_id;
                    global_variable.comment_username = comment_username;
                    global_variable.comment_time = comment_time;
                    global_variable.comment_commnet = comment_commnet;
                    global_variable.comment_userImage_name = comment_userImage_name;
                    global_variable.comment_userImage = comment_userImage;
                }
                madpt.notifyDataSetChanged();
                // Dismisses the dialog held in the activity field at this moment.
                progressDialog.dismiss();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Posts the text in the comment box for the message at position, then reloads the thread if
     * the server accepts it.
     */
    public class user_post_comment_photo extends AsyncTask<URL, Integer, String> {
        String status, msg = null;
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("calling", "calling");


        }

        @Override
        protected String doInBackground(URL... params) {

            try {
                Log.e("do in calling", "calling");


                // The four fields are the comment text, the message sender from msg_user_id, the
                // photo id from my_ids and the recipient from msg_to_user_id, all taken at the
                // same index.
                nameValuePairs.add(new BasicNameValuePair("comment", edt_comment.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("user_id", global_variable.msg_user_id[position]));

                Log.e("user_id---->>>", "" + nameValuePairs);

                Log.e("global_variable.folloing_checked_list", "" + global_variable.folloing_checked_list.toString());

                nameValuePairs.add(new BasicNameValuePair("photo_id", global_variable.my_ids[position]));

                nameValuePairs.add(new BasicNameValuePair("to_user_id", global_variable.msg_to_user_id[position]));

                Log.e("to_user_id---->>>", "" + nameValuePairs);

                // Builds a fresh WebService with the activity context for each post.
                webServices = new WebService(context);
                String result = webServices.user_post_comment_photo(nameValuePairs);
                Log.e("result---->>>", "" + result);

                JSONObject jObject = new JSONObject(result);
                status = jObject.getString("status");


                Log.e("status", status);
                Log.e("result", "" + result);
                Log.e("msg", msg);

            } catch (Exception e) {
            }
            // Stays null when the request or the JSON parse fails, and onPostExecute treats that
            // as a rejection.
            return status;
        }

        protected void onPostExecute(String result) {
            Log.e("post  calling", "calling");

            // a comment the server did not take stays in the box
            if (!"1".equals(result)) {
                // Both a null result and any status other than "1" lead here.
                Toast.makeText(context, context.getString(R.string.Try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            // The box is cleared only after a confirmed post, and the thread is then fetched again
            // so the new comment shows.
            edt_comment.setText("");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


                    new user_post_comment_list().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new user_post_comment_list().execute();
                }
            } catch (Exception ex) {
            }

        }
    }


}
