/*
 * Holds one search result's user id, name and photo; user_id has no getter and is reachable only
 * as a package field.
 */
package net.tortenor.sociowall;

public class set_search_data {

	String user_id, name, photo;

	public set_search_data(String user_id, String name, String photo) {
		this.user_id = user_id;
		this.name = name;
		this.photo = photo;
	}

	public String get_name() {
		return name;
	}

	public String get_photo() {
		return photo;
	}
}
