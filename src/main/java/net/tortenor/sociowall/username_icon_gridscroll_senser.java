package net.tortenor.sociowall;

import android.widget.AbsListView;

// at the end of the list it asks the running profile screen for more, once for each count of items shown while it is not loading
public class username_icon_gridscroll_senser implements AbsListView.OnScrollListener {
	int last_count = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != last_count
				&& ((username) username.activity).temp_thread_starts_switch == 0) {
			last_count = totalItemCount;
			((username) username.activity).increase_gridview_items();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
