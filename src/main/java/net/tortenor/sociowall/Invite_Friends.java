/*
 * Offers three ways forward: a Facebook invite, an email invite, or skipping to the home screen.
 * The Facebook button logs in through SimpleFacebook; the login listener's onLogin opens the
 * invite dialog, and the invite listener reports the outcome in a toast. The email button picks
 * its target from the stored login name and password, which onResume rereads each time the screen
 * returns. onActivityResult forwards results to SimpleFacebook so its login flow can complete.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.gmail.com.Function;
import com.gmail.com.IAppConfigurationConstant;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.util.List;

public class Invite_Friends extends Activity implements IAppConfigurationConstant 
{
	public SimpleFacebook mSimpleFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private final String facebook_registration_url_path = "user_facebook_register";
	protected static final String TAG = Invite_Friends.class.getName();
	String uname,passwd;
	private Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	SharedPreferences mPrefs;
	Function functions;
	ImageButton fb_btn, gmail_btn;
	TextView skip_textview;
	Void params = null;
	/**
	 * isLoging becomes true once the Facebook login succeeds and the invite dialog has been
	 * requested.
	 */
	boolean isLoging = false;
	Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite__friends);

		Utils.updateLanguage(getApplicationContext(), "en");
		Utils.printHashKey(getApplicationContext());
		fb_btn = (ImageButton) findViewById(R.id.fb_btn);
		gmail_btn = (ImageButton) findViewById(R.id.gmail_btn);
		functions = new Function();
		skip_textview = (TextView) findViewById(R.id.skip_textview);


		OnLogoutListener onLogoutListener = new OnLogoutListener() 
		{
			@Override
			public void onFail(String reason) 
			{
				Log.w(TAG, "Failed to login");
			}

			@Override
			public void onException(Throwable throwable)
			{
				Log.e(TAG, "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() 
			{
			}

			@Override
			public void onLogout()
			{
				loggedOutUIState();
				toast("You are logged out");
			}
		};

		final OnInviteListener onInviteListener = new OnInviteListener() 
		{
			@Override
			public void onFail(String reason) 
			{
				Log.e(TAG, reason);
			}

			@Override
			public void onException(Throwable throwable) 
			{
				Log.e(TAG, "Bad thing happened", throwable);
			}

			@Override
			public void onComplete(List<String> invitedFriends, String requestId) 
			{
				// Example: inviting two friends shows "Invitation was sent to 2 users," followed
				// by the list and the request id.
				toast("Invitation was sent to "	+ invitedFriends.size()	+ " users,"+ invitedFriends.toString()+ "invite request=" + requestId);
				Log.e("name...", requestId.toString());
			}

			@Override
			public void onCancel() 
			{
				toast("Canceled the dialog");
			}
		};

		final OnLoginListener mOnLoginListener = new OnLoginListener()
		{
			@Override
			public void onFail(String reason) 
			{
				Log.w(TAG, "Failed to login");
			}

			@Override
			public void onException(Throwable throwable) 
			{
				Log.e(TAG, "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() 
			{
			}

			@Override
			public void onLogin() 
			{
				// The invite is chained from onLogin, so the dialog opens only after a successful
				// login.
				mSimpleFacebook.invite("I invite you to use this app", onInviteListener, "Sociowall");
				isLoging = true;
			}

			@Override
			public void onNotAcceptingPermissions(Permission.Type type) 
			{
				toast(String.format("You didn't accept %s permissions",	type.name()));
			}
		};

		gmail_btn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Both values are loaded in onResume. When both are non-empty the user goes
				// straight to SendEmail_SelectedUser; otherwise MainActivityGmail opens to sign in
				// first.
				if (uname.length()>0&& passwd.length()>0) 
				{
					Log.e("TAG-->", "already Login");
					Intent i = new Intent(getApplicationContext(), SendEmail_SelectedUser.class);
					startActivity(i);
				} 
				else 
					{
						Log.e("TAG-->", "first time Login");
						Intent i = new Intent(getApplicationContext(), MainActivityGmail.class);
						startActivity(i);
				}
			}
		});

		fb_btn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				mSimpleFacebook.login(mOnLoginListener);
			}
		});

		skip_textview.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getBaseContext(),HomeScreenViewActivity.class);
				// Uses request code 0. This result also passes through onActivityResult, which
				// forwards it to SimpleFacebook.
				startActivityForResult(i, 0);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.invite__friends, menu);
		return true;
	}


	private void toast(String message) 
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Applies one enabled state to every button in the list. An empty list changes nothing.
	 */
	private void setEnabled(List<Button> buttons, boolean isEnabled)
	{
		for (Button button : buttons) 
		{
			Log.i(TAG, "-");
			button.setEnabled(isEnabled);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// The instance is fetched in onResume, and clicks can only arrive while the screen is
		// resumed, so fb_btn always finds it set.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		uname = functions.getXMPPUserName(context, "loginId");
		passwd = functions.getXMPPUserPassword(context, "loginPassword");
		Log.e("onResume", "on Resume");
		
	}



	private void loggedOutUIState() 
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("on activity result", "calling......");
		// SimpleFacebook needs this forwarded result from its login activity before it can call
		// back into mOnLoginListener.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
	}

}
