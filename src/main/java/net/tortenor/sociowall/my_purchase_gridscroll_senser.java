package net.tortenor.sociowall;

import android.view.View;
import android.widget.AbsListView;

// at the end of the list it asks the running my_purchase screen for more, once for each count of items shown while it is not loading
public class my_purchase_gridscroll_senser implements AbsListView.OnScrollListener {
	int last_count = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != last_count
				&& my_purchase.process_bar.getVisibility() != View.VISIBLE) {
			last_count = totalItemCount;
			((my_purchase) my_purchase.context).increase_thread();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
