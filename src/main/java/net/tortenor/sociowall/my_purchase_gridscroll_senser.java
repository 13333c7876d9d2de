package net.tortenor.sociowall;

import android.widget.AbsListView;

// at the end of the list it asks the running my_purchase screen for more, once for each count of items shown
public class my_purchase_gridscroll_senser implements AbsListView.OnScrollListener {
	int last_count = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != last_count) {
			last_count = totalItemCount;
			((my_purchase) my_purchase.context).increase_thread();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
