/*
 * Holds one user row with an id, username, display name, status string and profile bitmap, each
 * with a getter and a setter.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class set_follow_data {

	private String user_id,username,status,name;
	private Bitmap image;
	/**
	 * Argument order is id, username, display name, status, image.
	 */
	public set_follow_data(String id,String user_name,String name,String f_status,Bitmap prof_image)
	{
		this.user_id=id;
		this.username=user_name;
		this.name=name;
		this.status=f_status;
		this.image=prof_image;
	}
	public String get_user_id()
	{
		return user_id;
	}
	public void set_user_id(String userid)
	{
		this.user_id=userid;
	}
	/**
	 * Returns the display name field, not username; get_user_username returns the username.
	 */
	public String get_user_name()
	{
		return name;
	}
	public void set_user_name(String name)
	{
		this.name=name;
	}
	public String get_user_username()
	{
		return username;
	}
	public void set_user_username(String username)
	{
		this.username=username;
	}
	public String get_status()
	{
		return status;
	}
	public void set_status(String status)
	{
		this.status=status;
	}
	public Bitmap get_image()
	{
		return image;
	}
	public void set_image(Bitmap image)
	{
		this.image=image;
	}
	
}
