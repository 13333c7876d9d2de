package com.twitter.com;

import net.tortenor.sociowall.global_variable;
import net.tortenor.sociowall.shareprefenc;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

// Twitter sign-in: asks for a request token, opens Twitter's authorization page in the browser; Twitter calls back
// (CALLBACK_URL, with the verifier) and the access token pair is kept in shareprefenc, then back to the opener.
public class PrepareRequestTokenActivity extends Activity {

	public static final String CALLBACK_URL = "x-oauth-twitter://callback";
	Twitter twitter;
	RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		new OAuthRequestTokenTask().execute();
	}

	// Twitter's callback
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith(CALLBACK_URL))
			new RetrieveAccessTokenTask().execute(uri.getQueryParameter("oauth_verifier"));
	}

	public class OAuthRequestTokenTask extends AsyncTask<Void, Void, String> {
		protected String doInBackground(Void... params) {
			try {
				requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
				return requestToken.getAuthorizationURL();
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(String url) {
			if (url == null) {
				finish();
				return;
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
		}
	}

	public class RetrieveAccessTokenTask extends AsyncTask<String, Void, Void> {
		protected Void doInBackground(String... verifier) {
			try {
				AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
				shareprefenc prefs = new shareprefenc(PrepareRequestTokenActivity.this);
				prefs.set_twitter_access_token(accessToken.getToken());
				prefs.set_twitter_access_secure_token(accessToken.getTokenSecret());
				// back from the twitter login: share_photo selects the twitter icon when it is next created
				if (global_variable.TWITTER_LOGIN_SWITCH_PAGE == 99)
					global_variable.TWITTER_LOGIN_SWITCH_PAGE = 9;
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			finish();
		}
	}
}
