/*
 * Pairs a tagged user's id with their name, fixed at construction and read through the two
 * getters.
 */
package net.tortenor.sociowall;

public class tagged_user_data {

	String user_id, user_name;

	public tagged_user_data(String user_id, String user_name) {
		this.user_id = user_id;
		this.user_name = user_name;
	}

	public String get_user_id() {
		return user_id;
	}

	public String get_user_name() {
		return user_name;
	}
}
