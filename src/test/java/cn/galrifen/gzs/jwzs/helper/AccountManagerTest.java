/*
 * Checks that AccountManager's username, password and logged-in flag can still be read after
 * clear(), and that setPassword replaces the saved password.
 */
package cn.galrifen.gzs.jwzs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account is kept in PreferenceStore (PropertyProvider's table) and read back after the caches clear. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	@Test
	public void accountSurvivesClearedCachesAndNewPasswordReplacesOld() {
		AccountManager accounts = AccountManager.getInstance();
		// Starts from a cleared state so the values set below decide the result.
		accounts.clear();
		accounts.saveCredentials("alice", "secret");
		accounts.setLoggedIn();
		accounts.setPassword("changed");
		// After this clear, each getter must still return the stored value, so the data has to be
		// kept outside the cleared state.
		accounts.clear();
		assertEquals("alice", accounts.getUsername());
		assertEquals("changed", accounts.getPassword());
		assertTrue(accounts.isLoggedIn());
		accounts.clear();
	}
}
