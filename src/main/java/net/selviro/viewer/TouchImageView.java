package net.selviro.viewer;

import android.content.Context;
import android.util.AttributeSet;

import net.tortenor.sociowall.ImageTouchClass;

// The pager's zoomable image: the same pinch-zoom and pan as the single viewer's ImageTouchClass.
public class TouchImageView extends ImageTouchClass {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
