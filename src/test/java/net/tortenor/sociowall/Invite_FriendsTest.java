/*
 * Checks the three buttons of Invite_Friends by clicking them and reading which activity started
 * next or which toast appeared. clicked pops the next started intent, so it returns the class
 * started by that click as long as nothing else was queued. The Gmail test shows that the button's
 * target depends on stored login data, which is read again when the activity resumes.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.gmail.com.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// Invite_Friends, which the first sign-in opens (signinTest covers that): Skip, Gmail and Facebook
@RunWith(RobolectricTestRunner.class)
public class Invite_FriendsTest {

	static String clicked(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void skipOpensHome() {
		Invite_Friends invite = Robolectric.setupActivity(Invite_Friends.class);
		// Runs pending main-looper work so that layout has happened before the width is checked.
		shadowOf(Looper.getMainLooper()).idle();
		TextView skip = invite.findViewById(R.id.skip_textview);
		assertEquals("Skip", skip.getText().toString());
		// Requires the label to be laid out and visible, not just present in the view tree.
		assertTrue(skip.isShown() && skip.getWidth() > 0);
		assertEquals(HomeScreenViewActivity.class.getName(), clicked(invite, R.id.skip_textview));
	}

	@Test
	public void gmailAsksForTheLoginUntilOneIsKept() {
		ActivityController<Invite_Friends> controller = Robolectric.buildActivity(Invite_Friends.class).setup();
		assertEquals(MainActivityGmail.class.getName(), clicked(controller.get(), R.id.gmail_btn));
		// Stores an XMPP name and password through Function, with no server involved.
		new Function().setXMPPUserNameAndPassword(controller.get(), "alice@gmail.com", "alice123");
		// Pausing and resuming makes the activity pick up the stored login, so the same button
		// then leads to the contact picker.
		controller.pause().resume();
		assertEquals(SendEmail_SelectedUser.class.getName(), clicked(controller.get(), R.id.gmail_btn));
	}

	@Test
	public void facebookInviteIsReported() {
		Invite_Friends invite = Robolectric.setupActivity(Invite_Friends.class);
		invite.findViewById(R.id.fb_btn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invitation was sent to"));
	}
}
