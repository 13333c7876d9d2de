/*
 * Pages a grid of videos from one cached reply. onCreate copies the rows my_portpolio already
 * holds and fetches the whole portfolio into web_data, and only then is the adapter set. Each time
 * my_video_gridscroll_senser sees the end of the grid, increase_thread raises video_show_limit by
 * 2, and set_video_images appends the video_detail entries from index i up to that limit. The
 * static fields are what the scroll listener reads, through context and process_bar.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// all my videos: starts from the three my_portpolio shows and pages in the rest of video_detail as the grid scrolls;
// cursor_portpolio_video opens photo_page on a tap
public class my_video extends Activity {
	Button btn_back;
	Void params = null;
	static ArrayList<porpolio_video_set_data> set_video_data;
	static cursor_portpolio_video adpt_video;
	static GridView gird_view_video;
	static int i;
	static int video_show_limit;
	static WebService webserviecs;
	decleare_globaly declare_globally;
	static my_video context;
	static String web_data;
	static ProgressBar process_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photo);
		webserviecs = new WebService(this);
		// i is the next video_detail index to load. It starts at 3 because the first three rows
		// come from my_portpolio.set_video_data, and video_show_limit starts equal to it, so
		// nothing loads until a scroll.
		i = 3;
		video_show_limit = 3;
		context = this;
		if ((global_variable.user_id).length() < 1) {
			declare_globally = new decleare_globaly(this);
			declare_globally.SING_IN();
		}
		btn_back = (Button) findViewById(R.id.btn_back);

		set_video_data = new ArrayList<porpolio_video_set_data>();
		// my_portpolio.set_video_data must already be filled when this screen opens.
		set_video_data.addAll(my_portpolio.set_video_data);
		adpt_video = new cursor_portpolio_video(this, set_video_data);
		process_bar = (ProgressBar) findViewById(R.id.photo_progress);
		gird_view_video = (GridView) findViewById(R.id.gridview_explore);
		gird_view_video.setOnScrollListener(new my_video_gridscroll_senser());

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back reports RESULT_OK to the opener.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});

		my_photo.executeAsyncTask(new load_data_in_webservices(), params);
	}

	public class load_data_in_webservices extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			web_data = webserviecs.my_portpoli_photos();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The adapter is set only after web_data is fetched. The scroll listener skips while
			// the grid has no adapter, so no page is asked for before there is data to page.
			gird_view_video.setAdapter(adpt_video);
		}
	}

	public void increase_thread() {
		// Example with 7 videos: the limit goes to 5, then 7, then 9 cut back to 7, loading
		// indexes 3-4, then 5-6, then nothing.
		video_show_limit = video_show_limit + 2;
		my_photo.executeAsyncTask(new set_video_images(), params);
	}

	private class set_video_images extends AsyncTask<Void, Void, String> {
		// rows gathered by the worker; onPostExecute puts them in set_video_data, the adapter's list
		ArrayList<porpolio_video_set_data> new_rows = new ArrayList<porpolio_video_set_data>();

		@Override
		protected void onPreExecute() {
			// While the bar is visible the scroll listener asks for no further page.
			process_bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... urls) {
			// An empty web_data, a status other than "1" or a JSON error adds no rows, and
			// onPostExecute still hides the bar.
			if (!(web_data == null || web_data.equals(""))) {
				try {
					JSONObject obj = new JSONArray(web_data).getJSONObject(0);
					if (obj.getString("status").equalsIgnoreCase("1")) {
						JSONArray video_detail = obj.getJSONArray("video_detail");
						// The limit is cut to the array length, so the loop stops at the last
						// video and i never passes it.
						if (video_detail.length() < video_show_limit)
							video_show_limit = video_detail.length();
						while (i < video_show_limit) {
							JSONObject obj1 = video_detail.getJSONObject(i);
							String video_address = obj1.getString("image");
							// replace swaps every ".mp4" in the path, so "v/9.mp4" is fetched as
							// "v/9_thumb.jpg".
							Bitmap photo = webserviecs.loadBitmap(video_address.replace(".mp4", "_thumb.jpg"));
							new_rows.add(new porpolio_video_set_data(obj1.getString("photo_id"), photo,
									obj1.getString("title"), obj1.getString("user_id")));
							i++;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return web_data;
		}

		@Override
		protected void onPostExecute(String result) {
			set_video_data.addAll(new_rows);
			adpt_video.notifyDataSetChanged();
			process_bar.setVisibility(View.GONE);
		}
	}
}
