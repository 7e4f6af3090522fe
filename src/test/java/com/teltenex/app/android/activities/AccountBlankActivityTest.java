/*
 * Tests binding an Alipay account. Each test signs in a fresh account and reaches the bank screen
 * through the settings row, so the screen starts from the intent that settings builds. It then
 * waits until the form is shown. Fields are filled, a code is requested by tapping send code, and
 * submit is tapped. Results are read from toasts, view visibility and the account state stored on
 * the backend. A second visit then checks that the bound values are loaded back with the submit
 * area hidden.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J50: bind the Alipay account from the settings screen with the SMS code its "send code" asks for. */
@RunWith(RobolectricTestRunner.class)
public class AccountBlankActivityTest {
    /**
     * The same number is used to sign in and to look up the SMS code the backend recorded for it.
     */
    private static final String PHONE = "13800000030";
    private BackendStandIn mServer;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount(PHONE, "pass", "Eve");
        TestSupport.signIn(mUid, PHONE);
    }

    /**
     * Builds the settings screen, taps its bank account row, and builds AccountBlankActivity from
     * the intent that settings started.
     */
    private AccountBlankActivity open() throws Exception {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        TestSupport.tap(settings.findViewById(R.id.app_setting_bank_account));
        Intent start = TestSupport.nextStarted(settings);
        return Robolectric.buildActivity(AccountBlankActivity.class, start).setup().get();
    }

    /** The screen once it knows no account is bound: the fields and "submit" are shown. */
    private AccountBlankActivity unbound() throws Exception {
        AccountBlankActivity bank = open();
        TestSupport.waitFor(() -> bank.findViewById(R.id.container_submit).getVisibility() == View.VISIBLE);
        return bank;
    }

    private static void fill(AccountBlankActivity bank, int id, String text) {
        ((EditText) bank.findViewById(id)).setText(text);
    }

    /**
     * Toasts are reset first, so a toast left by an earlier submit cannot end the wait. When a
     * submit succeeds and only hides the submit area, no toast is shown and the returned text is
     * null.
     */
    private static String submit(AccountBlankActivity bank) throws Exception {
        ShadowToast.reset();
        TestSupport.tap(bank.findViewById(R.id.button_submit));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                || bank.findViewById(R.id.container_submit).getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps "send code"; returns the new code the stand-in sent to the account's mobile. */
    private String sendCode(AccountBlankActivity bank) throws Exception {
        // The code held before the tap is kept, so the wait ends only on a newly sent code and
        // never on an older one.
        String before = mServer.lastSmsCode(PHONE);
        View button = bank.findViewById(R.id.resend_phone_verify_code_button);
        TestSupport.tap(button);
        TestSupport.waitFor(() -> mServer.lastSmsCode(PHONE) != null && !mServer.lastSmsCode(PHONE).equals(before));
        // Once a code is sent, the button must be disabled.
        assertFalse(button.isEnabled());
        return mServer.lastSmsCode(PHONE);
    }

    @Test
    public void boundAccountIsShownAfterwards() throws Exception {
        AccountBlankActivity bank = unbound();
        fill(bank, R.id.alipay_account, "eve@pay.example");
        fill(bank, R.id.alipay_account_name, "Eve Li");
        fill(bank, R.id.verify_code, sendCode(bank));
        submit(bank);
        assertEquals(View.GONE, bank.findViewById(R.id.container_verify_code).getVisibility());
        // A successful bind is stored on the backend under bank.accountCode.
        assertEquals("eve@pay.example", mServer.accountState(mUid).getJSONObject("bank").getString("accountCode"));

        // A fresh screen has to load the bound values itself. Its account field stays empty until
        // that load arrives, which the wait below relies on.
        AccountBlankActivity again = open();
        EditText account = (EditText) again.findViewById(R.id.alipay_account);
        TestSupport.waitFor(() -> account.getText().length() > 0);
        assertEquals("eve@pay.example", account.getText().toString());
        assertEquals("Eve Li", ((EditText) again.findViewById(R.id.alipay_account_name)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.container_submit).getVisibility());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        AccountBlankActivity bank = unbound();
        // The refusals follow field order. With everything empty, only the account error shows,
        // and each fill moves the refusal on to the next field.
        assertEquals("请输入你的支付宝账号", submit(bank));
        fill(bank, R.id.alipay_account, "eve@pay.example");
        assertEquals("请输入你的支付宝账号名", submit(bank));
        fill(bank, R.id.alipay_account_name, "Eve Li");
        assertEquals("请输入短信验证码", submit(bank));
        String code = sendCode(bank);
        // Picks a code certain to differ from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        fill(bank, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("绑定失败", submit(bank));
        // The refused bind leaves no bank entry on the backend.
        assertEquals(null, mServer.accountState(mUid).get("bank"));
    }
}
