/*
 * A HorizontalScrollView whose children get their sizes only after the first layout: initViews
 * adds them hidden, waits until this view is measured, asks the SizeCallback for each child's size
 * from that measured width and height, re-adds them visible at those sizes and then scrolls past
 * the children before scrollToViewIdx. Both touch methods refuse every event, so only code calling
 * scroll methods moves it.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;

// slide-out menu: the children sit side by side in the layout's LinearLayout and only the menu button scrolls them
public class swipeview_slider extends HorizontalScrollView {

	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public swipeview_slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		// The layout must give this view one ViewGroup child to hold the panels; getChildAt(0) is
		// cast without a check.
		final ViewGroup parent = (ViewGroup) getChildAt(0);
		for (int i = 0; i < children.length; i++) {
			// Added hidden so a first layout pass can run and measure this view before the real
			// sizes are known.
			children[i].setVisibility(View.INVISIBLE);
			parent.addView(children[i]);
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the resize runs on the first layout only; the re-adds below
				// cause further layouts.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallback.onGlobalLayout();
				// Removes the parent's first children.length views, which are the hidden ones
				// added above when the parent started empty.
				parent.removeViewsInLayout(0, children.length);
				int[] dims = new int[2];
				int scrollToViewPos = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					children[i].setVisibility(View.VISIBLE);
					parent.addView(children[i], dims[0], dims[1]);
					// Sums the widths before the target: widths 300 and 480 with scrollToViewIdx 1
					// give 300, putting the second child at the left edge.
					if (i < scrollToViewIdx)
						scrollToViewPos += dims[0];
				}
				final int left = scrollToViewPos;
				// Posted so the scroll runs after the re-added children are laid out; scrolling
				// now would be clamped to the old content width.
				new Handler().post(new Runnable() {
					public void run() {
						scrollBy(left, 0);
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here and in onInterceptTouchEvent consumes no touch, so dragging never
		// scrolls it and touches reach the children.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
