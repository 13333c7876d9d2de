/*
 * Uses one Matrix as the image transform, with saveScale as the zoom relative to the fitted size.
 * fitImage resets both whenever a bitmap or a view size arrives. The pinch listener scales the
 * matrix around the focus point, and panning shifts it by finger deltas. Both end in fixTrans,
 * which pulls the mapped image back into place, and setMaxZoom changes the upper zoom limit.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// Image view that zooms with a pinch (from fitted size up to the maximum zoom) and pans while zoomed.
public class ImageTouchClass extends ImageView {

	Matrix matrix = new Matrix();
	/**
	 * saveScale 1 means fitted; the pinch clamp keeps it between 1 and maxScale.
	 */
	float saveScale = 1f, maxScale = 3f;
	PointF last = new PointF();
	ScaleGestureDetector mScaleDetector;

	public ImageTouchClass(Context context) {
		super(context);
		init(context);
	}

	public ImageTouchClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The factor is clamped so that saveScale times factor stays within [1,
						// maxScale]. For example, saveScale 2.5, maxScale 3 and a gesture factor
						// of 1.5 give factor 1.2 and a new saveScale of 3.
						float factor = Math.max(1f / saveScale, Math.min(
								detector.getScaleFactor(), maxScale / saveScale));
						saveScale *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						fixTrans();
						return true;
					}
				});
	}

	public void setMaxZoom(float x) {
		maxScale = x;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// shows the whole image centred, unzoomed
	void fitImage() {
		// Needs both a drawable and a laid-out width. Whichever of setImageBitmap and
		// onSizeChanged comes second does the fitting.
		if (getDrawable() == null || getWidth() == 0)
			return;
		matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight()), new RectF(0, 0, getWidth(),
				getHeight()), Matrix.ScaleToFit.CENTER);
		saveScale = 1f;
		setImageMatrix(matrix);
	}

	// keeps the image centred when smaller than the view, and its edges at the view's edges otherwise
	void fixTrans() {
		// Maps the drawable's own bounds through the matrix to find where the image currently lies
		// in the view.
		RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(fix(r.left, r.right, getWidth()),
				fix(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	float fix(float start, float end, float size) {
		// For example, an image spanning 100..500 in a 1000-wide view is narrower than the view,
		// so it shifts by 600/2 - 100 = 200 to 300..700. A wider image is shifted only to close a
		// gap at its start or end edge.
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null)
			return super.onTouchEvent(event);
		mScaleDetector.onTouchEvent(event);
		// When the first pointer lifts while another stays down, index 1 (the finger that remains)
		// is tracked, so the pan does not jump.
		int i = event.getActionIndex() == 0 && event.getPointerCount() > 1
				&& event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 1 : 0;
		// Pans only while no pinch is in progress, so scaling and panning do not both move the
		// matrix on one event.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& !mScaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX(i) - last.x, event.getY(i) - last.y);
			fixTrans();
		}
		// last is updated on every event, including down, so the first move pans only by its
		// distance from the touch-down point.
		last.set(event.getX(i), event.getY(i));
		super.onTouchEvent(event);
		return true;
	}
}
