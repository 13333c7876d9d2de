/*
 * Runs the app's start the way a launcher does and reports what the user would see. It starts the
 * server, signs the package, opens the splash, lets its delay pass and follows every started
 * activity to the last screen. That screen's view tree is then printed by print and drawn into a
 * PNG file. Real pixels come out because the graphics mode is NATIVE.
 */
package net.tortenor.sociowall;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sociowall.server.SocioWallServer;

// The start, as a phone's launcher does it: the web-service replacement runs here, the splash opens, and the screen
// shown after it is printed with its visible texts and saved to target/start.png. Not a test:
// mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		SocioWallServer server = TestServer.start();
		// an installed app is signed: Splashscreen logs its key hash
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("net.tortenor.sociowall").signatures =
				new Signature[] { new Signature("5a") };
		Activity screen = Robolectric.setupActivity(Splashscreen.class);
		// Three seconds are enough to pass the splash's delay, so that it starts its successor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Each screen replaces the previous one until a screen starts no further activity.
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;)
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Runs the work the last screen posted during setup, so its views are filled before
		// printing and drawing.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		print(root);
		// The bitmap matches the decor view's laid-out size, so the whole window fits in the
		// picture.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
		server.stop();
	}

	/**
	 * Walks the view tree depth first and prints one line for each visible TextView that has text
	 * or a hint.
	 */
	static void print(View v) {
		// A view that is not shown, or lies wholly off screen, is skipped together with all its
		// children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Shown text is used first, then the hint, then "". For example, an empty EditText
			// with the hint "Password" prints "EditText (hint): Password".
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : t.getHint().toString();
			if (text.length() > 0)
				System.out.println("  " + v.getClass().getSimpleName() + (t instanceof EditText && t.getText().length() == 0 ? " (hint)" : "") + ": " + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
