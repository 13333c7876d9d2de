/*
 * Profile edit screen. onCreate fills the fields from username's temp values and from
 * global_variable.user_profilpic, and tapping the picture opens a content chooser whose result
 * onActivityResult decodes into profile_pic. Save reads the fields and runs save_profile, which
 * posts them through WebService.edit_profile. On status "1" it writes the new name and username to
 * shareprefenc and global_variable, then reopens username.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

// edits the signed-in user's name, username, info and picture, then opens the profile again with the saved values
public class edit_profile extends Activity {
	private static final int PICK_PICTURE = 1;
	EditText edt_name, edt_username, edt_user_info;
	ImageView img_profil_pic;
	Button btn_save;
	WebService webservices;
	shareprefenc prefs;
	ProgressDialog progressDialog;
	/**
	 * profile_pic stays null until a picture is picked, and WebService.edit_profile sends no image
	 * field for a null bitmap, so saving without picking sends no image.
	 */
	Bitmap profile_pic;
	String name, user_name, user_info, msg;
	Void params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		webservices = new WebService(edit_profile.this);
		prefs = new shareprefenc(edit_profile.this);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_user_info = (EditText) findViewById(R.id.edt_user_info);
		img_profil_pic = (ImageView) findViewById(R.id.img_user_profil_pic);
		btn_save = (Button) findViewById(R.id.btn_save);

		edt_name.setText(username.temp_name);
		edt_username.setText(username.temp_username);
		edt_user_info.setText(username.temp_user_info);
		img_profil_pic.setImageBitmap(global_variable.user_profilpic);

		img_profil_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_PICTURE);
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The fields are read here, on the UI thread, before the task starts, because
				// doInBackground uses these copies rather than the views.
				name = edt_name.getText().toString();
				user_name = edt_username.getText().toString();
				user_info = edt_user_info.getText().toString();
				username.executeAsyncTask(new save_profile(), params);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK) {
			try {
				// a camera photo is decoded at most about 1024 pixels a side (power-of-2 subsampling)
				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first decode reads only the size, and it uses up the stream, so the stream
				// is opened again for the real decode. Example: 4000x3000 tries sample sizes 1, 2,
				// then 4 (4000 / 4 = 1000) and is decoded as 1000x750.
				o.inJustDecodeBounds = true;
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(in, null, o);
				in.close();
				for (o.inSampleSize = 1; Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1024;)
					o.inSampleSize *= 2;
				o.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				profile_pic = BitmapFactory.decodeStream(in, null, o);
				in.close();
				img_profil_pic.setImageBitmap(profile_pic);
			} catch (Exception e) {
				// Any failure, including a null data intent, leaves the earlier picture and
				// profile_pic as they were.
				Toast.makeText(getBaseContext(), getString(R.string.Try_again_later), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class save_profile extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(edit_profile.this, getString(R.string.app_name), getString(R.string.please_wait), true);
			// msg starts as the generic retry text, so a failure before the reply is parsed still
			// has something to show.
			msg = getString(R.string.Try_again_later);
		}

		@Override
		protected String doInBackground(Void... urls) {
			try {
				String result = webservices.edit_profile(global_variable.user_id, name, user_name, user_info, profile_pic);
				// The reply must be a JSON array whose first object has msg and status; anything
				// else ends in "0". If msg parses but status does not, the toast shows the
				// server's msg.
				JSONObject obj = new JSONArray(result).getJSONObject(0);
				msg = obj.getString("msg");
				return obj.getString("status");
			} catch (Exception e) {
				return "0";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (result.equals("1")) {
				prefs.setuser_name(name);
				prefs.setuser_username(user_name);
				global_variable.user_name = name;
				global_variable.user_username = user_name;
				// temp_user_id, the id the profile screens read, is set to the signed-in user
				// before username is started again.
				global_variable.temp_user_id = global_variable.user_id;
				// close_activity runs before the new username activity is started, and then this
				// screen finishes.
				username.close_activity();
				startActivity(new Intent(getBaseContext(), username.class));
				finish();
			} else {
				Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
