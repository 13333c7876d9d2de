/*
 * Holds one choice's label, icon and the intent that launches it.
 */
package net.tortenor.sociowall;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class cropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
