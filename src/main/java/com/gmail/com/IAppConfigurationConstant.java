/*
 * Holds the shared constants that Function and Xmpp_connection read by implementing this
 * interface: preference file names and keys, table names, server host, port and service, storage
 * folder names and user-facing messages. Every field is implicitly public, static and final.
 */
package com.gmail.com;

public interface IAppConfigurationConstant {

	/*XMPP login related constants*/
	String XMPP_USER_NAME= "loginId";
	String XMPP_PASSWORD = "loginPassword";
	String XMPP_PREF = "xmppLoginDetails";
	String XMPP_CHAT_PREF = "xmppChatFirstRun";
	String APP_PREF = "applicationFirstRun";
	String is_app_first_run = "";

	String is_conncet_fisrt_run = "";
	int XMPP_MODE = 0;
	//SQL related constants
	String str_tablename="gmail_contacts";
	String str_tablename_ChatHistory="chathistory";
	//sharedPreference related constants
	String SHARED_PREF_NAME    = "TO";
	//Connection related constants

	public String HOST = net.tortenor.sociowall.global_variable.xmpp_host;
	public int PORT = 5222;
	public String SERVICE = "gmail.com";
	/**
	 * getDBPath nests DataBaseFolder_Name inside AndroidAppFolder_Name.
	 */
	public String DataBaseFolder_Name = "SocioWall_folder";
	public String AndroidAppFolder_Name = "SocioWall";

	
	//Message related constants 

	public String networkErrMsg="Please check internet connectivity";
	public String dataNotFoundErrMsg="Please check internet connectivity";
	public String emptyEmail = "Email Address is Empty";
	public String emptyPassword = "Password is Empty";
	public String chat_histroymsg = "No chat history available";
}
