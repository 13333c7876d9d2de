// Stand-in for simple-fb (not served by any registry): login and invite answered locally.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.ArrayList;
import java.util.UUID;

public class SimpleFacebook {
	static SimpleFacebook instance = new SimpleFacebook();

	public static SimpleFacebook getInstance(Activity activity) {
		return instance;
	}

	public void login(OnLoginListener listener) {
		// Succeeds at once, with no Facebook dialog.
		listener.onLogin();
	}

	public void invite(String message, OnInviteListener listener, String data) {
		// Reports no invitees.
		listener.onComplete(new ArrayList<String>(), UUID.randomUUID().toString());
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
