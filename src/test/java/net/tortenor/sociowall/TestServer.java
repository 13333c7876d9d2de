package net.tortenor.sociowall;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import sociowall.server.SocioWallServer;

// For tests: the web-service replacement on a free loopback port with global_variable's addresses pointed at it
// (stop it in @After), and a wait for what the app's AsyncTasks and threads do (the main looper is paused).
public class TestServer {

	public static SocioWallServer start() throws Exception {
		SocioWallServer server = SocioWallServer.start(0);
		global_variable.web_adress_global_path = server.base() + "webservice/";
		global_variable.web_adress_image_download = server.base() + "uploads/";
		return server;
	}

	// idles the main looper until done holds (at most 10 s) and answers whether it did
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}
}
