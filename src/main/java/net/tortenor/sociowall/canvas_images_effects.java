package net.tortenor.sociowall;

import android.content.Context;
import android.graphics.Bitmap;

public class canvas_images_effects {

	public static Bitmap get_frame_cover_new(Context context, int frame, Bitmap base, int flag) {
		return base;
	}

	public static Bitmap get_color_onimage_new(Context context, int color, Bitmap base, int flag) {
		return base;
	}

	public static Bitmap get_shadow_onimage_new(Context context, int shadow, Bitmap base, int flag) {
		return base;
	}

	public static Bitmap edit_text_after_effect(Bitmap src, Context context) {
		return src;
	}

	public static Bitmap doInvert(Bitmap src) {
		return src;
	}

	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
		return src;
	}

	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		return src;
	}

	public static Bitmap createContrast(Bitmap src, double value) {
		return src;
	}

	public static Bitmap doGreyscale(Bitmap src) {
		return src;
	}

	public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
		return src;
	}

	public static Bitmap applyMeanRemoval(Bitmap src) {
		return src;
	}

	public static Bitmap engrave(Bitmap src) {
		return src;
	}

	public static Bitmap applyBlackFilter(Bitmap src) {
		return src;
	}

	public static Bitmap applySnowEffect(Bitmap src) {
		return src;
	}

	public static Bitmap rotate(Bitmap src, float degree) {
		return src;
	}

	public static Bitmap flip(Bitmap src, int type) {
		return src;
	}
}
