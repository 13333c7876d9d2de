/*
 * Holds one portfolio photo entry exactly as passed to the constructor: its id, bitmap, title,
 * market flag and owner id, with one getter each and no setters. The constructor takes user_id
 * before add_to_market, unlike the field order, and get_temp_user_id returns user_id.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class porpolio_photo_set_data {

	private Bitmap photo;
	private String photo_id, title, add_to_market, user_id;

	public porpolio_photo_set_data(String photo_id, Bitmap photo, String title,
			String user_id, String add_to_market) {
		this.photo_id = photo_id;
		this.photo = photo;
		this.title = title;
		this.add_to_market = add_to_market;
		this.user_id = user_id;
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
	// get photo add to market status
	public String get_add_to_market() {
		return add_to_market;
	}

	// ---------------------------------
	// get user id
	public String get_temp_user_id() {
		return user_id;
	}
}
