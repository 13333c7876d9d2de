/*
 * Fakes the device's image store. add writes each photo as a PNG file and appends its path to the
 * static photos list, and query reads that list back. A photo's id is therefore its 1-based
 * position in the list. install must run before a test's first add: it empties the list left by
 * earlier tests and registers the provider under the "media" authority.
 */
package net.tortenor.sociowall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;

/* The device's media store for tests: photos written as PNG files and listed under
 * content://media/external/images/media (_data and _id). */
public class MediaStoreProvider extends ContentProvider {
	/**
	 * Shared by every instance and every test; index i holds the photo whose id is i + 1.
	 */
	static ArrayList<String> photos = new ArrayList<String>();

	public static void install() {
		photos.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/* a w x h photo of one colour; returns its content Uri */
	public static Uri add(File dir, int w, int h, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// The name uses the count before this photo is appended, so the first photo is photo0.png
		// and gets id 1.
		File f = new File(dir, "photo" + photos.size() + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		photos.add(f.getPath());
		// The size after appending equals the new id, so a second add answers .../media/2.
		return Uri.parse("content://media/external/images/media/" + photos.size());
	}

	public static String path(int id) {
		// path(1) gives the first photo; id 0 or an id above the list size throws
		// IndexOutOfBoundsException.
		return photos.get(id - 1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(new String[] { "_data", "_id" });
		String id = uri.getLastPathSegment();
		// A last segment of "media" (the whole collection) lists every photo, a number lists only
		// that photo, and any other segment gives an empty cursor.
		for (int i = 1; i <= photos.size(); i++)
			if (id.equals("media") || id.equals("" + i))
				c.addRow(new Object[] { photos.get(i - 1), i });
		return c;
	}

	public boolean onCreate() { return true; }
	public String getType(Uri uri) { return null; }
	public Uri insert(Uri uri, ContentValues values) { return null; }
	public int delete(Uri uri, String selection, String[] args) { return 0; }
	public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
