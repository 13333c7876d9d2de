/*
 * Holds one purchased-photo entry: id, bitmap, title and owner id, each fixed at construction and
 * read through getters. The constructor's user_id argument is stored in temp_user_id and returned
 * by get_user_id.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class porpolio_purchase_set_data {

	private Bitmap photo;
	private String photo_id, title, temp_user_id;

	public porpolio_purchase_set_data(String photo_id, Bitmap photo,
			String title, String user_id) {
		this.photo_id = photo_id;
		this.photo = photo;
		this.title = title;
		this.temp_user_id = user_id;
	}

	// ---------------------------------
	// get photo id
	public String get_photo_id() {
		return photo_id;
	}

	// ---------------------------------
	// get photo image
	public Bitmap get_photo() {
		return photo;
	}

	// ---------------------------------
	// get photo title
	public String get_title() {
		return title;
	}

	// ---------------------------------
	// get user id
	public String get_user_id() {
		return temp_user_id;
	}
}
