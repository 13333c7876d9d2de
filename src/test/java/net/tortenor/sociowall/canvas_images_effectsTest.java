/*
 * Checks the photo effects on small generated bitmaps drawn with real pixels. Greyscale must give
 * equal channels, and inverting twice must give the original. Colour depth reduction must keep
 * only a few channel levels. A frame overlay must be scaled to the photo and composed onto it for
 * saving.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class canvas_images_effectsTest {

	// a 16x16 picture of varied colours, half of it semi-transparent
	static Bitmap colours() {
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				b.setPixel(x, y, Color.argb(y < 8 ? 255 : 128, x * 16, y * 16, 255 - x * 8));
		return b;
	}

	static int[] pixels(Bitmap b) {
		int[] px = new int[b.getWidth() * b.getHeight()];
		// Pixels come back in row order, so pixel (x, y) is at index y * width + x.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	@Test
	public void greyscaleGivesEqualChannelsAndInvertTwiceGivesTheOriginal() {
		for (int p : pixels(canvas_images_effects.doGreyscale(colours())))
			assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
		Bitmap src = colours();
		assertArrayEquals(pixels(src), pixels(canvas_images_effects.doInvert(canvas_images_effects.doInvert(src))));
		// The first pixel is opaque (0, 0, 255), so a single inversion must change it.
		assertNotEquals(pixels(src)[0], pixels(canvas_images_effects.doInvert(src))[0]);
	}

	@Test
	public void colourDepthPosterises() {
		Set<Integer> levels = new HashSet<Integer>();
		// Only the opaque top half is used, so alpha does not mix into the levels.
		Bitmap opaque = Bitmap.createBitmap(colours(), 0, 0, 16, 8);
		for (int p : pixels(canvas_images_effects.decreaseColorDepth(opaque, 64))) {
			levels.add(Color.red(p));
			levels.add(Color.green(p));
			levels.add(Color.blue(p));
		}
		// With 64 the channels fall only on these five levels, and more than two of them must
		// occur.
		assertTrue(Set.of(0, 63, 127, 191, 255).containsAll(levels));
		assertTrue(levels.size() > 2);
	}

	@Test
	public void overlaysAreSizedToThePhotoAndDrawnOntoItForSaving() {
		Bitmap photo = colours();
		// The last argument is 0 for the preview overlay and 1 for the overlay drawn onto the
		// photo for saving.
		Bitmap preview = canvas_images_effects.get_frame_cover_new(RuntimeEnvironment.getApplication(), 21, photo, 0);
		Bitmap saved = canvas_images_effects.get_frame_cover_new(RuntimeEnvironment.getApplication(), 21, photo, 1);
		assertEquals(16, preview.getWidth());
		assertEquals(16, saved.getWidth());
		assertEquals(16, saved.getHeight());
		// the frame covers the photo's edge and lets its middle through
		int middle = 8 * 16 + 8;
		// Index 0 is the top-left corner and middle is 8 * 16 + 8 = 136, the pixel at (8, 8).
		assertEquals(255, Color.alpha(pixels(preview)[0]));
		assertEquals(0, Color.alpha(pixels(preview)[middle]));
		assertEquals(pixels(preview)[0], pixels(saved)[0]);
		// Where the frame is transparent, the saved picture keeps the photo's own pixel.
		assertEquals(pixels(photo)[middle], pixels(saved)[middle]);
	}
}
