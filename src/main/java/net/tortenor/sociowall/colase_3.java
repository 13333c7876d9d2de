/*
 * Builds a three-panel collage of side-by-side vertical strips from images the user picks and
 * crops. Tapping a panel opens an image picker; its result (BEFORE_CROP) goes to the crop screen,
 * and the crop result (AFTER_CROP) becomes the background of the panel recorded in temp, which
 * also sets that panel's valid flag. When all three flags are set, the done button scales the
 * backgrounds, draws them onto one 320x480 bitmap in global_variable and opens image_effect_new.
 * The back key and the cancel button both return to camera_layout.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyleto.crop.CropImage;

public class colase_3 extends Activity {
	/**
	 * Content URI from the picker, kept so doCrop can turn it into a file path.
	 */
	private Uri mImageCaptureUri;
	private ImageView image_1, image_2, image_3;
	/**
	 * Request codes that let onActivityResult tell a crop result from a picker result.
	 */
	private final static int AFTER_CROP = 2;
	private final static int BEFORE_CROP = 3;
	/**
	 * A value of 1 marks a panel as filled; genrate_new_pic goes ahead only when all three are 1.
	 */
	private int valid_image_1, valid_image_2, valid_image_3;
	static Context context;
	Button btn_back, btn_done;
	/**
	 * Panel number, 1 to 3, from the last tap; read when the crop result arrives to choose the
	 * target ImageView.
	 */
	int temp = 0;
	static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colase_3);
		// Panel 1 starts at 2 and the others at 0, so no panel counts as filled until a crop sets
		// it to 1.
		valid_image_1 = 2;
		context = this;

		btn_back = (Button) findViewById(R.id.btn_cancel);
		btn_done = (Button) findViewById(R.id.btn_done);
		image_1 = (ImageView) findViewById(R.id.img_1);
		image_2 = (ImageView) findViewById(R.id.img_2);
		image_3 = (ImageView) findViewById(R.id.img_3);
		activity = this;
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				go_camera_activitry_back();

			}
		});
		btn_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				genrate_new_pic();

			}
		});
		image_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callgelary();
				// Setting temp after launching the picker is enough, because the result only
				// arrives later through onActivityResult.
				temp = 1;

			}
		});
		image_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callgelary();
				temp = 2;

			}
		});
		image_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callgelary();
				temp = 3;

			}
		});

	}

	protected void genrate_new_pic() {
		// Any unfilled panel (0, or 2 for panel 1) fails this test and shows the toast instead.
		if (valid_image_1 == valid_image_2 && valid_image_1 == valid_image_3
				&& valid_image_1 == 1) {
			Bitmap bitmap1, bitmap2, bitmap3;
			Drawable draw1 = (BitmapDrawable) image_1.getBackground();
			Drawable draw2 = (BitmapDrawable) image_2.getBackground();
			Drawable draw3 = (BitmapDrawable) image_3.getBackground();

			bitmap1 = ((BitmapDrawable) draw1).getBitmap();
			bitmap2 = ((BitmapDrawable) draw2).getBitmap();
			bitmap3 = ((BitmapDrawable) draw3).getBitmap();
			// The widths 106+106+108 add up to the 320-pixel canvas width, so the strips leave no
			// gap; each strip is stretched to the full 480 height whatever its cropped shape.
			bitmap1 = Bitmap.createScaledBitmap(bitmap1, 106, 480, true);
			bitmap2 = Bitmap.createScaledBitmap(bitmap2, 106, 480, true);
			bitmap3 = Bitmap.createScaledBitmap(bitmap3, 108, 480, true);
			combine_image(bitmap1, bitmap2, bitmap3);
			Intent i = new Intent(getBaseContext(), image_effect_new.class);
			// Request code 0 matches no case in onActivityResult, so this result is ignored.
			startActivityForResult(i, 0);
			global_variable.coloas_page_number="3";
		} else {
			Toast.makeText(getBaseContext(),context.getString(R.string.Please_insert_all_picture), Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * Draws the strips at x offsets 0, 106 and 212 on a 320x480 ARGB bitmap and hands it to the
	 * next screen through global_variable.
	 */
	private void combine_image(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {
		int width = 320;
		int height = 480;
		Bitmap cs;
		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);
		comboImage.drawBitmap(bitmap1, 0f, 0f, null);
		comboImage.drawBitmap(bitmap2, 106, 0f, null);
		comboImage.drawBitmap(bitmap3, 212, 0f, null);
		global_variable.edit_image_ready_to_upload = cs;
	}

	protected void callgelary() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Complete action using"),
				BEFORE_CROP);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case BEFORE_CROP:
				try {
					mImageCaptureUri = data.getData();
					// Only URIs whose text contains "/media/external/" go on to cropping; any
					// other URI shows file_is_secured and leaves the panel empty.
					if (!mImageCaptureUri.toString().contains("/media/external/")) {
						Toast.makeText(getBaseContext(),
								getBaseContext().getString(R.string.file_is_secured), Toast.LENGTH_SHORT).show();
						break;
					}
					doCrop();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							getBaseContext().getString(R.string.error), Toast.LENGTH_SHORT).show();
					break;
				}

				break;
			case AFTER_CROP:
				// The crop screen returns the saved file path in the "address" extra.
				Uri address = Uri.parse(data.getExtras().getString("address"));
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and half height, so a 1200x1600 crop becomes 600x800.
				options.inSampleSize = 2;
				Bitmap bitmaap = BitmapFactory.decodeFile(address.toString(), options);
				// A temp outside 1 to 3 matches no branch, and the bitmap is dropped.
				if (temp == 1) {
					image_1.setBackgroundDrawable(new BitmapDrawable(bitmaap));
					valid_image_1 = 1;
				} else if (temp == 2) {
					image_2.setBackgroundDrawable(new BitmapDrawable(bitmaap));
					valid_image_2 = 1;
				} else if (temp == 3) {
					image_3.setBackgroundDrawable(new BitmapDrawable(bitmaap));
					valid_image_3 = 1;
				}
				break;
			}
		}
	}

	private void doCrop() {

		Intent intent = new Intent(this, CropImage.class);

		// The crop screen gets a file path rather than the content URI; it reports back under
		// AFTER_CROP.
		intent.putExtra("image-path", getRealPathFromURI(mImageCaptureUri));
		intent.putExtra("scale", true);
		startActivityForResult(intent, AFTER_CROP);

	}

	/**
	 * Returns the MediaStore DATA column of the first row for the URI, which is a file path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back-key event, not auto-repeats; every key returns false, so
		// no event is reported as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			go_camera_activitry_back();
		}
		return false;

	}

	protected void go_camera_activitry_back() {
		Intent i = new Intent(getBaseContext(), camera_layout.class);
		startActivity(i);
		finish();

	}

	/**
	 * Finishes whichever instance onCreate last stored in activity.
	 */
	public static void close_last_history() {
		activity.finish();
		
	}
}
