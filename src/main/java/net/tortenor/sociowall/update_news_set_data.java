/*
 * Holds one row of the news feed built in update_news: photo id and thumbnail (both null when
 * someone started following), the acting user's id, name and avatar, the time and a ready-to-show
 * status sentence.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class update_news_set_data {

	private String photo_id;
	private Bitmap photo;
	private String user_id;
	private String name;
	private Bitmap user_profile;
	private String time;
	/**
	 * Holds the localized text chosen in update_news, not a type code.
	 */
	private String status_type;

	public update_news_set_data(String _photo_id, Bitmap _photo, String _user_id, String _name, Bitmap _profile, String _time, String _status_type) {
		photo_id = _photo_id;
		photo = _photo;
		user_id = _user_id;
		name = _name;
		user_profile = _profile;
		time = _time;
		status_type = _status_type;
	}

	public String get_photo_id() {
		return photo_id;
	}

	public Bitmap get_photo() {
		return photo;
	}

	public String get_user_id() {
		return user_id;
	}

	public String get_user_name() {
		return name;
	}

	public Bitmap get_user_image() {
		return user_profile;
	}

	public String get_time() {
		return time;
	}

	public String get_status_type() {
		return status_type;
	}

}
