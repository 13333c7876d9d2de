/*
 * Holds one comment entry with the author's name, an image string, the comment text, a time string
 * and an author bitmap, each with a getter and setter.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class comment_listview {

	
	private String   username ;
	private String   image ;
	private String   time ;
	private String   comment ;
	private Bitmap   user_image ;

	/**
	 * The arguments come in the order username, image, comment, time and user_image; since comment
	 * and time are both Strings, swapping them still compiles.
	 */
	public comment_listview(String username ,String image, String comment,String time ,Bitmap user_image){
		this.username= username ;
		this.image= image ;
		this.time = time ;
		this.comment = comment ;
		this.user_image =user_image;
	}
	public String get_username() {
		return username;
	}
	public void set_username(String username) {
		this.username = username;
	}
	public String get_image() {
		return image;
	}
	public void set_image(String image) {
		this.image = image;
	}
	public String get_comment() {
		return comment;
	}
	public void set_comment(String comment) {
		this.comment = comment;
	}
	public String get_time() {
		return time;
	}
	public void set_time(String time) {
		this.time = time;
	}
	public Bitmap get_user_image() {
		return user_image;
	}
	public void set_user_image(Bitmap user_image) {
		this.user_image = user_image;
	}
	
}
