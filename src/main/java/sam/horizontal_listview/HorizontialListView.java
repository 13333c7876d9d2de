/*
 * On each layout it places every adapter row side by side and keeps scroll_x, how far the strip is
 * moved left, between 0 and max_x. A GestureDetector fed from dispatchTouchEvent moves the strip
 * through scroll_to on drags and through the Scroller on flings, and the posted fling runnable
 * polls that Scroller. Taps are matched to a row by x. onInterceptTouchEvent takes the touch from
 * the rows once a drag has started.
 */
package sam.horizontal_listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

// a list laid out sideways: the adapter's rows side by side, dragged or flung left and right, a tap on a row reports it
public class HorizontialListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/**
	 * scroll_x counts pixels moved left from the first row; max_x is total row width minus view
	 * width, never below 0.
	 */
	int scroll_x, max_x;
	/**
	 * dragged is set by a scroll gesture and cleared on each down; child_tap records whether a row
	 * consumed the last down.
	 */
	boolean dragged, child_tap;
	Scroller scroller;
	GestureDetector detector;

	DataSetObserver observer = new DataSetObserver() {
		public void onChanged() {
			// Any data change rebuilds all rows on the next layout.
			requestLayout();
		}

		public void onInvalidated() {
			requestLayout();
		}
	};

	Runnable fling = new Runnable() {
		public void run() {
			// Reposts itself until computeScrollOffset reports the fling finished; each step moves
			// to the scroller's x, which the fling bounds keep within 0 to max_x.
			if (scroller.computeScrollOffset()) {
				scroll_to(scroller.getCurrX());
				post(this);
			}
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				// Stops a running fling on touch down, so a tap halts the strip where it is.
				scroller.forceFinished(true);
				dragged = false;
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				dragged = true;
				// Keeps an enclosing scroll container from taking over the rest of the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is previous minus current x, so dragging left gives a positive dx and moves
				// the strip toward later rows.
				scroll_to(scroll_x + (int) dx);
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a finger moving right should lower scroll_x; the
				// bounds 0 and max_x keep the fling in range.
				scroller.fling(scroll_x, 0, (int) -vx, 0, 0, max_x, 0, 0);
				post(fling);
				return true;
			}

			public boolean onSingleTapUp(MotionEvent e) {
				// Skipped when a row consumed the down itself; otherwise the row whose
				// left-to-right span holds the tap x is reported, and its child index is the
				// adapter position because every row is laid out as a child.
				for (int i = 0; i < getChildCount() && !child_tap; i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
						performItemClick(child, i, adapter.getItemId(i));
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the previous adapter so its changes no longer trigger layouts here.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// The adapter must be non-null, since it is registered without a check.
		adapter.registerDataSetObserver(observer);
		scroll_x = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout drops all rows and asks the adapter for fresh views with no recycling, so
		// the work grows with the full count, not with the visible rows.
		removeAllViewsInLayout();
		int width = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			// Each row takes its own natural width, and its height is at most this view's height.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			width += child.getMeasuredWidth();
		}
		// Rows 200, 300 and 250 wide in a 500 px view give max_x 250; 400 px of rows in that view
		// give 0, so nothing scrolls.
		max_x = Math.max(0, width - (right - left));
		// Pulls scroll_x back when the data has shrunk.
		scroll_x = Math.min(scroll_x, max_x);
		// Rows go left to right from -scroll_x, each at the top with its measured size.
		for (int i = 0, x = -scroll_x; i < getChildCount(); x += getChildAt(i++).getMeasuredWidth())
			getChildAt(i).layout(x, 0, x + getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight());
	}

	void scroll_to(int x) {
		// Clamps to 0 to max_x and shifts every row by the difference instead of laying out again:
		// going from 100 to 160 moves each row 60 px left.
		x = Math.max(0, Math.min(x, max_x));
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).offsetLeftAndRight(scroll_x - x);
		scroll_x = x;
		invalidate();
	}

	// every touch goes to the gestures; a drag takes the touch from the row under it, a row that took a tap keeps it
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// The rows still get the event; on ACTION_DOWN the result tells whether a row handles
		// touches itself.
		boolean taken = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			child_tap = taken;
		// Returning true keeps the whole gesture coming to this view even when no row took the
		// down.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag has started, later moves are intercepted, which sends the row a cancel and
		// routes the rest here.
		return dragged;
	}
}
