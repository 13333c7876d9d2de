/*
 * Gives each button that starts a system camera or gallery activity its own request code, and
 * onActivityResult routes results by that code. A photo becomes a Bitmap in
 * global_variable.edit_image_ready_to_upload before image_effect_new opens. A video leaves a
 * first-frame thumbnail and its file path in global_variable, and clears the photo field, before
 * DirectShare opens. Back, from the button or the key, goes to the page named by page_path_count.
 * The static activity field lets close_activity finish the latest instance from elsewhere.
 */
package net.tortenor.sociowall;

import java.io.InputStream;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/* The screen that starts a post: a photo (camera or gallery) goes to the editor, a video (camera or gallery) to DirectShare, or a collage */
public class camera_layout extends Activity {

	/**
	 * Holds the most recently created instance and is overwritten by each onCreate.
	 */
	static Activity activity;
	/**
	 * Request codes 1 and 2 are handled as photos; any other code reaching the result handler is
	 * handled as a video.
	 */
	static final int TAKE_PHOTO = 1, PICK_PHOTO = 2, TAKE_VIDEO = 3, PICK_VIDEO = 4;

	Button btn_back, btn_take_photo, btn_pick_photo, btn_take_video, btn_pick_video, btn_colase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_layout);
		activity = this;

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_take_video = (Button) findViewById(R.id.btn_take_video);
		btn_pick_video = (Button) findViewById(R.id.btn_pick_video);
		btn_colase = (Button) findViewById(R.id.btn_colase);

		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				go_back();
			}
		});
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			}
		});
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "Complete action using"), PICK_PHOTO);
			}
		});
		btn_take_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), TAKE_VIDEO);
			}
		});
		btn_pick_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
			}
		});
		btn_colase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new menu_colase(camera_layout.this).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers return without any message.
		if (resultCode != RESULT_OK)
			return;
		try {
			if (requestCode == TAKE_PHOTO || requestCode == PICK_PHOTO) {
				// With no output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap in the
				// "data" extra. A gallery pick is decoded from its URI at reduced size.
				Bitmap photo = requestCode == TAKE_PHOTO ? (Bitmap) data.getExtras().get("data") : load_photo(data.getData());
				if (photo == null)
					return;
				// The editor receives the photo through this static field, not through the intent.
				global_variable.edit_image_ready_to_upload = photo;
				startActivity(new Intent(getBaseContext(), image_effect_new.class));
			} else {
				String path = get_path(data.getData());
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(path);
				// The frame at time 0 becomes the thumbnail.
				global_variable.upload_thumbnail_image = retriever.getFrameAtTime(0);
				retriever.release();
				global_variable.Video_path = path;
				// Clears the photo field so a photo from an earlier pick does not stay beside the
				// video.
				global_variable.edit_image_ready_to_upload = null;
				startActivity(new Intent(getBaseContext(), DirectShare.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// decoded at most about 1024 pixels a side (power-of-2 subsampling)
	Bitmap load_photo(Uri uri) throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// The first pass decodes only the bounds. The stream is then opened again, because the
		// first decode has consumed it.
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		o.inSampleSize = 1;
		// Uses integer division. For example, 4000×3000 gives 4000, then 2000, then 1000 ≤ 1024,
		// so inSampleSize is 4 and the result is about 1000×750.
		while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1024)
			o.inSampleSize *= 2;
		o.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap b = BitmapFactory.decodeStream(in, null, o);
		in.close();
		return b;
	}

	String get_path(Uri uri) {
		// A file URI already carries the path. Other URIs are resolved through the first row of
		// the MediaStore DATA column.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	void go_back() {
		Class<?> page = HomeScreenViewActivity.class;
		// "2" leads to explore, "3" to update_news, "4" to username and "8" to Direct_Message.
		// Anything else, including "1" or null, leads home, because equals is called on the
		// literal.
		if ("2".equals(global_variable.page_path_count))
			page = explore.class;
		else if ("3".equals(global_variable.page_path_count))
			page = update_news.class;
		else if ("4".equals(global_variable.page_path_count))
			page = username.class;
		else if ("8".equals(global_variable.page_path_count))
			page = Direct_Message.class;
		startActivity(new Intent(getBaseContext(), page));
		// finish removes this screen, so the target page is not stacked on top of it.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The Back key takes the same route instead of returning through the back stack.
		go_back();
	}

	public static void close_activity() {
		// Does nothing if no instance has been created yet.
		if (activity != null)
			activity.finish();
	}
}
