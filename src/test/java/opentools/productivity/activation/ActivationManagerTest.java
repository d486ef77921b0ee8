package opentools.productivity.activation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import opentools.permission.token.PermissionToken;

public class ActivationManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String userHome = System.getProperty("user.home");

	@After
	public void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	private File keyPath() throws Exception {
		File home = tmp.newFolder();
		System.setProperty("user.home", home.getPath());
		File dir = new File(home, ".jbuilder7");
		dir.mkdirs();
		CallbackFactory.setCacheOptions(4, 4);
		return new File(dir, "productivity.key");
	}

	private static void readKey() {
		ActivationManager.applyEntry(CallbackFactory.createHandler().getEntry());
	}

	@Test
	public void unreadableOrCorruptKeyFileGivesTheCorruptState() throws Exception {
		// a folder where the key file should be: it exists but can't be read as a file
		keyPath().mkdir();
		readKey();
		assertNull(ActivationManager.getCurrentEntry());
		assertTrue(ActivationManager.outdated);
		assertFalse(ActivationManager.warned || ActivationManager.licensed || ActivationManager.blocked);

		// junk whose first 8 bytes are no CRC of the rest
		FileOutputStream junk = new FileOutputStream(keyPath());
		junk.write("this is no key file at all".getBytes("US-ASCII"));
		junk.close();
		readKey();
		assertNull(ActivationManager.getCurrentEntry());
		assertTrue(ActivationManager.licensed);
		assertFalse(ActivationManager.warned || ActivationManager.outdated || ActivationManager.blocked);
	}

	@Test
	public void tokenThatIsNoLicenceForThisProductIsNotApplied() {
		// what a file that only passes its CRC decodes to: a token that did not parse
		ActivationManager.applyEntry(new PermissionToken());
		assertNull(ActivationManager.getCurrentEntry());
		assertTrue(ActivationManager.outdated);

		PermissionToken otherProduct = new PermissionToken();
		otherProduct.parse("2\u00001\u00000\u0000name\u00000\u00000\u00000");
		assertTrue(otherProduct.isParsed());
		ActivationManager.applyEntry(otherProduct);
		assertNull(ActivationManager.getCurrentEntry());
		assertTrue(ActivationManager.blocked);
		assertFalse(ActivationManager.enabled);
	}
}
