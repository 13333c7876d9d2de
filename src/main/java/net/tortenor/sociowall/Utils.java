/*
 * Provides two static helpers: one switches the app's locale, the other logs a digest of each
 * signing certificate.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;

public class Utils {

	public static void updateLanguage(Context context, String code) {
		// Sets both the JVM default locale and the configuration of this context's resources, so
		// Locale-dependent formatting and resource lookups both use the code.
		Locale locale = new Locale(code);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	// logs the key hash of each app signature, for the Facebook setup
	public static void printHashKey(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// "SHA" selects SHA-1, and Base64.DEFAULT ends each logged value with a line
				// break. Any exception is swallowed, so nothing is logged on failure.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
		}
	}
}
