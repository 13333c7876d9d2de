/*
 * Shows a titled alert dialog with either an alert or an error icon, then closes it automatically
 * after three seconds.
 */
package net.tortenor.sociowall;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

public class CommonMethod {

	public void alertMessage(final String title, final String msg, Context ctx) {
		// The Handler binds to the calling thread's Looper, so these methods must be called from a
		// thread that has one, normally the UI thread.
		final Handler handler = new Handler();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);

		final AlertDialog alert = alertBuilder.create();
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setIcon(R.drawable.alert);
		alert.show();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				alert.dismiss();
			}
		}, 3000);

	}

	public void errorMessage(final String title, final String msg, Context ctx) {
		final Handler handler = new Handler();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);

		final AlertDialog alert = alertBuilder.create();
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setIcon(R.drawable.error);
		alert.show();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				alert.dismiss();
			}
		}, 3000);

	}
}
