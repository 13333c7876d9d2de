/*
 * Gathers app-wide helpers: reading and writing stored XMPP credentials and first-run flags in
 * SharedPreferences, checking network state, choosing a database folder and creating a chat table
 * there. Each getter reloads its preferences file into the shared sharedPreferences field, while
 * the setters use a local instance and commit synchronously. isChatTableExist takes its folder
 * from getDBPath and runs its SQL through DataHelper, keeping both in fields, and closes the
 * database before returning.
 */
package com.gmail.com;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

public class Function extends Application implements IAppConfigurationConstant {
	SharedPreferences sharedPreferences;
	String db_path;
	DataHelper data_helper;
	/**
	 * Builds a fresh, unconnected connection from HOST and PORT on every call; nothing here
	 * connects it or hands it to XMPP_Logic.
	 */
	public XMPPConnection getConnection() {
		ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(HOST, PORT);
		return new XMPPConnection(connectionConfiguration);
	}

	/**
	 * The argument is the preference key to read; setXMPPUserNameAndPassword writes under
	 * XMPP_USER_NAME, so callers pass that key to get the stored name.
	 */
	public String getXMPPUserName(Context context, String xmpp_user_name) {
		sharedPreferences = context.getSharedPreferences(XMPP_PREF, XMPP_MODE);
		String return_value = sharedPreferences.getString(xmpp_user_name, "");
		return return_value;
	}

	public String getXMPPUserPassword(Context context, String xmpp_user_password) {
		sharedPreferences = context.getSharedPreferences(XMPP_PREF, XMPP_MODE);
		String return_value = sharedPreferences
				.getString(xmpp_user_password, "");
		return return_value;
	}

	/**
	 * Both values go under the fixed keys XMPP_USER_NAME and XMPP_PASSWORD; commit() writes
	 * synchronously before returning.
	 */
	public void setXMPPUserNameAndPassword(Context context,
			String xmpp_user_name, String xmpp_user_password) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(XMPP_PREF, XMPP_MODE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XMPP_USER_NAME, xmpp_user_name);
		editor.putString(XMPP_PASSWORD, xmpp_user_password);
		editor.commit();
	}

	/**
	 * Defaults to true, so any key never written reads as a first run; setDataAfterFirstRun only
	 * ever writes the is_app_first_run key.
	 */
	public boolean checkFirstRun(Context context, String app_first_run_status) {
		sharedPreferences = context.getSharedPreferences(APP_PREF,
				XMPP_MODE);
		boolean return_value = sharedPreferences.getBoolean(
				app_first_run_status, true);
		return return_value;
	}

	public void setDataAfterFirstRun(Context context, String app_first_run_status_data) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREF,
				XMPP_MODE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(is_app_first_run, false);
		editor.commit();

	}
	
	/**
	 * Same scheme as checkFirstRun but in XMPP_CHAT_PREF, turned false by
	 * setDataConncetion_FirstRun under is_conncet_fisrt_run.
	 */
	public boolean checkConncetion_FirstRun(Context context, String chat_conncet_fisrt_run) {
		sharedPreferences = context.getSharedPreferences(XMPP_CHAT_PREF,
				XMPP_MODE);
		boolean return_value = sharedPreferences.getBoolean(
				chat_conncet_fisrt_run, true);
		return return_value;
	}

	public void setDataConncetion_FirstRun(Context context, String chat_conncet_fisrt_run) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(XMPP_CHAT_PREF,
				XMPP_MODE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(is_conncet_fisrt_run, false);
		editor.commit();

	}

	// Detects whether there is an active network connection
	public boolean checkInternetConnection(Context ctx) {
		// True only when the service exists and an active network is connected or connecting; any
		// missing piece yields false.
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			if (cm.getActiveNetworkInfo() != null) {
				if (cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
    /**
     * Returns a folder path ending in a slash, because DataHelper appends the database file name
     * directly; with storage mounted it is the external root, then AndroidAppFolder_Name, then
     * DataBaseFolder_Name.
     */
    public static String getDBPath() {
	    String DBfolder_path;
	    File dir_DBfoldername;
	    File dir;
	    Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(
	            android.os.Environment.MEDIA_MOUNTED);
	    if (isSDPresent) {
	        // if SDcard is present
	        dir = new File(android.os.Environment.getExternalStorageDirectory()
	                + "/" + AndroidAppFolder_Name);
	        if (dir.exists()) {
	            dir_DBfoldername = new File(dir.getPath() + "/"
	                    + DataBaseFolder_Name);
	            if (dir_DBfoldername.exists()) {
	                DBfolder_path = dir_DBfoldername.getPath() + "/";
	            } else {
	                dir_DBfoldername.mkdir();
	                DBfolder_path = dir_DBfoldername.getPath() + "/";
	            }
	        } else {
	            // mkdir creates one level only, so the app folder is made before the database
	            // folder inside it.
	            dir.mkdir();
	            dir_DBfoldername = new File(dir.getPath() + "/"
	                    + DataBaseFolder_Name);
	            if (dir_DBfoldername.exists()) {
	                DBfolder_path = dir_DBfoldername.getPath() + "/";
	            } else {
	                dir_DBfoldername.mkdir();
	                DBfolder_path = dir_DBfoldername.getPath() + "/";
	            }
	        }

	    } else {
	        // if SDcard is not present: in the app's own folder under the data root

	        dir = new File(android.os.Environment.getDataDirectory() + "/data/net.tortenor.sociowall/"
	                + AndroidAppFolder_Name);

	        // mkdir on an existing folder returns false and changes nothing, so no exists check is
	        // needed here.
	        dir.mkdir();
	        dir_DBfoldername = new File(dir.getPath() + "/"
	                + DataBaseFolder_Name);
	        dir_DBfoldername.mkdir();
	        DBfolder_path = dir_DBfoldername.getPath() + "/";

	    }
	    return DBfolder_path;
	}

	/**
	 * The table name is concatenated into the SQL, so str must be a valid identifier; IF NOT
	 * EXISTS lets repeat calls succeed, and the result is executeQuery's true whenever no
	 * exception occurs.
	 */
	public boolean isChatTableExist(String str,Context ctx) {
		db_path=getDBPath();
		data_helper=new DataHelper(ctx, db_path);
		String str_Qery = "CREATE TABLE IF NOT EXISTS " + str 
				+ " (unique_id INTEGER PRIMARY KEY AUTOINCREMENT, user_mail_id TEXT);  ";
		Log.e("Create query", str_Qery);

		boolean is_return = data_helper.executeQuery(str_Qery);
		data_helper.CloseDb();
		return is_return;
	}
}
