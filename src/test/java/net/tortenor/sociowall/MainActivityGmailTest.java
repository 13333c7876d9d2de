/*
 * Exercises the Gmail login screen against an in-process XMPP server, started once for the whole
 * class. startServer makes a throwaway JKS keystore, registers one account with a three-contact
 * roster in memory, and listens on the port the app connects to. Before each test the app is
 * pointed at loopback and external storage is mounted for the contacts database. login fills the
 * form, clicks, and waits for the progress dialog to go away; storedContacts counts the rows
 * written to the contact table. The tests cover a good login through to the mail intent, a wrong
 * password, and an empty address.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.gmail.com.DataHelper;
import com.gmail.com.Function;
import com.gmail.com.IAppConfigurationConstant;

import java.io.File;
import java.security.Security;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

// Gmail invitations against Apache Vysper, an XMPP server run here in place of Google Talk on loopback port 5222,
// domain gmail.com, account alice@gmail.com/alice123 whose roster is bob, carla and dan. Its TLS key is made by keytool
// at start, and it speaks TLS 1.2 (set in the pom); Robolectric's Conscrypt is off so that TLS is the JDK's.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityGmailTest {
	/**
	 * Static because it lives for the whole class: started once in startServer and stopped once in
	 * stopServer.
	 */
	static XMPPServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The process id in the file name keeps separate JVMs from sharing a keystore file.
		File keystore = new File(System.getProperty("java.io.tmpdir"), "vysper-" + ProcessHandle.current().pid() + ".jks");
		// keytool refuses to add an alias that already exists, so any stale file is removed first.
		keystore.delete();
		// Output is discarded and the exit value is not read; the server's TLS setup below is what
		// loads the file.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "gmail.com",
				"-dname", "CN=gmail.com", "-storetype", "JKS", "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
		keystore.deleteOnExit();
		// Accounts and rosters live only in memory, so nothing persists between runs.
		MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry();
		EntityImpl alice = EntityImpl.parse("alice@gmail.com");
		((AccountManagement) registry.retrieve(AccountManagement.class)).addUser(alice, "alice123");
		// A BOTH subscription makes each contact a mutual roster entry, so all three appear in the
		// roster the app fetches.
		for (String contact : new String[] { "bob@gmail.com", "carla@gmail.com", "dan@gmail.com" })
			((RosterManager) registry.retrieve(RosterManager.class)).addContact(alice,
					new RosterItem(EntityImpl.parse(contact), SubscriptionType.BOTH));
		Security.removeProvider("Conscrypt"); // an earlier test's; the server's TLS is made here, before Robolectric removes it
		server = new XMPPServer("gmail.com");
		server.setStorageProviderRegistry(registry);
		server.setTLSCertificateInfo(keystore, "secret");
		TCPEndpoint endpoint = new TCPEndpoint();
		// The port comes from the app's own constant, so the app connects here without being told
		// a port.
		endpoint.setPort(IAppConfigurationConstant.PORT);
		server.addEndpoint(endpoint);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	// the contacts database goes to Robolectric's temporary external storage
	@Before
	public void pointAtServer() {
		// xmpp_host is static app state, so it is set again before every test.
		global_variable.xmpp_host = "127.0.0.1";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static MainActivityGmail login(String email, String password) throws Exception {
		MainActivityGmail gmail = Robolectric.setupActivity(MainActivityGmail.class);
		((EditText) gmail.findViewById(R.id.edt_email)).setText(email);
		((EditText) gmail.findViewById(R.id.edt_password)).setText(password);
		gmail.findViewById(R.id.btn_login).performClick();
		// A null dialog, as when an empty address stops the login early, ends the wait at once;
		// the result is not asserted, so a timeout falls through to the test's own checks.
		TestServer.idleUntil(() -> gmail.progressDialog == null || !gmail.progressDialog.isShowing());
		return gmail;
	}

	static int storedContacts() {
		new Function().isChatTableExist(IAppConfigurationConstant.str_tablename, null);
		DataHelper data_helper = new DataHelper(null, Function.getDBPath());
		// Counts every row of the contact table; the cursor and the database are closed before
		// returning, so each call opens its own.
		Cursor c = data_helper.getData("SELECT * FROM " + IAppConfigurationConstant.str_tablename);
		int count = c.getCount();
		c.close();
		data_helper.CloseDb();
		return count;
	}

	@Test
	public void gmailLoginKeepsTheRosterListsItAndMailsTheCheckedContacts() throws Exception {
		MainActivityGmail gmail = login("alice@gmail.com", "alice123");
		Intent next = shadowOf(gmail).getNextStartedActivity();
		assertEquals(SendEmail_SelectedUser.class.getName(), next.getComponent().getClassName());
		// Three rows, one per roster entry, are saved before the picker opens.
		assertEquals(3, storedContacts());

		SendEmail_SelectedUser send = Robolectric.buildActivity(SendEmail_SelectedUser.class, next).setup().get();
		ListView list = (ListView) send.findViewById(R.id.list);
		// Roster order is not fixed, so the rows are compared as a set, and the picked addresses
		// are taken from whatever order was shown.
		String[] shown = { (String) list.getItemAtPosition(0), (String) list.getItemAtPosition(1), (String) list.getItemAtPosition(2) };
		assertEquals(new HashSet<String>(Arrays.asList("bob@gmail.com", "carla@gmail.com", "dan@gmail.com")),
				new HashSet<String>(Arrays.asList(shown)));
		// Rows 0 and 2 are checked, so the mail must list shown[0] and then shown[2].
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		send.findViewById(R.id.btn_send).performClick();
		// The started activity is a chooser, and the actual send intent travels inside its
		// EXTRA_INTENT.
		Intent mail = shadowOf(send).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { shown[0], shown[2] }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void wrongPasswordSaysSoAndKeepsNothing() throws Exception {
		MainActivityGmail gmail = login("alice@gmail.com", "wrong");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
		// A failed login starts no next screen.
		assertNull(shadowOf(gmail).getNextStartedActivity());
		assertEquals(0, storedContacts());
		// An empty string means no XMPP user name was saved.
		assertEquals("", new Function().getXMPPUserName(gmail, IAppConfigurationConstant.XMPP_USER_NAME));
	}

	@Test
	public void emptyAddressIsRefused() throws Exception {
		MainActivityGmail gmail = login("", "alice123");
		assertEquals(IAppConfigurationConstant.emptyEmail, ShadowToast.getTextOfLatestToast());
		// The dialog field stays null, which shows the empty address is refused before any login
		// attempt begins.
		assertNull(gmail.progressDialog);
	}
}
