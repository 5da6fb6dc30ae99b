/*
 * Checks AccountStore's saved accounts on the Robolectric application: two saves, then lookup,
 * listing, last user and deletion.
 */
package com.sdk.aiqu.storage;

import com.sdk.aiqu.domain.WancmsUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    @Test
    public void savesListsAndRemovesAccounts() {
        AccountStore store = AccountStore.getInstance(RuntimeEnvironment.getApplication());
        store.saveUser("alice", "pw1");
        store.saveUser("bob", "pw2");
        assertTrue(store.hasUser("alice"));
        // The list puts the latest save first: bob, saved second, is at index 0 and is also the
        // last user. Once bob is deleted, alice becomes the last user and the only one listed.
        List<WancmsUserInfo> users = store.queryAllUsers();
        assertEquals(2, users.size());
        assertEquals("bob", users.get(0).username);
        assertEquals("pw1", users.get(1).password);
        assertEquals("bob", store.getLastUser().username);

        store.deleteUser("bob");
        assertFalse(store.hasUser("bob"));
        assertEquals("alice", store.getLastUser().username);
        assertEquals(1, store.queryAllUsers().size());
    }
}
