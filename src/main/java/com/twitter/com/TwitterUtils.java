/*
 * Posts to Twitter through twitter4j using a user's OAuth token and secret. Each method builds its
 * own Twitter instance with the same consumer credentials, so no client state is kept between
 * calls. One method tests the token with an account request; the other writes a bitmap to the app
 * cache and tweets it with a message.
 */
package com.twitter.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils {
	// checks the stored token by requesting the account settings
	public static boolean isAuthenticated(String token, String secret) {

		AccessToken accessToken = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(accessToken);

		try {
			// This succeeds only if the server accepts the credentials; any TwitterException,
			// whether a rejected token or a network error, gives false.
			twitter.getAccountSettings();
			return true;
		} catch (TwitterException e) {
			Log.e("error in authontication", "" + e.toString());
			return false;
		}
	}
	
	//twitter send tweet
	public static void sendTweet(String token, String secret, String msg, Bitmap image,Context context) throws Exception {

		// Create The Image
	
		File imageFile = new File(context.getCacheDir(), "newyear");

		imageFile.createNewFile();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] bytes = bos.toByteArray();

		// The stream truncates the fixed cache file, so each call overwrites the previous image;
		// errors here and in updateStatus reach the caller.
		FileOutputStream fos = new FileOutputStream(imageFile);
		fos.write(bytes);
		fos.close();

		AccessToken accessToken = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY",
				"YOUR_TWITTER_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(accessToken);

		StatusUpdate status = new StatusUpdate(msg);
		status.setMedia(imageFile);
		twitter.updateStatus(status);


	}
	}
