package net.tortenor.sociowall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageTouchClass extends ImageView {

	public ImageTouchClass(Context context) {
		super(context);
	}

	public ImageTouchClass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxZoom(float max) {
	}
}
