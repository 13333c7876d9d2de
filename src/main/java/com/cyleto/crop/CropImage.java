/*
 * Decodes the picture named by the "image-path" extra and hands it to CropImageView. Save cuts the
 * view's crop rectangle out of that same bitmap, writes it as a JPEG at quality 100 to crop.jpg in
 * the cache directory and returns the path. Discard, or any exception while cutting or writing,
 * returns RESULT_CANCELED with no data.
 */
package com.cyleto.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import net.tortenor.sociowall.R;

/* Crop screen: "image-path" in, the cropped picture's file path out as "address". */
public class CropImage extends Activity {
	CropImageView image;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		image = (CropImageView) findViewById(R.id.image);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
		image.setImageBitmap(bitmap);

		((Button) findViewById(R.id.save)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// The view keeps this rectangle in picture pixels and clamped to the picture's
					// bounds, so it can index the bitmap directly.
					Rect r = image.crop;
					Bitmap croped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
					// Every save overwrites the same cache file, so a caller should use the
					// returned path before the next crop.
					File file = new File(getCacheDir(), "crop.jpg");
					FileOutputStream out = new FileOutputStream(file);
					croped.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					setResult(RESULT_OK, new Intent().putExtra("address", file.getPath()));
				} catch (Exception e) {
					// Any exception in cropping, opening or writing ends here as RESULT_CANCELED,
					// with no "address" extra.
					setResult(RESULT_CANCELED);
				}
				// finish runs after either branch, so the caller always receives a result.
				finish();
			}
		});
		((Button) findViewById(R.id.discard)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
