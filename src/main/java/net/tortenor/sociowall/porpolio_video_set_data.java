/*
 * Holds one portfolio video entry whose preview bitmap, passed in as video, is kept in photo and
 * returned by get_photo. Id and title are stored as given; the temp_user_id argument is stored as
 * user_id and returned by get_temp_user_id.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class porpolio_video_set_data {

	private Bitmap photo;
	private String photo_id, title, user_id;

	public porpolio_video_set_data(String photo_id, Bitmap video,
			String title, String temp_user_id) {
		this.photo_id = photo_id;
		this.photo = video;
		this.title = title;
		this.user_id = temp_user_id;
	}

	// ---------------------------------
	// get video id
	public String get_photo_id() {
		return photo_id;
	}

	// ---------------------------------
	// get video image
	public Bitmap get_photo() {
		return photo;
	}

	// ---------------------------------
	// get video title
	public String get_title() {
		return title;
	}

	// ---------------------------------
	// get video owner id
	public String get_temp_user_id() {
		return user_id;
	}
}
