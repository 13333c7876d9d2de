/*
 * Drives the CropImage activity under Robolectric on a 400 x 200 picture whose left half is red
 * and right half blue. The tests check the starting crop box, resizing and moving it by touch,
 * what saving returns, and what discarding returns. start writes that picture as a PNG in a
 * temporary folder, opens the activity on its path, and runs the main looper so that layout is
 * done before a test reads any sizes. drag sends one down event, two moves and one up event to the
 * view.
 */
package com.cyleto.crop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import net.tortenor.sociowall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	String path;
	CropImage crop;

	@Before
	public void start() throws Exception {
		// The red half spans x 0 to 200 and the blue half spans 200 to 400, so the colour of the
		// saved crop shows which part of the picture was kept.
		Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(b).drawRect(200, 0, 400, 200, blue);
		path = new File(dir.getRoot(), "photo.png").getPath();
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent().putExtra("image-path", path).putExtra("scale", true);
		crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		// Runs what the setup posted to the main thread; the width check at the start of the first
		// test depends on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void drag(CropImageView v, float x, float y, float dx, float dy) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void sizingAndMovingTheRectangleThenSaveReturnsTheCropInANewFile() {
		CropImageView v = (CropImageView) crop.findViewById(R.id.image);
		assertTrue(v.getWidth() > 0);
		// The starting box is inset a tenth from each side, 40 of 400 and 20 of 200, which leaves
		// 320 x 160.
		assertEquals(new Rect(40, 20, 360, 180), v.crop);
		RectF r = v.on_screen();
		// Moving the corner by half the on-screen size halves the 320 x 160 box while its top-left
		// stays at 40, 20; the 2-pixel tolerance allows for rounding between screen and picture
		// units.
		drag(v, r.right, r.bottom, -r.width() / 2, -r.height() / 2); // bottom-right corner in: about 160 x 80
		Rect sized = new Rect(v.crop);
		assertEquals(40, sized.left);
		assertEquals(160, sized.width(), 2);
		assertEquals(80, sized.height(), 2);
		r = v.on_screen();
		drag(v, r.centerX(), r.centerY(), 1000, 1000); // moved as far as the picture goes: to its bottom-right
		assertEquals(sized.width(), v.crop.width());
		// The box keeps its size and stops at the picture's edge, so with a width of 160 it runs
		// from x 240 to 400.
		assertEquals(new Rect(400 - sized.width(), 200 - sized.height(), 400, 200), v.crop);

		crop.findViewById(R.id.save).performClick();
		ShadowActivity s = shadowOf(crop);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		String address = s.getResultIntent().getExtras().getString("address");
		// The crop goes to a new file, and the source file keeps its 400-pixel width, as checked
		// below.
		assertNotEquals(path, address);
		Bitmap saved = BitmapFactory.decodeFile(address);
		assertEquals(sized.width(), saved.getWidth());
		assertEquals(sized.height(), saved.getHeight());
		int p = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		// With the box at x 240 to 400 it lies wholly in the blue half, so its centre pixel must
		// be blue.
		assertTrue(Color.blue(p) > 240 && Color.red(p) < 16); // the picture's blue half
		assertEquals(400, BitmapFactory.decodeFile(path).getWidth());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void cancelReturnsNoAddress() {
		// Discarding finishes the activity with RESULT_CANCELED and no result intent.
		crop.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertNull(shadowOf(crop).getResultIntent());
		assertTrue(crop.isFinishing());
	}
}
