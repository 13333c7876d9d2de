/*
 * Checks sign-in, its input validation and logout against a fresh SocioWallServer, reading the
 * stored session through shareprefenc and global_variable.user_id. Setup clears user_id so that
 * each test starts signed out. signIn() builds a signin screen, fills in both fields, taps the
 * button and returns at once without waiting. next() then waits until the screen has started
 * another activity and returns that activity's short class name. The logout test goes on to a
 * second sign-in to show that the home feed is rebuilt for the new user.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sociowall.server.SocioWallServer;

// Signing in and out against the web-service replacement (accounts: 1 alice, 2 bob, 3 carla, 4 dan).
@RunWith(RobolectricTestRunner.class)
public class signinTest {
	SocioWallServer server;
	shareprefenc prefs = new shareprefenc(RuntimeEnvironment.getApplication());

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "";
	}

	@After
	public void stop() {
		server.stop();
	}

	// types into the sign-in screen and taps Sign in; answers the screen
	static signin signIn(String username, String password) {
		signin screen = Robolectric.setupActivity(signin.class);
		((EditText) screen.findViewById(R.id.edt_username)).setText(username);
		((EditText) screen.findViewById(R.id.edt_password)).setText(password);
		screen.findViewById(R.id.btn_signin).performClick();
		return screen;
	}

	// waits for the screen the app opens next and answers its class name
	static String next(Activity screen) throws Exception {
		assertTrue(TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		// getNextStartedActivity removes the intent it returns, unlike the peek used in the wait,
		// so a later call to next() waits for a newer start instead of seeing this one again.
		return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void goodCredentialsStoreTheSessionAndOpenInvitesOnTheFirstRunThenHome() throws Exception {
		signin screen = signIn("alice@mail.example", "alice123");
		// The first sign-in goes to Invite_Friends and stores alice's id, name, username and
		// e-mail.
		assertEquals(".Invite_Friends", next(screen));
		assertTrue(screen.isFinishing());
		assertEquals("1", prefs.getuser_id());
		assertEquals("Alice Martin", prefs.getuser_name());
		assertEquals("alice", prefs.getuser_username());
		assertEquals("alice@mail.example", prefs.get_email_id());
		assertEquals("1", global_variable.user_id);
		// The second sign-in in the same test, by bob, goes straight to HomeScreenViewActivity,
		// and the stored id is overwritten with his.
		assertEquals(".HomeScreenViewActivity", next(signIn("bob", "bob123")));
		assertEquals("2", prefs.getuser_id());
	}

	@Test
	public void anEmptyFieldShowsAMessageAndSendsNothing() throws Exception {
		// An empty password is caught on the device: the toast is checked at once, and the absence
		// of both a progress dialog and a started activity shows that no request went out.
		signin screen = signIn("alice", "");
		assertEquals(screen.getString(R.string.please_enter_username_and_password), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
		signin screen = signIn("alice", "nope");
		// The test waits for any toast to appear, then checks that its text is the message the
		// server sent.
		assertTrue(TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		// An empty stored id means the failed attempt saved no session.
		assertEquals("", prefs.getuser_id());
	}

	@Test
	public void logOutFromTheHomeMenuTellsTheServerClearsTheSessionAndShowsSignIn() throws Exception {
		String photo = TestPosts.upload("2", "Harbour", "image", "5", "#sea");
		TestPosts.upload("4", "Garden", "image", "0", "");
		// The stored id is set directly instead of signing in, so the home screen loads bob's
		// feed.
		prefs.setuser_id("2");
		final HomeScreenViewActivity home = Robolectric.setupActivity(HomeScreenViewActivity.class);
		// photo_progress turning GONE marks the end of the feed load.
		assertTrue(TestServer.idleUntil(() -> home.findViewById(R.id.photo_progress).getVisibility() == View.GONE));
		assertEquals("Harbour", global_variable.set_data.get(0).getphtotitle());
		home.findViewById(R.id.linear_logout).performClick();
		assertEquals(".signin", next(home));
		assertTrue(home.isFinishing());
		assertEquals("", prefs.getuser_id());
		assertEquals("a", prefs.getuser_name());
		// the server has nobody signed in any more: a purchase has no buyer
		assertEquals("Please sign in", new JSONArray(new WebService(home).single_photo_purchase(photo, "2", "$5")).getJSONObject(0).getString("msg"));
		assertEquals("", global_variable.user_id);

		// dan signs in next: his home shows his own rows only
		next(signIn("dan", "dan123"));
		// A new home screen reloads global_variable.set_data, so a size of 1 holding Garden shows
		// that bob's Harbour row was replaced and not added to.
		final HomeScreenViewActivity dans = Robolectric.setupActivity(HomeScreenViewActivity.class);
		assertTrue(TestServer.idleUntil(() -> dans.findViewById(R.id.photo_progress).getVisibility() == View.GONE));
		assertEquals(1, global_variable.set_data.size());
		assertEquals("Garden", global_variable.set_data.get(0).getphtotitle());
	}
}
