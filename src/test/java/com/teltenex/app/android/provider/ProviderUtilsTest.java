/*
 * Checks the account lifecycle of ProviderUtils against the real schema: add, load, update,
 * logout. setUp clears the static "me" singleton field by reflection so initilize opens a database
 * on the current Robolectric application, then sets "extra_uid" to 42. The single test stores two
 * accounts and expects loadAccount to return only the later one, with every field set on it.
 */
package com.teltenex.app.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.preference.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The account row of "doudou-db", stored and read through ProviderUtils on the real schema.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderUtilsTest {

    private ProviderUtils mProvider;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the first database it opened; each test gets one on its own
        // application.
        Field me = ProviderUtils.class.getDeclaredField("me");
        me.setAccessible(true);
        me.set(null, null);
        ProviderUtils.initilize(RuntimeEnvironment.getApplication());
        mProvider = ProviderUtils.getInstance();
        // 42 is the uid of the account the test expects loadAccount to return.
        PreferenceUtils.putLong("extra_uid", 42);
    }

    @Test
    public void storesLoadsUpdatesAndRemovesTheAccount() {
        Account first = new Account();
        first.setUid(41L);
        first.setUserName("first");
        // This first account must not survive the second addAccount call.
        mProvider.addAccount(first);

        Account account = new Account();
        account.setUid(42L);
        account.setUserName("tester");
        account.setToken("token-42");
        account.setDNo(1001L);
        account.setStatus(1);
        mProvider.addAccount(account);

        // Adding keeps a single row: the last account stored.
        Account loaded = mProvider.loadAccount();
        assertEquals(Long.valueOf(42L), loaded.getUid());
        assertEquals("tester", loaded.getUserName());
        assertEquals("token-42", loaded.getToken());
        assertEquals(Long.valueOf(1001L), loaded.getDNo());
        assertEquals(Integer.valueOf(1), loaded.getStatus());

        loaded.setUserName("renamed");
        // The object returned by loadAccount is written back, so the rename must round-trip on the
        // same row.
        mProvider.updateAccount(loaded);
        assertEquals("renamed", mProvider.loadAccount().getUserName());

        mProvider.logoutAccount();
        // After logoutAccount no account row is left, so loadAccount returns null rather than an
        // empty Account.
        assertNull(mProvider.loadAccount());
    }
}
