/*
 * Each test opens camera_layout, clicks one of its buttons and answers the activity it starts for
 * a result with a made-up result. It then checks which screen is started next and what is left in
 * global_variable for that screen. Photos travel to the editor through the static
 * edit_image_ready_to_upload field rather than intent extras. Pictures carry real pixels because
 * the graphics mode is NATIVE.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class camera_layoutTest {

	/**
	 * A w x h bitmap filled with one colour.
	 */
	static Bitmap picture(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void cameraPhotoOpensTheEditorWithThatPhoto() throws Exception {
		camera_layout camera = Robolectric.setupActivity(camera_layout.class);
		camera.findViewById(R.id.btn_take_photo).performClick();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture result carries the photo as a Bitmap in the "data" extra.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture(64, 48, Color.RED)));

		assertEquals(image_effect_new.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		Bitmap photo = global_variable.edit_image_ready_to_upload;
		assertEquals(64, photo.getWidth());
		assertEquals(48, photo.getHeight());
		// A red pixel shows the editor received the camera's own bitmap.
		assertEquals(Color.RED, photo.getPixel(10, 10));
	}

	@Test
	public void galleryPhotoIsDecodedForTheEditor() throws Exception {
		// A real file on disk, handed back as a file Uri as a gallery pick would be.
		File file = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// A 2400 x 1800 source is large enough that the screen must subsample it.
		picture(2400, 1800, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		camera_layout camera = Robolectric.setupActivity(camera_layout.class);
		camera.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		assertEquals(image_effect_new.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		// subsampled by powers of 2 to at most 1024 a side
		assertEquals(600, global_variable.edit_image_ready_to_upload.getWidth());
		assertEquals(450, global_variable.edit_image_ready_to_upload.getHeight());
	}

	@Test
	public void pickedVideoOpensDirectShareAsAVideo() throws Exception {
		// A leftover photo is set here so the test can show that picking a video clears it.
		global_variable.edit_image_ready_to_upload = picture(4, 4, Color.RED);
		File video = File.createTempFile("clip", ".mp4");
		// Registers a blue frame at time 0 for this path, which the screen's thumbnail is taken
		// from.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, picture(32, 24, Color.BLUE));
		camera_layout camera = Robolectric.setupActivity(camera_layout.class);
		camera.findViewById(R.id.btn_pick_video).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

		assertEquals(DirectShare.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertNull(global_variable.edit_image_ready_to_upload);
		assertEquals(video.getPath(), global_variable.Video_path);
		assertEquals(Color.BLUE, global_variable.upload_thumbnail_image.getPixel(5, 5));
	}

	@Test
	public void collageShowsTheTemplateMenuAndATemplateClosesTheCamera() {
		camera_layout camera = Robolectric.setupActivity(camera_layout.class);
		camera.findViewById(R.id.btn_colase).performClick();
		// Lets the collage menu dialog come up before it is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof menu_colase);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Choosing the first frame template opens colase_1.
		ShadowDialog.getLatestDialog().findViewById(R.id.frame_1).performClick();
		assertEquals(colase_1.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void backReturnsToTheScreenItCameFrom() {
		// Each page_path_count value is paired with the screen at the same index, for example "8"
		// with Direct_Message.
		String[] paths = { "1", "2", "3", "4", "8" };
		Class<?>[] pages = { HomeScreenViewActivity.class, explore.class, update_news.class, username.class, Direct_Message.class };
		for (int i = 0; i < paths.length; i++) {
			global_variable.page_path_count = paths[i];
			camera_layout camera = Robolectric.setupActivity(camera_layout.class);
			camera.findViewById(R.id.btn_back).performClick();
			assertEquals(pages[i].getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
			assertTrue(camera.isFinishing());
		}
	}

	@Test
	public void closeActivityWithNoneRunningDoesNotThrow() {
		// With no camera screen recorded, close_activity must return quietly.
		camera_layout.activity = null;
		camera_layout.close_activity();
	}
}
