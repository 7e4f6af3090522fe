/*
 * Runs the reset-password flow from the sign-in screen against the backend. setUp creates an
 * account with a fresh phone number, follows the forget-password link into ForgetPasswordActivity,
 * enters the phone and requests a code, and waits until the backend has recorded that code. Each
 * test then submits either that code or a different one with a new password. signsIn checks which
 * password the backend accepts by driving a new sign-in screen. EventBus state is reset before and
 * after each test through a helper of another test class.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J05: reset a forgotten password with an SMS code; sign-in then takes the new one only. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /** A phone of this test alone: accounts of earlier tests stay in the stand-in. */
    private String mPhone;
    private BackendStandIn mServer;
    private ForgetPasswordActivity mReset;

    @Before
    public void setUp() throws Exception {
        // Called here and again in tearDown, so the screens of this test start and end with the
        // same EventBus state.
        RegisterInputUserInfoActivityTest.freshEventBus();
        mServer = TestSupport.backend();
        // 139 followed by the last eight digits of nanoTime, zero padded: a nanoTime ending in
        // ...00012345 gives 13900012345.
        mPhone = String.format("139%08d", System.nanoTime() % 100000000);
        mServer.addAccount(mPhone, "old-pass", "Cid");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.tap(login.findViewById(R.id.login_forget_password));
        // nextStarted returns the intent the sign-in screen launched, and that intent is used to
        // build the reset screen directly.
        Intent start = TestSupport.nextStarted(login);
        mReset = Robolectric.buildActivity(ForgetPasswordActivity.class, start).setup().get();
        TestSupport.waitFor(() -> mReset.findViewById(R.id.input_phone_number) != null);
        fill(mReset, R.id.input_phone_number, mPhone);
        TestSupport.tap(mReset.findViewById(R.id.resend_phone_verify_code_button));
        // The tests read this code from the backend, so setUp must not return before it exists.
        TestSupport.waitFor(() -> mServer.lastSmsCode(mPhone) != null);
    }

    @After
    public void tearDown() throws Exception {
        RegisterInputUserInfoActivityTest.freshEventBus();
    }

    private static void fill(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean signsIn(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_phone, mPhone);
        fill(login, R.id.login_password, password);
        // Cleared so the wait below reacts only to a toast from this attempt.
        ShadowToast.reset();
        TestSupport.tap(login.findViewById(R.id.login_submit));
        // Either outcome ends the wait: success finishes the screen, and failure shows a toast.
        TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing();
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        fill(mReset, R.id.input_write_phone_code, mServer.lastSmsCode(mPhone));
        fill(mReset, R.id.input_password, "new-pass");
        TestSupport.tap(mReset.findViewById(R.id.button_next));
        TestSupport.waitFor(() -> mReset.isFinishing());

        assertFalse(signsIn("old-pass"));
        // The refused sign-in leaves no token stored.
        assertEquals("", PreferenceUtils.getString("extra_token", ""));
        assertEquals(true, signsIn("new-pass"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndKeepsThePassword() throws Exception {
        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // and 000000 otherwise.
        fill(mReset, R.id.input_write_phone_code, mServer.lastSmsCode(mPhone).equals("000000") ? "111111" : "000000");
        fill(mReset, R.id.input_password, "new-pass");
        TestSupport.tap(mReset.findViewById(R.id.button_next));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast must show the server's message text exactly as sent.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mReset.isFinishing());
        // The old password still works, so the refused code changed nothing.
        assertEquals(true, signsIn("old-pass"));
    }
}
