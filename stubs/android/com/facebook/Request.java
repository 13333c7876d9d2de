// Stand-in for the Facebook Android SDK 3.x (not served by any registry): a Graph request as built by the app.
package com.facebook;

import android.os.Bundle;

public class Request {
	Session session;
	String graphPath;
	Bundle parameters;
	HttpMethod httpMethod;
	Callback callback;

	public interface Callback {
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}
}
