/*
 * Keeps a crop rectangle in picture coordinates and maps it to the screen with one scale and an
 * offset that centre the fitted picture. setImageBitmap has to run before the view is sized,
 * because onSizeChanged reads the bitmap's size. onDraw and on_screen then use the scale and
 * offset it computes. A touch-down picks a mode, and each later move is converted back to picture
 * pixels and applied to the rectangle, clamped to the picture and to a minimum size.
 */
package com.cyleto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/* Shows the picture with the crop rectangle: drag inside moves it, drag near a corner sizes it. */
public class CropImageView extends View {
	Bitmap bitmap;
	Rect crop; /* in picture pixels */
	/**
	 * scale turns picture pixels into view pixels, and left and top are the letterbox offset.
	 * last_x and last_y hold the screen point the next move is measured from.
	 */
	float scale, left, top, last_x, last_y;
	int corner; /* -1 none, 0 move, 1..4 the corner held (1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right) */
	Paint paint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
	}

	public void setImageBitmap(Bitmap b) {
		bitmap = b;
		// Starts with a tenth of a margin on each side; for example, a 1000×800 picture gives
		// (100,80)-(900,720).
		crop = new Rect(b.getWidth() / 10, b.getHeight() / 10, b.getWidth() * 9 / 10, b.getHeight() * 9 / 10);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The smaller ratio fits the whole picture. For example, a 1080×1920 view and a 2000×1000
		// picture give scale 0.54, left 0 and top (1920-540)/2 = 690.
		scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		left = (w - bitmap.getWidth() * scale) / 2;
		top = (h - bitmap.getHeight() * scale) / 2;
	}

	RectF on_screen() {
		return new RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), null);
		canvas.drawRect(on_screen(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			RectF r = on_screen();
			// The touch tolerance is 30 dp converted to screen pixels.
			float near = 30 * getResources().getDisplayMetrics().density;
			boolean l = Math.abs(x - r.left) < near, t = Math.abs(y - r.top) < near;
			boolean rt = Math.abs(x - r.right) < near, b = Math.abs(y - r.bottom) < near;
			// Corners are tested before the interior, so a touch near a corner resizes instead of
			// moving. When several corners are in range, the order top-left, top-right,
			// bottom-left, bottom-right decides.
			corner = l && t ? 1 : rt && t ? 2 : l && b ? 3 : rt && b ? 4 : r.contains(x, y) ? 0 : -1;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && corner >= 0) {
			// The finger movement is converted to whole picture pixels. For example, at scale 0.5
			// a 7 px move gives dx = round(14) = 14.
			int dx = Math.round((x - last_x) / scale), dy = Math.round((y - last_y) / scale);
			int min = 16, w = bitmap.getWidth(), h = bitmap.getHeight();
			if (corner == 0) {
				// Each axis's offset is clamped so the rectangle stays inside the picture. Moving
				// never changes its size.
				crop.offset(Math.max(-crop.left, Math.min(dx, w - crop.right)), Math.max(-crop.top, Math.min(dy, h - crop.bottom)));
			} else {
				// Each dragged edge stays inside the picture and at least 16 picture pixels from
				// the opposite edge.
				if (corner == 1 || corner == 3) crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - min));
				if (corner == 2 || corner == 4) crop.right = Math.min(w, Math.max(crop.right + dx, crop.left + min));
				if (corner == 1 || corner == 2) crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - min));
				if (corner == 3 || corner == 4) crop.bottom = Math.min(h, Math.max(crop.bottom + dy, crop.top + min));
			}
			// The reference point advances by the rounded delta in screen units, so the rounding
			// remainder carries into the next move event.
			last_x += dx * scale;
			last_y += dy * scale;
			invalidate();
			return true;
		}
		// Down, up and moves with no active mode only reset the reference point to the touch.
		last_x = x;
		last_y = y;
		return true;
	}
}
