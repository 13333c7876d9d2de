/*
 * Drives the photo-report flow through Robolectric against a SocioWallServer that is started
 * before each test and stopped after it. The tests share state through static fields of
 * global_variable. Setup makes user 2 the signed-in user and user 1 the user being viewed, and
 * each test sets Temp_photo_id before any screen is created. One test reaches report_photo from
 * photo_page's more menu and expects the screen to finish with an acceptance toast. The other
 * opens the screen directly on an unknown photo and expects it to stay open.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// report_photo against the web-service replacement: bob (2) reports alice's (1) photo from its photo_page.
@RunWith(RobolectricTestRunner.class)
public class report_photoTest {
	SocioWallServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "2";
		global_variable.temp_user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// taps the one view that shows this text, as someone reading the screen would
	static void tapLabelled(Activity activity, String label) {
		// Searches the whole decor view by its visible text, so the tap does not depend on view
		// ids; the size check fails when the label matches no view or several views, so the click
		// always lands on one unambiguous view.
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	@Test
	public void anAcceptedReportCloses() throws Exception {
		global_variable.Temp_photo_id = TestPosts.upload("1", "Lake", "image", "0", "");
		photo_page page = Robolectric.setupActivity(photo_page.class);
		// photo_page loads in the background, and a non-empty username is taken as the sign that
		// loading has finished before the more menu is used.
		assertTrue(TestServer.idleUntil(() -> ((TextView) page.findViewById(R.id.txt_username)).getText().length() > 0));
		page.findViewById(R.id.btn_more).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.relative_hidden).getVisibility());
		page.findViewById(R.id.btn_report).performClick();
		// The intent that the report button started is passed to buildActivity below, so
		// report_photo receives the same extras it would get in the app.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(report_photo.class.getName(), next.getComponent().getClassName());

		report_photo report = Robolectric.buildActivity(report_photo.class, next).setup().get();
		tapLabelled(report, "This photo is spam");
		assertTrue(TestServer.idleUntil(report::isFinishing));
		assertEquals("Report accepted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedReportStaysOpen() throws Exception {
		// No upload in this test produced this id, and the expectations below describe the report
		// being refused.
		global_variable.Temp_photo_id = "999";
		report_photo report = Robolectric.setupActivity(report_photo.class);
		tapLabelled(report, "Nudity or pornography");
		// The progress dialog closing marks the end of the request, so the finishing state and the
		// toast are checked only after it.
		assertTrue(TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertFalse(report.isFinishing());
		assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
	}
}
