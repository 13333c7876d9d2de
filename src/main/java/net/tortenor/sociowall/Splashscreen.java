/*
 * Shows a splash layout and opens MainActivity after SPLASHTIME. Before that, onCreate wipes the
 * local database, calls decleare_pushnotification_id, logs a Base64 SHA digest of each signing
 * certificate, and posts a delayed STOPSPLASH message to the handler.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Splashscreen extends Activity {
    private Context context;

    private static final int STOPSPLASH = 0;
    /**
     * Delay in milliseconds: 3000 ms is three seconds.
     */
    private static final long SPLASHTIME = 3000;

    database data;
    decleare_globaly global_class;

    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case STOPSPLASH:
                    Intent intent = new Intent(context, MainActivity.class);

                    // Finishing the splash means Back from MainActivity does not come back here.
                    finish();
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        data = new database(this);
        // The database is opened, cleared and closed in that order, so no data survives into the
        // new session.
        data.open();
        data.delete_data(); //delete all the stored data
        data.close();

        global_class=new decleare_globaly(getBaseContext());
        global_class.decleare_pushnotification_id();
        context = this;

        // log the key hash of each app signature
        try
        {
            // Looks the package up by its literal name; if that lookup or the SHA algorithm fails,
            // the catches swallow it and nothing is logged.
            PackageInfo info=getPackageManager().getPackageInfo("net.tortenor.sociowall",PackageManager.GET_SIGNATURES);

            for(Signature signature:info.signatures)
            {
                MessageDigest md=MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(),Base64.DEFAULT));
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {

        }
        catch(NoSuchAlgorithmException e)
        {

        }


        try {
            Message msg = new Message();
            msg.what = STOPSPLASH;
            splashHandler.sendMessageDelayed(msg, SPLASHTIME);

        } catch (Exception e) {
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press returns false without calling super, so the default Activity Back
        // handling is skipped; repeated key events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
