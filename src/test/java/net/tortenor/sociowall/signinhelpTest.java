package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sociowall.server.SocioWallServer;

// Reset password, reached from sign-in's help screen (accounts: 1 alice, 2 bob, 3 carla, 4 dan).
@RunWith(RobolectricTestRunner.class)
public class signinhelpTest {
	SocioWallServer server;
	signinhelp help;
	resetpassword reset;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		signin screen = Robolectric.setupActivity(signin.class);
		screen.findViewById(R.id.btn_help).performClick();
		help = Robolectric.buildActivity(signinhelp.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		help.findViewById(R.id.btn_reset_password).performClick();
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(".resetpassword", next.getComponent().getShortClassName());
		reset = Robolectric.buildActivity(resetpassword.class, next).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	void ask(String usernameOrEmail) throws InterruptedException {
		((EditText) reset.findViewById(R.id.edt_email)).setText(usernameOrEmail);
		reset.findViewById(R.id.btn_search).performClick();
		assertTrue(TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
	}

	@Test
	public void aKnownUserGetsANewPasswordAndBothScreensClose() throws Exception {
		ask("bob");
		assertEquals("A new password has been sent to bob@mail.example", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
		assertTrue(help.isFinishing());
	}

	@Test
	public void anUnknownUserGetsTheServersMessageAndStays() throws Exception {
		ask("nobody");
		assertEquals("No account has this e-mail or username", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		assertFalse(help.isFinishing());
	}
}
