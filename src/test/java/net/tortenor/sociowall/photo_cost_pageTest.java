/*
 * Tests the price screen for alice's photo as bob. It covers the price before buying, the refused
 * buy, the download after a refresh, and a photo id the server doesn't know.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// photo_cost_page against the web-service replacement: bob (2, signed in) looks at and buys alice's (1) photo for sale.
@RunWith(RobolectricTestRunner.class)
public class photo_cost_pageTest {
	SocioWallServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "2";
		new WebService(null).stay_login_info("2");
		global_variable.temp_user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsThePriceAndAfterThePurchaseDownloadsThePhoto() throws Exception {
		global_variable.Temp_photo_id = TestPosts.upload("1", "Harbour", "image", "5", "");
		photo_cost_page page = Robolectric.setupActivity(photo_cost_page.class);
		TextView price = (TextView) page.findViewById(R.id.txt_prices);
		// The price loads on a worker; the wait ends when it shows as "$ 5".
		assertTrue(TestServer.idleUntil(() -> price.getText().toString().equals("$ 5")));
		assertEquals("alice", ((TextView) page.findViewById(R.id.txt_username)).getText().toString());
		// Before the purchase the download button is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.btn_download_photo).getVisibility());
		page.findViewById(R.id.btn_buy_photo).performClick();
		// Here the buy tap only shows the file_is_secured toast.
		assertEquals(page.getString(R.string.file_is_secured), ShadowToast.getTextOfLatestToast());

		photo_cost_page.set_Data();
		// After set_Data and a refresh, the download button shows and the price is hidden.
		page.findViewById(R.id.btn_refresh).performClick();
		assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.btn_download_photo).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, price.getVisibility());
		page.findViewById(R.id.btn_download_photo).performClick();
		assertTrue(TestServer.idleUntil(() -> "Image Downloaded".equals(ShadowToast.getTextOfLatestToast())));
		// The downloaded picture is written under SocioWall on external storage and must not be
		// empty.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SocioWall/Harbour1.jpg").length() > 0);
	}

	@Test
	public void aPhotoThatIsGoneSaysSo() throws Exception {
		// Id 999 was never uploaded, so the load fails: the toast says Try again later and no
		// price is set.
		global_variable.Temp_photo_id = "999";
		photo_cost_page page = Robolectric.setupActivity(photo_cost_page.class);
		assertTrue(TestServer.idleUntil(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", ((TextView) page.findViewById(R.id.txt_prices)).getText().toString());
	}
}
