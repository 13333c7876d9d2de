package net.tortenor.sociowall;

import android.app.Activity;

public class SendEmail_SelectedUser extends Activity {
}
