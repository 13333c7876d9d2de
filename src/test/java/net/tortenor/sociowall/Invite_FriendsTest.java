package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gmail.com.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sociowall.server.SocioWallServer;

// Invite_Friends, opened by the first sign-in (web-service replacement on a free loopback port; account alice/alice123)
@RunWith(RobolectricTestRunner.class)
public class Invite_FriendsTest {
	SocioWallServer server;

	@Before
	public void startServer() throws Exception {
		server = SocioWallServer.start(0);
		global_variable.web_adress_global_path = server.base() + "webservice/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String signIn() throws Exception {
		signin screen = Robolectric.setupActivity(signin.class);
		((EditText) screen.findViewById(R.id.edt_username)).setText("alice");
		((EditText) screen.findViewById(R.id.edt_password)).setText("alice123");
		screen.findViewById(R.id.btn_signin).performClick();
		Intent next = null;
		for (int i = 0; i < 200 && (next = shadowOf(screen).getNextStartedActivity()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next.getComponent().getClassName();
	}

	static String clicked(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void onlyTheFirstSignInOpensInviteFriends() throws Exception {
		assertEquals(Invite_Friends.class.getName(), signIn());
		assertEquals(HomeScreenViewActivity.class.getName(), signIn());
	}

	@Test
	public void skipOpensHome() {
		Invite_Friends invite = Robolectric.setupActivity(Invite_Friends.class);
		assertEquals(HomeScreenViewActivity.class.getName(), clicked(invite, R.id.skip_textview));
	}

	@Test
	public void gmailAsksForTheLoginUntilOneIsKept() {
		ActivityController<Invite_Friends> controller = Robolectric.buildActivity(Invite_Friends.class).setup();
		assertEquals(MainActivityGmail.class.getName(), clicked(controller.get(), R.id.gmail_btn));
		new Function().setXMPPUserNameAndPassword(controller.get(), "alice@gmail.com", "alice123");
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
