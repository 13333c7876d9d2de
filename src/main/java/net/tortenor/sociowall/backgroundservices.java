/*
 * Fetches preview bitmaps for the shared global_variable.set_data list in the background, one
 * entry at a time. Each start posts to the Handler, which launches load_next_image_bitmap only
 * when global_variable.home__services_thread is 0. That flag is set to 1 while a download chain
 * runs, back to 0 when the scan reaches the end, and to 10 by onDestroy. load_next_image_bitmap
 * finds the next entry with no image and starts start_download_image for it. That task's
 * onPostExecute restarts the scan while the flag is still 1, so downloads follow one another until
 * no entry lacks an image.
 */
package net.tortenor.sociowall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

public class backgroundservices extends Service {

    private Handler mHandler = new Handler();
    WebService webservies = new WebService(this);
    /**
     * Always null; the single Void argument handed to every task.
     */
    Void params=null;
    int next_position = 0; // where the loader looks for the next picture; a failed one is passed over until the next start
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // run job
        next_position = 0;
        if (global_variable.home__services_thread == 10)
            global_variable.home__services_thread = 0; // stopped before (onDestroy): this start loads again
        start_thread_for_loading_iamge();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which resets the scan to 0.
        return START_STICKY;
    }

    /**
     * Starts a load pass without resetting next_position, so the scan continues after the last
     * entry tried.
     */
    public void startsservices_with_starting() {

        start_thread_for_loading_iamge();
    }

    // load images: starts the next download if no loader is currently running
    private void start_thread_for_loading_iamge() {

        Runnable updateStart;
        updateStart = new Runnable() {
            public void run() {
                // The new thread only hands the check to mHandler, so the flag test, the flag
                // change and the task start all run on the thread that created the handler.
                mHandler.post(new Runnable() {
                    public void run() {

                        // 0 means idle, while 1 (running) and 10 (destroyed) block a new chain, so
                        // repeated starts from here do not begin a second chain.
                        if (global_variable.home__services_thread == 0) {
                            try {
                                global_variable.home__services_thread = 1;
                                executeAsyncTask(
                                        new load_next_image_bitmap(),
                                        params);
                            } catch (Exception e) {
                            }
                        }

                    }
                });
            }
        };
        new Thread(updateStart).start();
    }

    // //////////////////////////////////////////////////////AsyncTask
    public class load_next_image_bitmap extends AsyncTask<Void, Void, String> {


        //On back ground

        @SuppressLint("NewApi")
        protected String doInBackground(Void... arg0) {
            try {
                int i;
                // Example: with next_position 2, entries 2 and 3 already holding images and entry
                // 4 without one, the loop stops at 4, sets next_position to 5 and downloads entry
                // 4.
                for (i = next_position; i < global_variable.set_data.size(); i++) {
                    // download the next entry that has no image yet
                    if (global_variable.set_data.get(i).get_uploaded_image() == null) {
                        next_position = i + 1;

                        try {
                            executeAsyncTask(
                                    new start_download_image(i), arg0);
                        } catch (Exception e) {
                        }
                        break;
                    }
                }
                // Reaching the end without a break means no entry from next_position on lacks an
                // image, so the flag returns to idle and the chain ends until a later start.
                if (i == global_variable.set_data.size()) {
                    global_variable.home__services_thread = 0;
                    // stop there
                }
            } catch (Exception e) {


            }
            return null;
        }

        protected void onPostExecute(String json) {



        }

    }

    //........................start async task...................
    public class start_download_image extends AsyncTask<Void, Void, String> {
        int position;

        public start_download_image(int position) {
            this.position = position;
        }

        protected String doInBackground(Void... arg0) {
            try {
                // Image entries load the stored address directly; other types load a .jpg beside
                // the video, so clip.mp4 or clip.3gp becomes clip.jpg.
                if (global_variable.set_data.get(position).get_upload_type().equalsIgnoreCase("image")) {

                    global_variable.set_data.get(position).set_uploaded_image(
                            webservies.loadBitmap(global_variable.set_data
                                    .get(position).get_video_address()));

                } else {
                    global_variable.set_data.get(position).set_uploaded_image(
                            webservies.loadBitmap(global_variable.set_data
                                    .get(position).get_video_address()
                                    .replace(".mp4", ".jpg")
                                    .replace(".3gp", ".jpg")));
                }
            } catch (Exception e) {


            }
            return null;
        }

        protected void onPostExecute(String json) {
            try {

                // Continues only while the chain is marked running. The flag drops to 0 first so
                // the posted check in start_thread_for_loading_iamge lets the next scan begin;
                // after onDestroy sets 10, the chain ends here.
                if (global_variable.home__services_thread == 1) {
                    global_variable.home__services_thread = 0;
                    start_thread_for_loading_iamge();
                }

            } catch (Exception e) {

            }

        }
    }
    // end async task

    public void onDestroy() {
        // 10 ends the running chain after its current download and makes
        // start_thread_for_loading_iamge do nothing until onStartCommand resets the flag to 0.
        global_variable.home__services_thread = 10;
    }
    // runs tasks in parallel on the thread pool where the API allows it
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
                                            T... params) {
        // From Honeycomb on, plain execute would queue each download behind other tasks on the
        // serial default executor; the thread pool lets them run alongside.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            asyncTask.execute(params);
    }

}
