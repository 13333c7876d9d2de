/*
 * Checks the app's local SQLite helpers for tag titles and people photos, and that the contacts
 * helper reports failure when its folder does not exist. Each test opens a fresh database in
 * @Before and closes it in @After.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.gmail.com.DataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class databaseTest {
	database db;

	@Before
	public void open() {
		db = new database(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void tagTitlesAreStoredCheckedAndFoundByPrefix() {
		// check_tag_title returns true while the title is not stored yet, and false once it is.
		assertTrue(db.check_tag_title("sunset"));
		db.INSERT_TAG_TITLE("sunset");
		db.INSERT_TAG_TITLE("sunrise");
		db.INSERT_TAG_TITLE("beach");
		assertFalse(db.check_tag_title("sunset"));
		Cursor c = db.search_tag_title("sun");
		// This is a prefix search: "sun" matches sunset and sunrise but not beach. The cursor
		// comes back already on its first row, so getString(0) needs no moveToFirst.
		assertEquals(2, c.getCount());
		assertTrue(c.getString(0).startsWith("sun"));
		assertEquals(0, db.search_tag_title("moon").getCount());
		assertEquals(3, db.GET_PHOTO_TAG().getCount());
	}

	@Test
	public void peoplePhotoIsInsertedThenReplaced() {
		db.INSERT_PROPLE_IMAGE("7", "u7.jpg", new byte[] { 1, 2 });
		db.INSERT_PROPLE_IMAGE("8", "u8.jpg", new byte[] { 3 });
		// Returns the number of rows changed: one, for user 7.
		assertEquals(1, db.UPDATE_USER_PHOTO("7", new byte[] { 9, 9, 9 }));
		Cursor c = db.GET_PEOPLE_PHOTO();
		assertEquals(2, c.getCount());
		// Rows come back in insertion order, 7 before 8, and the update is kept in the blob
		// column.
		assertEquals("7", c.getString(0));
		assertEquals("u7.jpg", c.getString(1));
		assertArrayEquals(new byte[] { 9, 9, 9 }, c.getBlob(2));
		c.moveToNext();
		assertArrayEquals(new byte[] { 3 }, c.getBlob(2));
	}

	// the Gmail contacts database (DataHelper) in a folder that can't be made
	@Test
	public void contactsDatabaseThatCannotBeOpenedFailsItsQueryAndCloses() {
		DataHelper helper = new DataHelper(null, "/no/such/folder/");
		// With no context and a missing folder, the query returns false; CloseDb is still called
		// afterwards.
		assertFalse(helper.executeQuery("CREATE TABLE IF NOT EXISTS gmail_contacts (user_mail_id TEXT)"));
		helper.CloseDb();
	}
}
