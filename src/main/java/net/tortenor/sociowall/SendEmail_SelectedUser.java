/*
 * Reads every user_mail_id from the str_tablename table into contacts and shows them in a
 * multiple-choice list. Send collects the checked entries into an address array and opens a
 * chooser for a message/rfc822 send intent with a fixed subject and invitation text.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.gmail.com.DataHelper;
import com.gmail.com.Function;
import com.gmail.com.IAppConfigurationConstant;

import java.util.ArrayList;

// the Gmail contacts MainActivityGmail kept, with check boxes; Send mails the invitation to the checked ones
public class SendEmail_SelectedUser extends Activity implements IAppConfigurationConstant {
	ListView list;
	Button btn_send;
	ArrayList<String> contacts = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_email__selected_user);
		list = (ListView) findViewById(R.id.list);
		btn_send = (Button) findViewById(R.id.btn_send);

		new Function().isChatTableExist(str_tablename, this);
		DataHelper data_helper = new DataHelper(this, Function.getDBPath());
		Cursor c = data_helper.getData("SELECT user_mail_id FROM " + str_tablename);
		// Rows are added in cursor order, and that order fixes the list positions that
		// send_invitition maps back to addresses.
		while (c.moveToNext())
			contacts.add(c.getString(0));
		c.close();
		data_helper.CloseDb();
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The adapter is built on contacts itself, so position i in the list is contacts.get(i).
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, contacts));

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send_invitition();
			}
		});
	}

	void send_invitition() {
		ArrayList<String> selected = new ArrayList<String>();
		// get(i) on the sparse array is false for any position never checked, so scanning every
		// index of contacts picks out exactly the checked ones.
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < contacts.size(); i++)
			if (checked.get(i))
				selected.add(contacts.get(i));

		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		i.setType("message/rfc822");
		// EXTRA_EMAIL takes a String array; when nothing is checked, the array is empty.
		i.putExtra(Intent.EXTRA_EMAIL, selected.toArray(new String[selected.size()]));
		i.putExtra(Intent.EXTRA_SUBJECT, "Invitation for SocioWall");
		i.putExtra(Intent.EXTRA_TEXT,
				"Hey, "
						+ "\nI just downloaded SocioWall on my phone. "
						+ "\n This app is a free camera app that allows you to make image editing to a fantastic and stylish image with the filter using a many available effect with a difference monochrome, sepia and mosaics, and so on.You can easily edit the normal picture."
						+ "\n \nSocioWall is available for Android and we are working for other platform as well."
						+ "\n \nGet it now from http://app.example");
		startActivity(Intent.createChooser(i, "Send mail..."));
	}
}
