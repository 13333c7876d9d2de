/*
 * Holds one place: latitude and longitude as strings, a name, an icon bitmap and a vicinity
 * string, readable through getters only.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

public class set_google_data {

	String latitude,longitude,name,vicinity;
	Bitmap icon;
	/**
	 * The icon comes before vicinity in the argument list, unlike the field declaration order.
	 */
	public set_google_data(String lati,String longi,String nam,Bitmap ico,String vici)
	{
		this.latitude=lati;
		this.longitude=longi;
		this.name=nam;
		this.icon=ico;
		this.vicinity=vici;
	}
	public String get_latutude()
	{
		return latitude;
	}
	public String get_longitude()
	{
		return longitude;
	}
	public String get_name()
	{
		return name;
	}
	public Bitmap get_icon()
	{
		return icon;
	}
	public String get_vicinity()
	{
		return vicinity;
	}
}
