/*
 * Validates the two fields, stores them as XMPP credentials through Function, shows a progress
 * dialog and starts Xmpp_connection, which reports back through the handler. On DID_SUCCEED the
 * handler prepares the str_tablename table, empties it, inserts each roster entry's user and opens
 * the contact list. Any other message clears the stored credentials and shows an error. The
 * handler dismisses the dialog created on click, so it expects messages only after a connect has
 * started.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gmail.com.DataHelper;
import com.gmail.com.Function;
import com.gmail.com.IAppConfigurationConstant;
import com.gmail.com.XMPP_Logic;
import com.gmail.com.Xmpp_connection;

import org.jivesoftware.smack.RosterEntry;

// Gmail login for the invitations: signs in to Google Talk (XMPP), keeps the roster's contacts in gmail_contacts
// and opens SendEmail_SelectedUser
public class MainActivityGmail extends Activity implements IAppConfigurationConstant {
	EditText edt_email, edt_password;
	Button btn_login;
	Function functions;
	ProgressDialog progressDialog;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity_gmail);
		functions = new Function();
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_login = (Button) findViewById(R.id.btn_login);

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the email, then the password, then the network, and shows only the first
				// failure.
				if (edt_email.getText().toString().length() < 1) {
					Toast.makeText(context, emptyEmail, Toast.LENGTH_LONG).show();
				} else if (edt_password.getText().toString().length() < 1) {
					Toast.makeText(context, emptyPassword, Toast.LENGTH_LONG).show();
				} else if (!functions.checkInternetConnection(context)) {
					Toast.makeText(context, networkErrMsg, Toast.LENGTH_LONG).show();
				} else {
					functions.setXMPPUserNameAndPassword(context, edt_email.getText().toString(), edt_password.getText().toString());
					progressDialog = ProgressDialog.show(context, getString(R.string.app_name), getString(R.string.please_wait), true);
					new Xmpp_connection().connect(context, handler);
				}
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// progressDialog is assigned in the click just before connect, and is dismissed here
			// whatever the outcome.
			progressDialog.dismiss();
			if (msg.what == Xmpp_connection.DID_SUCCEED) {
				functions.isChatTableExist(str_tablename, context);
				DataHelper data_helper = new DataHelper(context, Function.getDBPath());
				// The table is emptied first, so it holds only the roster of the account that just
				// signed in.
				data_helper.executeQuery("DELETE FROM " + str_tablename);
				for (RosterEntry entry : XMPP_Logic.getInstance().getConnection().getRoster().getEntries())
					data_helper.executeQuery("INSERT INTO " + str_tablename + " (user_mail_id) VALUES ('" + entry.getUser() + "')");
				data_helper.CloseDb();
				// finish removes the login screen, so Back from the contact list does not return
				// to it.
				startActivity(new Intent(context, SendEmail_SelectedUser.class));
				finish();
			} else {
				// Empty credentials are stored after a failure, so the rejected pair is not kept.
				functions.setXMPPUserNameAndPassword(context, "", "");
				Toast.makeText(context, "Login failed, please check your Gmail address and password", Toast.LENGTH_LONG).show();
			}
		}
	};
}
