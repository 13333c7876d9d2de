// Stand-in for simple-fb (not served by any registry): logout callbacks.
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {
	void onLogout();
	void onThinking();
	void onException(Throwable throwable);
	void onFail(String reason);
}
