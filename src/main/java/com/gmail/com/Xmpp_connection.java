/*
 * Logs in to the XMPP server in the background and reports the outcome to a caller's Handler.
 * connect stores the handler and context, then starts an AsyncTask whose background step reads the
 * stored credentials through Function and builds a connection from HOST, PORT and SERVICE. Only
 * when a network is available does it connect, log in, announce available presence and store the
 * connection in the XMPP_Logic singleton. Exceptions are printed and swallowed, so the outcome is
 * judged afterwards from the connection's authenticated state.
 */
package com.gmail.com;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/*
 * Logs in to the xmpp server with the stored credentials and, on success,
 * stores the xmpp connection to be used in further activities of the application.
 */
public class Xmpp_connection extends Activity implements IAppConfigurationConstant {

	public static final int DID_SUCCEED = 1;
	public static final int DID_ERROR = 0;
	ConnectionConfiguration connConfig;
	XMPPConnection connection;
	Context context;
	String uname;
	String passwd;
	Handler handle;


	Function functions = new Function();

	/**
	 * The handler must be non-null, since onPostExecute sends the result message to it.
	 */
	public void connect(Context ctx,Handler handler){
		handle=handler;
		context=ctx;
		Log.e("00000","In connect Xmpp_connection");

		xmpp_login login=new xmpp_login();
		login.execute();
	}


/*
 * Async task to login User
 */
	class xmpp_login extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Log.e("00000","In async Xmpp_connection");
			try {
				uname=functions.getXMPPUserName(context,XMPP_USER_NAME);
				Log.e("User Name",""+uname);
				passwd=functions.getXMPPUserPassword(context, XMPP_PASSWORD);
				//create connection
				connConfig = new ConnectionConfiguration(HOST, PORT,SERVICE);
				connection = new XMPPConnection(connConfig);

				// check for internet connectivity
				if (functions.checkInternetConnection(context)) {
					Log.e("Connected with openfire","Connected !!!    now login user");
					
					connection.connect();
					connection.login(uname, passwd);
					Log.e("Sucess","Login by user success FULL !!!!!!!!");
					Thread.sleep(1000);
					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);
					Log.e("Connection established", "Connected to gtalk with usename=>"+uname);
					XMPP_Logic.getInstance().setConnection(connection);

				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			 // Runs on the main thread; DID_ERROR is sent whenever login did not complete,
			 // including when the offline branch skipped connecting entirely.
			 Message message = Message.obtain(handle, connection.isAuthenticated() ? DID_SUCCEED : DID_ERROR);
			 handle.sendMessage(message);
			 
		}
		
	}



}
