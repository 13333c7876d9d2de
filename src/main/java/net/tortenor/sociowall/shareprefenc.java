/*
 * Reads and writes the signed-in user's details and tokens in the private preference file
 * "sociowall", one string key per value. Each setter opens its own editor and commits at once, so
 * the value is written when the call returns. Getters give an empty string for a missing key,
 * except the user name. logout removes the account keys together in one commit.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class shareprefenc {

	/**
	 * One handle shared by every getter and setter; any Context of the app opens the same named
	 * file.
	 */
	SharedPreferences sharedPreferences;

	public shareprefenc(Context context) {
		sharedPreferences = context.getSharedPreferences("sociowall", Context.MODE_PRIVATE);
	}

	public String getuser_id() {
		return sharedPreferences.getString("user_id", "");
	}

	public void setuser_id(String user_id) {
		// commit() writes synchronously and returns whether it succeeded; that result is dropped
		// here and in every other setter.
		sharedPreferences.edit().putString("user_id", user_id).commit();
	}

	// "a" means nobody is signed in
	public String getuser_name() {
		return sharedPreferences.getString("user_name", "a");
	}

	public void setuser_name(String user_name) {
		sharedPreferences.edit().putString("user_name", user_name).commit();
	}

	public String getuser_username() {
		return sharedPreferences.getString("user_username", "");
	}

	public void setuser_username(String user_username) {
		sharedPreferences.edit().putString("user_username", user_username).commit();
	}

	public String get_email_id() {
		return sharedPreferences.getString("email_id", "");
	}

	public void set_email_id(String email_id) {
		sharedPreferences.edit().putString("email_id", email_id).commit();
	}

	public String get_notification_api_id() {
		return sharedPreferences.getString("notification_api_id", "");
	}

	public void set_notification_api_id(String notification_api_id) {
		sharedPreferences.edit().putString("notification_api_id", notification_api_id).commit();
	}

	public String get_twitter_access_token() {
		return sharedPreferences.getString("twitter_access_token", "");
	}

	public void set_twitter_access_token(String twitter_access_token) {
		sharedPreferences.edit().putString("twitter_access_token", twitter_access_token).commit();
	}

	public String get_twitter_access_secure_token() {
		return sharedPreferences.getString("twitter_access_secure_token", "");
	}

	public void set_twitter_access_secure_token(String twitter_access_secure_token) {
		sharedPreferences.edit().putString("twitter_access_secure_token", twitter_access_secure_token).commit();
	}

	/**
	 * notification_api_id is not removed, so the push id survives a sign-out and the next
	 * user_login call still sends it.
	 */
	public void logout() {
		Editor editor = sharedPreferences.edit();
		editor.remove("user_id");
		editor.remove("user_name");
		editor.remove("user_username");
		editor.remove("email_id");
		editor.remove("twitter_access_token");
		editor.remove("twitter_access_secure_token");
		// All six removals take effect together in this single commit.
		editor.commit();
	}
}
