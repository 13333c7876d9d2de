package net.tortenor.sociowall;

import android.view.View;
import android.widget.AbsListView;

// at the end of the list it asks the running my_photo screen for more, once for each count of items shown while it is not loading
public class my_photo_gridscroll_senser implements AbsListView.OnScrollListener {
	int last_count = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != last_count
				&& my_photo.process_bar.getVisibility() != View.VISIBLE) {
			last_count = totalItemCount;
			((my_photo) my_photo.context).increase_thread();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
