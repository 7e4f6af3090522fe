/*
 * Registers a new account starting from the sign-in screen. setUp resets the event bus, taps the
 * register link on LoginActivity and builds RegisterActivity from the intent that tap started;
 * tearDown resets the bus again. requestCode types the phone number, asks for an SMS code and
 * waits until the backend has recorded a code different from the previous one for that number. The
 * tests cover a full registration with an invite code, and the refusal of a short password and of
 * a wrong code.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J04: register from the sign-in screen with phone, SMS code, password and invite code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13900000001";
    private BackendStandIn mServer;
    private RegisterActivity mRegister;

    @Before
    public void setUp() throws Exception {
        // Starts from a new default bus, so screens of earlier tests that are still registered
        // receive nothing.
        RegisterInputUserInfoActivityTest.freshEventBus();
        mServer = TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.tap(login.findViewById(R.id.login_register));
        Intent start = TestSupport.nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), start.getComponent().getClassName());
        mRegister = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        // Waits until the phone field can be found before any test fills it.
        TestSupport.waitFor(() -> mRegister.findViewById(R.id.input_phone_number) != null);
    }

    @After
    public void tearDown() throws Exception {
        RegisterInputUserInfoActivityTest.freshEventBus();
    }

    private void fill(int id, String text) {
        ((EditText) mRegister.findViewById(id)).setText(text);
    }

    private String requestCode() throws Exception {
        // The backend keeps codes from earlier tests, so the previous one is kept to tell a newly
        // sent code apart; it is null if none was sent before.
        String earlier = mServer.lastSmsCode(PHONE);
        fill(R.id.input_phone_number, PHONE);
        TestSupport.tap(mRegister.findViewById(R.id.resend_phone_verify_code_button));
        TestSupport.waitFor(() -> mServer.lastSmsCode(PHONE) != null && !mServer.lastSmsCode(PHONE).equals(earlier));
        return mServer.lastSmsCode(PHONE);
    }

    @Test
    public void smsCodeAndInviteCodeCreateTheAccountAndOpenProfileCompletion() throws Exception {
        // The invite code belongs to another account, and the success toast is expected to contain
        // that account's name.
        long idol = mServer.addAccount("13800000910", "idol-pass", "Idol");
        fill(R.id.input_write_phone_code, requestCode());
        fill(R.id.input_password, "secret1");
        fill(R.id.et_write_invite_code, mServer.inviteCode(idol));
        TestSupport.tap(mRegister.findViewById(R.id.button_next));

        // A successful registration finishes the register screen, after which the stored account
        // is read.
        TestSupport.waitFor(() -> mRegister.isFinishing());
        Account stored = ProviderUtils.getInstance().loadAccount();
        assertEquals(PHONE, stored.getMobile());
        // The stored account's token is also saved in preferences under extra_token.
        assertEquals(stored.getToken(), PreferenceUtils.getString("extra_token", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Idol"));
        Intent next = TestSupport.nextStarted(mRegister);
        assertEquals(RegisterInputUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the new account as a serializable extra, compared here by
        // uid.
        assertEquals(stored.getUid(), ((Account) next.getSerializableExtra("account")).getUid());
    }

    @Test
    public void shortPasswordAndWrongCodeAreRefused() throws Exception {
        String code = requestCode();
        fill(R.id.input_write_phone_code, code);
        // Five characters is refused synchronously with the invalid-password string, while the
        // seven-character password below gets past this check.
        fill(R.id.input_password, "12345");
        TestSupport.tap(mRegister.findViewById(R.id.button_next));
        assertEquals(mRegister.getString(R.string.error_invalid_password), ShadowToast.getTextOfLatestToast());

        // Chooses a six-digit code that must differ from the real one: if the sent code happens to
        // be 000000, 111111 is used.
        fill(R.id.input_write_phone_code, code.equals("000000") ? "111111" : "000000");
        fill(R.id.input_password, "secret1");
        TestSupport.tap(mRegister.findViewById(R.id.button_next));
        // Only the server can tell that the code is wrong, so its toast is waited for.
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mRegister.isFinishing());
        // A refused registration stores no local account.
        assertNull(ProviderUtils.getInstance().loadAccount());
    }
}
