package net.tortenor.sociowall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// a GridView that, when expanded, takes the full height of its items (to sit in a ScrollView or a list row)
public class ExpandableHeightGridView extends GridView {
	boolean expanded = false;

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded)
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
