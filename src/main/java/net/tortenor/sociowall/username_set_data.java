/*
 * Holds one photo row for the profile grid and list adapters: ids, title, time, counts and like
 * state as strings, plus the owner's profile picture and the photo's bitmap. The constructor sets
 * every field except video_address and coment, which start null. video_address has no setter here,
 * so get_video_address returns null unless another member of this class changes it.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class username_set_data {

	/**
	 * Counts and statuses are kept as the strings the server sent, not parsed into numbers.
	 */
	private String pic_id, user_name, image_title, total_like, delay_time, video_address,
			like_status, total_unlike, unlike_status, upload_type, total_comment;
	private Bitmap profil, image;
	private String[] coment;

	/**
	 * The parameter order differs from the field order: total_comment comes fifth, then time, then
	 * the two bitmaps. The last two parameters fill unlike_status and total_unlike.
	 * username.show_images passes its values in exactly this order.
	 */
	public username_set_data(String pic_id, String username, String image_title, String total_like,
			String total_comment, String time, Bitmap profil_image, Bitmap image_upload, String uploaded_type,
			String like_status, String temp_unlike_status, String temp_total_unlike) {
		this.pic_id = pic_id;
		this.user_name = username;
		this.image_title = image_title;
		this.total_like = total_like;
		this.like_status = like_status;
		this.total_comment = total_comment;
		this.delay_time = time;
		this.profil = profil_image;
		this.image = image_upload;
		this.upload_type = uploaded_type;
		this.total_unlike = temp_total_unlike;
		this.unlike_status = temp_unlike_status;
	}

	public String getuser_name() {
		return user_name;
	}

	public void setuser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getpic_id() {
		return pic_id;
	}

	public void setpic_id(String pic_id) {
		this.pic_id = pic_id;
	}

	/**
	 * Returns the title given to the constructor as image_title.
	 */
	public String getphtotitle() {
		return image_title;
	}

	public void setphtotitle(String image_title) {
		this.image_title = image_title;
	}

	/**
	 * Returns the value passed as time, which is stored in delay_time.
	 */
	public String gettime() {
		return delay_time;
	}

	public void settime(String time) {
		this.delay_time = time;
	}

	public String get_total_like() {
		return total_like;
	}

	public void set_total_like(String like) {
		this.total_like = like;
	}

	public String get_total_unlike() {
		return total_unlike;
	}

	public void set_total_unlike(String unlike) {
		this.total_unlike = unlike;
	}

	public String get_like_status() {
		return like_status;
	}

	public void set_like_status(String like_status) {
		this.like_status = like_status;
	}

	public String get_unlike_status() {
		return unlike_status;
	}

	public void set_unlike_status(String unlike_status) {
		this.unlike_status = unlike_status;
	}

	public String get_total_comment() {
		return total_comment;
	}

	public void set_total_comment(String comment) {
		this.total_comment = comment;
	}

	public String get_upload_type() {
		return upload_type;
	}

	public void set_upload_type(String uploaded_type) {
		this.upload_type = uploaded_type;
	}

	public Bitmap get_profile_image() {
		return profil;
	}

	public void set_profile_image(Bitmap profile) {
		this.profil = profile;
	}

	public Bitmap get_uploaded_image() {
		return image;
	}

	public void set_uploaded_image(Bitmap image_upload) {
		this.image = image_upload;
	}

	public String get_video_address() {
		return video_address;
	}

	/**
	 * Stores the given array reference as it is, so later changes to that array show up through
	 * get_comment_list.
	 */
	public void set_comment_list(String[] coment) {
		this.coment = coment;
	}

	public String[] get_comment_list() {
		return coment;
	}
}
