/*
 * Exercises LoginActivity against a backend holding one account, "Bea", added in setUp. Each test
 * fills the phone and password fields through submit and checks the outcome. A right password
 * stores a session token and the account and finishes the screen. A wrong password shows the
 * server's message in a toast and stores nothing. Empty fields are refused with required-field
 * toasts and no wait.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J03: sign in with phone and password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendStandIn mServer;
    private LoginActivity mLogin;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mServer.addAccount("13800000002", "right-pass", "Bea");
        // A fresh screen per test; submit reuses it for every attempt.
        mLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String phone, String password) {
        ((EditText) mLogin.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) mLogin.findViewById(R.id.login_password)).setText(password);
        // submit only fills the two fields and taps, so callers whose outcome comes from the
        // server must poll.
        TestSupport.tap(mLogin.findViewById(R.id.login_submit));
    }

    @Test
    public void rightPasswordStoresTheSessionAndCloses() throws Exception {
        submit("13800000002", "right-pass");
        TestSupport.waitFor(() -> mLogin.isFinishing());
        // extra_token holds the session token; the "" default makes an absent token read as empty.
        assertFalse(PreferenceUtils.getString("extra_token", "").isEmpty());
        assertEquals("Bea", ProviderUtils.getInstance().loadAccount().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        submit("13800000002", "wrong");
        // The server's reply arrives asynchronously, so the test waits for the toast to exist
        // before reading it.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(mLogin.isFinishing());
        // A refused sign-in leaves extra_token unset.
        assertEquals("", PreferenceUtils.getString("extra_token", ""));
    }

    @Test
    public void emptyFieldsAreRefused() {
        submit("", "x");
        // The toast is checked right after the tap with no waiting, so this refusal happens before
        // any request.
        assertEquals(mLogin.getString(R.string.error_phone_required), ShadowToast.getTextOfLatestToast());
        // Second attempt on the same screen; the newer toast replaces the phone message.
        submit("13800000002", "");
        assertEquals(mLogin.getString(R.string.error_password_required), ShadowToast.getTextOfLatestToast());
        assertTrue(!mLogin.isFinishing());
    }
}
