package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.PowerManager;

// Push through the GCM stand-in: the splash registers, GCMIntentService keeps the id and turns messages into notifications.
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// runs the service on the intent, as the system would, until it stops itself
	static void run(Intent intent) throws Exception {
		final Service service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).getStopSelfId() == 1);
	}

	static Intent message(String type, String name, String uploadedType) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("type", type);
		intent.putExtra("user_details", "{\"name\":\"" + name + "\"}");
		intent.putExtra("etc", "{\"uploaded_type\":\"" + uploadedType + "\"}");
		return intent;
	}

	String shown() {
		return shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString();
	}

	@Test
	public void theSplashRegistersAndTheServiceKeepsTheId() throws Exception {
		// an installed app is signed; the splash logs the key hash
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("00") };
		Robolectric.buildActivity(Splashscreen.class).setup();
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		run(registration);
		String id = registration.getStringExtra("registration_id");
		assertEquals(id, new shareprefenc(app).get_notification_api_id());
		assertEquals(id, global_variable.PUSH_NOTIFICATION_REGISTERATION_ID);
	}

	@Test
	public void aLikeIsNotifiedOnlyWhileSignedInAndOpensTheNews() throws Exception {
		run(message("like", "Bob Stone", "image"));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		new shareprefenc(app).setuser_name("Alice Martin");
		run(message("like", "Bob Stone", "image"));
		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("Bob Stone Like Your Photo", shown());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(update_news.class.getName(), open.getComponent().getClassName());
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screen.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(screen.isHeld());
	}

	@Test
	public void eachKindOfMessageHasItsText() throws Exception {
		new shareprefenc(app).setuser_name("Alice Martin");
		run(message("unlike", "Bob Stone", "video"));
		assertEquals("Bob Stone Unlike Your Video", shown());
		run(message("comment", "Carla Ruiz", "image"));
		assertEquals("Carla Ruiz Comment Your Photo", shown());
		run(message("follow", "Dan Okafor", ""));
		assertEquals("Dan Okafor Starts following you", shown());
	}
}
