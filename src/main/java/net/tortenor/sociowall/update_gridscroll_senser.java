package net.tortenor.sociowall;

import android.view.View;
import android.widget.AbsListView;

// at the end of the list it asks update_news for more, once for each count of items shown while it is not loading
public class update_gridscroll_senser implements AbsListView.OnScrollListener {
	int last_count = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != last_count
				&& update_news.update_process.getVisibility() != View.VISIBLE) {
			last_count = totalItemCount;
			update_news.increase_thread();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
