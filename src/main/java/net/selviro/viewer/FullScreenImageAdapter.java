/*
 * Shows a swipeable full-screen gallery of home_set_data items in a ViewPager, with one inflated
 * page per item. Each page displays the item's bitmap. Video items show a play icon and open an
 * external player when the image is tapped. The close button finishes the hosting activity. The
 * save button hands the bitmap to a background task, which writes a JPEG under a SocioWall folder
 * on external storage, picks a free numbered name and asks the media scanner to index it.
 */
package net.selviro.viewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.tortenor.sociowall.R;
import net.tortenor.sociowall.global_variable;
import net.tortenor.sociowall.home_set_data;

public class FullScreenImageAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<home_set_data> _imagePaths;
	private LayoutInflater inflater;
	/**
	 * This is the suffix for saved file names, shared by every save and never reset, so after a
	 * free name is found the next save starts from that number.
	 */
	int count_number = 1;
	Void params = null;

	// constructor
	public FullScreenImageAdapter(Activity activity,
			ArrayList<home_set_data> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page root must be a RelativeLayout, since both this check and destroyItem cast the
		// page object to it.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.zoom_imge_layout_cursor,
				container, false);

		try {
			TouchImageView imgDisplay = (TouchImageView) viewLayout
					.findViewById(R.id.imgDisplay);
			Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
			final Button btnsave = (Button) viewLayout
					.findViewById(R.id.btnsave);
			ImageView video_play = (ImageView) viewLayout
					.findViewById(R.id.img_video_play);

			// The match is case-insensitive, so "Video" or "VIDEO" also count; other types keep
			// the icon visibility set in the layout.
			if (_imagePaths.get(position).get_upload_type()
					.equalsIgnoreCase("video")) {
				video_play.setVisibility(View.VISIBLE);
			}

			imgDisplay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (_imagePaths.get(position).get_upload_type()
							.equalsIgnoreCase("video")) {
						try {
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The URL is the global download base address with the item's video
							// path appended. It is typed video/mp4, so only apps handling that
							// MIME type are offered. A failure such as no matching app is logged
							// and ignored.
							Uri uri = Uri
									.parse(global_variable.web_adress_image_download
											+ _imagePaths
													.get(position)
													.get_video_address());
							intent.setDataAndType(uri, "video/mp4");
							_activity.startActivity(intent);
						} catch (Exception e) {
							Log.e("error", e.toString());
						}
					}
				}
			});

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// A null bitmap leaves the page blank and also makes the save button do nothing.
			if (_imagePaths.get(position).get_uploaded_image() != null) {
				Bitmap bitmap = _imagePaths.get(position).get_uploaded_image();
				imgDisplay.setImageBitmap(bitmap);
			}

			btnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					_activity.finish();
				}
			});
			btnsave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (_imagePaths.get(position).get_uploaded_image() != null) {
						executeAsyncTask(
								new save_image_data(_imagePaths.get(position)
										.get_uploaded_image(), _activity
										.getString(com.sromku.simple.fb.R.string.app_name)), params);
					}

				}
			});
			((ViewPager) container).addView(viewLayout);
		} catch (Exception e) {
		}

		return viewLayout;
	}

	/**
	 * Runs save_image off the UI thread and reports the outcome with a toast from onPostExecute on
	 * the UI thread; the boolean travels as "1" or "0".
	 */
	public class save_image_data extends AsyncTask<Void, Void, String> {
		Bitmap image;
		String p_name;

		public save_image_data(Bitmap image, String photo_name) {
			this.image = image;
			this.p_name = photo_name;
		}

		@Override
		protected String doInBackground(Void... params) {
			return save_image(image, p_name) ? "1" : "0";
		}

		protected void onPostExecute(String reuslt) {
			if (!reuslt.equals("1")) {
				Toast.makeText(_activity, "Image not saved", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Log.e("image save", "done");
			Toast toast = Toast.makeText(_activity, "Image Downloaded",
					Toast.LENGTH_LONG);
			toast.show();

		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

	// answers whether the picture was written
	protected boolean save_image(Bitmap bitmap, String p_name) {
		// Example: with p_name "App" and count_number 1, App1.jpg is tried. If it exists, the
		// counter becomes 2 and the call recurses to try App2.jpg, and so on until a name is free.
		String file_name = p_name + String.valueOf(count_number);
		try {

			File root = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "SocioWall" + File.separator);

			File yourFile = new File(root, file_name + ".jpg");
			if (yourFile.exists()) {
				count_number++;
				return save_image(bitmap, p_name);

			} else {
				// mkdirs creates the folder on the first save and has no effect when it already
				// exists.
				root.mkdirs();
				File sdImageMainDirectory = new File(root, file_name + ".jpg");
				Uri outputFileUri = Uri.fromFile(sdImageMainDirectory);

				OutputStream fOut = null;
				fOut = new FileOutputStream(sdImageMainDirectory);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();

				// the gallery scans just the written file
				_activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
				return true;
			}

		} catch (Exception e) {

			Log.e("error", "image not saved: " + e.toString());
		}
		return false;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
			T... params) {
		// From Honeycomb on, execute() runs tasks one at a time on a shared serial queue, so the
		// thread pool executor lets saves run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}
	}
}
