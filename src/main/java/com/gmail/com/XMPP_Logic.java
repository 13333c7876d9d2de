package com.gmail.com;

import org.jivesoftware.smack.XMPPConnection;

/*
 * <p>Title: Holds xmpp connection object and sets get the connection object.</p>
 * <p>Description: Stores the xmpp connection object and 
 * 					sets or gets it to be used in further activities of the application.</p>
 */
public class XMPP_Logic {
	private static XMPP_Logic instance = null;
	private XMPPConnection xmppConnection = null;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized XMPP_Logic getInstance() {
		if (instance == null) {
			instance = new XMPP_Logic();
		}
		return instance;
	}

	public void setConnection(XMPPConnection connection) {
		this.xmppConnection = connection;
	}

	/**
	 * Null until a login stores a connection through setConnection.
	 */
	public XMPPConnection getConnection() {
		return xmppConnection;
	}
}
