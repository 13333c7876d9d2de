/*
 * Tests the photo editor on a known 40x30 picture set in global_variable before it opens. It
 * covers an effect and undoing it, rotation combined with a flip, sharing the edited picture, and
 * releasing the brightness bar. Pixels are read back from the static imageview_display, and effect
 * results are awaited with TestServer.idleUntil because they appear later.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class image_effect_newTest {
	image_effect_new editor;

	@Before
	public void openEditor() {
		// 40x30 photo: the top-left quarter red, the rest blue
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 15; y++)
				photo.setPixel(x, y, Color.RED);
		global_variable.edit_image_ready_to_upload = photo;
		editor = Robolectric.setupActivity(image_effect_new.class);
	}

	/**
	 * Returns the bitmap currently shown in the editor's preview.
	 */
	Bitmap shown() {
		return ((BitmapDrawable) image_effect_new.imageview_display.getDrawable()).getBitmap();
	}

	@Test
	public void anEffectChangesThePreviewAndEffectZeroRestoresIt() throws Exception {
		editor.findViewById(R.id.btn_2).performClick(); // invert
		// Inverting turns blue into yellow and red into cyan; the wait ends when the effect's
		// result reaches the preview.
		assertTrue(TestServer.idleUntil(() -> shown().getPixel(30, 20) == Color.YELLOW));
		assertEquals(Color.CYAN, shown().getPixel(5, 5));
		editor.findViewById(R.id.btn_1).performClick(); // original
		assertTrue(TestServer.idleUntil(() -> shown().getPixel(30, 20) == Color.BLUE));
		assertEquals(Color.RED, shown().getPixel(5, 5));
	}

	@Test
	public void rotateThenFlip() {
		editor.findViewById(R.id.btn_rotate_0).performClick(); // +90, clockwise: top-left goes top-right
		// After one clockwise quarter turn, 40x30 becomes 30x40 and the red block (x 0-19, y 0-14)
		// moves to x 15-29, y 0-19, so (25,5) is red.
		assertEquals(30, shown().getWidth());
		assertEquals(40, shown().getHeight());
		assertEquals(Color.RED, shown().getPixel(25, 5));
		assertEquals(Color.BLUE, shown().getPixel(5, 5));
		editor.findViewById(R.id.btn_flip).performClick(); // mirrored before the turn: now bottom-right
		// The flip is applied to the source before the turn. Mirrored, red covers x 20-39, y 0-14;
		// turned, it lands at x 15-29, y 20-39.
		assertEquals(Color.RED, shown().getPixel(25, 35));
		assertEquals(Color.BLUE, shown().getPixel(25, 5));
		editor.findViewById(R.id.btn_rotate_90).performClick(); // back to 0: mirrored only
		assertEquals(40, shown().getWidth());
		// With no turn the mirror is all that remains, so red is at x 20-39 on a 40-wide picture.
		assertEquals(Color.RED, shown().getPixel(35, 5));
	}

	@Test
	public void shareSavesAJpegAndOpensDirectShareWithTheEditedPicture() throws Exception {
		editor.findViewById(R.id.btn_rotate_0).performClick();
		editor.findViewById(R.id.img_frame1).performClick();
		editor.findViewById(R.id.btn_share).performClick();
		assertTrue(TestServer.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null));
		assertEquals(DirectShare.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		Bitmap edited = global_variable.edit_image_ready_to_upload;
		assertEquals(30, edited.getWidth());
		// The shared bitmap keeps the rotation: it is 30 wide, with red at the top right.
		assertEquals(Color.RED, edited.getPixel(25, 5));
		File jpeg = new File(Environment.getExternalStorageDirectory(), "SocioWall/My_socio_pic1.jpg");
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the header is read, which is enough to get the type and size without decoding
		// pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
		assertEquals("image/jpeg", o.outMimeType);
		// A height of 40 is the rotated picture's height, so the JPEG holds the edited image.
		assertEquals(40, o.outHeight);
		// the gallery is asked to scan the written picture (Android 4.4 refuses MEDIA_MOUNTED from an app)
		boolean scanned = false;
		for (Intent b : shadowOf(editor).getBroadcastIntents())
			scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction()) && Uri.fromFile(jpeg).equals(b.getData());
		assertTrue(scanned);
	}

	@Test
	public void releasingTheBrightnessBarUnmovedKeepsTheEditorRunning() {
		SeekBar bar = (SeekBar) editor.findViewById(R.id.seek_brightness);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		listener.onStopTrackingTouch(bar);
		// A release with no move must not crash the editor, and the brightness stays at 0.1.
		assertEquals(0.1f, editor.image_brightness, 1e-6);
	}
}
