/*
 * Bitmap transforms for the photo editor. The pixel effects share one pass in effect(), which
 * either rewrites the whole pixel or sends each color channel through channel() with that effect's
 * factor. The two 3x3 kernels go through convolute(), which also uses channel() to clamp. Rotate
 * and flip use a Matrix, and the frame, light and vignette methods scale a drawable to the photo's
 * size in cover(). The pixel and kernel methods build a fresh ARGB_8888 bitmap from a copied pixel
 * array.
 */
package net.tortenor.sociowall;

import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

/* Effects of the photo editor (image_effect_new): pixel effects, rotate and flip, frame, light and vignette overlays */
public class canvas_images_effects {

	/**
	 * These effect codes are tested in effect() and channel(). None of them is 0, so channel(0, v,
	 * 0) only clamps v to 0..255, which convolute relies on.
	 */
	static final int INVERT = 1, FILTER = 2, SHADING = 3, CONTRAST = 4, GREY = 5, DEPTH = 6, BLACK = 7, SNOW = 8;

	/**
	 * These arrays are indexed from 1 by the cover methods below: frame 1 is frames[0], and 0 or a
	 * number past the array's length throws ArrayIndexOutOfBoundsException.
	 */
	static int[] frames = { R.drawable.photo_frame_1, R.drawable.photo_frame_2, R.drawable.photo_frame_3, R.drawable.photo_frame_4,
			R.drawable.photo_frame_5, R.drawable.photo_frame_6, R.drawable.photo_frame_7, R.drawable.photo_frame_8, R.drawable.photo_frame_9,
			R.drawable.photo_frame_10, R.drawable.photo_frame_11, R.drawable.photo_frame_12, R.drawable.photo_frame_13, R.drawable.photo_frame_14,
			R.drawable.photo_frame_15, R.drawable.photo_frame_16, R.drawable.photo_frame_17, R.drawable.photo_frame_18, R.drawable.photo_frame_19,
			R.drawable.photo_frame_20, R.drawable.photo_frame_21 };
	static int[] lights = { R.drawable.light_1, R.drawable.light_2, R.drawable.light_3, R.drawable.light_4, R.drawable.light_5,
			R.drawable.light_6, R.drawable.light_7, R.drawable.light_8, R.drawable.light_9, R.drawable.light_10, R.drawable.light_11,
			R.drawable.light_12, R.drawable.light_13, R.drawable.light_14, R.drawable.light_15 };
	static int[] vignettes = { R.drawable.vignette_1, R.drawable.vignette_2, R.drawable.vignette_3, R.drawable.vignette_4, R.drawable.vignette_5 };

	public static Bitmap doInvert(Bitmap src) { return effect(src, INVERT, 0, 0, 0); }
	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) { return effect(src, FILTER, red, green, blue); }
	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) { return effect(src, SHADING, shadingColor, 0, 0); }
	public static Bitmap doGreyscale(Bitmap src) { return effect(src, GREY, 0, 0, 0); }
	public static Bitmap applyBlackFilter(Bitmap src) { return effect(src, BLACK, 0, 0, 0); }
	public static Bitmap applySnowEffect(Bitmap src) { return effect(src, SNOW, 0, 0, 0); }

	public static Bitmap createContrast(Bitmap src, double value) {
		// A value of -100 gives a factor of 0, which turns every channel to 127. A value of 20
		// gives 1.44, so a channel of 200 becomes ((200/255 - 0.5) * 1.44 + 0.5) * 255 = 231.
		double contrast = Math.pow((100 + value) / 100, 2);
		return effect(src, CONTRAST, contrast, contrast, contrast);
	}

	/**
	 * bitOffset is used as a divisor in channel(), so 0 throws ArithmeticException.
	 */
	public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) { return effect(src, DEPTH, bitOffset, bitOffset, bitOffset); }

	/**
	 * Mean removal's weights sum to 1, so a flat area keeps its color while edges are sharpened.
	 * Engrave takes twice the center minus twice the top-left neighbour, plus 95, so flat areas
	 * come out grey near 95.
	 */
	public static Bitmap applyMeanRemoval(Bitmap src) { return convolute(src, new int[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 0); }
	public static Bitmap engrave(Bitmap src) { return convolute(src, new int[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 95); }

	// one pass over the pixels; a, b, c are the effect's values for red, green, blue
	static Bitmap effect(Bitmap src, int type, double a, double b, double c) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		Random random = new Random();
		for (int i = 0; i < px.length; i++) {
			int p = px[i], r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
			if (type == SHADING) {
				// SHADING ANDs the whole pixel, alpha included, with the shading color and skips
				// the argb rebuild below; 0xFFFF0000, for example, keeps only alpha and red.
				px[i] = p & (int) a;
				continue;
			} else if (type == GREY) {
				// These are luma weights: (100, 200, 50) becomes 29.9 + 117.4 + 5.7, truncated to
				// 153.
				r = g = bl = (int) (0.299 * r + 0.587 * g + 0.114 * bl);
			} else if (type == BLACK || type == SNOW) {
				// A fresh threshold for each pixel makes the result noisy. For BLACK, a pixel of
				// (50, 50, 50) goes black for thresholds 51 to 255, which is 205 of the 256 draws,
				// so darker pixels go black more often. SNOW whitens bright pixels the same way.
				int threshold = random.nextInt(256);
				if (type == BLACK && r < threshold && g < threshold && bl < threshold) r = g = bl = 0;
				if (type == SNOW && r > threshold && g > threshold && bl > threshold) r = g = bl = 255;
			} else {
				r = channel(type, r, a);
				g = channel(type, g, b);
				bl = channel(type, bl, c);
			}
			px[i] = Color.argb(Color.alpha(p), r, g, bl);
		}
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Results are clamped to 0..255, so FILTER with a factor of 1.5 turns 200 into 255. DEPTH
	 * rounds to a multiple of f and subtracts 1: with f = 64, 100 gives 132 - 4 - 1 = 127, and 10
	 * gives 42 - 42 - 1 = -1, which is clamped to 0.
	 */
	static int channel(int type, int v, double f) {
		if (type == INVERT) v = 255 - v;
		else if (type == FILTER) v = (int) (v * f);
		else if (type == CONTRAST) v = (int) (((v / 255.0 - 0.5) * f + 0.5) * 255);
		else if (type == DEPTH) v = (v + (int) f / 2) - (v + (int) f / 2) % (int) f - 1;
		return Math.max(0, Math.min(255, v));
	}

	// 3x3 convolution, the border pixels stay as they are
	static Bitmap convolute(Bitmap src, int[] m, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		// The sums read the untouched px while results go to out, so each pixel sees its
		// neighbours' original values. out starts as a copy, so the border rows and columns keep
		// their pixels, and a bitmap under 3 pixels wide or high comes back unchanged.
		int[] out = px.clone();
		for (int y = 1; y < h - 1; y++)
			for (int x = 1; x < w - 1; x++) {
				int r = offset, g = offset, b = offset;
				for (int k = 0; k < 9; k++) {
					// k walks the 3x3 window row by row: k / 3 - 1 is the row offset and k % 3 - 1
					// the column offset, so k = 4 is the center.
					int p = px[(y + k / 3 - 1) * w + x + k % 3 - 1];
					r += Color.red(p) * m[k];
					g += Color.green(p) * m[k];
					b += Color.blue(p) * m[k];
				}
				// Alpha is taken from the center pixel; channel(0, ...) only clamps the three
				// sums.
				out[y * w + x] = Color.argb(Color.alpha(px[y * w + x]), channel(0, r, 0), channel(0, g, 0), channel(0, b, 0));
			}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap rotate(Bitmap src, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// With filter set to true the result is smoothed; a 90 degree turn swaps the width and
		// height.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		// A type that matches neither flip code scales by (1, 1), so the image is not flipped.
		matrix.preScale(type == image_effect_new.FLIP_HORIZONTAL ? -1 : 1, type == image_effect_new.FLIP_VERTICAL ? -1 : 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static Bitmap get_frame_cover_new(Context ctx, int frame, Bitmap base, int flag) { return cover(ctx, frames[frame - 1], base, flag); }
	public static Bitmap get_color_onimage_new(Context ctx, int color, Bitmap base, int flag) { return cover(ctx, lights[color - 1], base, flag); }
	public static Bitmap get_shadow_onimage_new(Context ctx, int shadow, Bitmap base, int flag) { return cover(ctx, vignettes[shadow - 1], base, flag); }

	// flag 0: the art alone at the photo's size (shown over the photo); flag 1: the art drawn onto the photo
	static Bitmap cover(Context ctx, int drawable, Bitmap base, int flag) {
		// The drawable is stretched to the photo's exact width and height, whatever its own aspect
		// ratio.
		Bitmap art = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.getResources(), drawable), base.getWidth(), base.getHeight(), true);
		if (flag == 0)
			return art;
		// Any flag other than 0 takes this path, drawing onto a mutable copy so that base itself
		// is not changed.
		Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(out).drawBitmap(art, 0, 0, null);
		return out;
	}

	public static Bitmap edit_text_after_effect(Bitmap img, Context context) {
		return img;
	}
}
