/*
 * Shows the sign-in help screen, whose one button opens resetpassword. The static activity field
 * keeps the latest instance so close_last_history can finish it from another screen; it needs
 * onCreate to have run first, since until then activity is null.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class signinhelp extends Activity {
	Button btn_reset_password;
	static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signinhelp);
		activity = this;
		btn_reset_password = (Button) findViewById(R.id.btn_reset_password);

		btn_reset_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), resetpassword.class);
				startActivity(i);
			}
		});
	}

	public static void close_last_history() {
		activity.finish();
	}
}
