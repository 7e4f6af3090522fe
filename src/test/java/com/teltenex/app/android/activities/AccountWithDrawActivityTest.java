/*
 * Tests withdrawing beans. setUp gives the account a backend balance of 150000 and waits until the
 * screen shows it. Amounts are typed and the withdraw button is tapped. The screen's own checks
 * answer at once with a toast, while amounts that pass go through a confirm dialog to the backend.
 * The tests read the shown balance, the price text, toasts and the withdrawal record on the
 * backend.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J49: withdraw earnings, priced in RMB by the server, paid to the bound Alipay account, refused
 * without one or above the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountWithDrawActivityTest {
    private BackendStandIn mServer;
    private long mUid;
    private AccountWithDrawActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000049", "pass", "Wen");
        mServer.setBalance(mUid, 0, 150000);
        TestSupport.signIn(mUid, "13800000049");
        // The screen shows an instruction image from an address written in the code.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        mScreen = Robolectric.buildActivity(AccountWithDrawActivity.class).setup().get();
        // The screen is ready only once it has loaded and shown the balance from the backend.
        TestSupport.waitFor(() -> "150000".equals(text(R.id.account_dy)));
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    private void withdraw(String dy) {
        ((EditText) mScreen.findViewById(R.id.account_input_dy_withdraw)).setText(dy);
        TestSupport.tap(mScreen.findViewById(R.id.button_withdraw));
    }

    private void confirm() {
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void withdrawalIsPricedThenPaidToTheBoundAlipayAccount() throws Exception {
        ((EditText) mScreen.findViewById(R.id.account_input_dy_withdraw)).setText("120000");
        // Typing alone prices the amount: 120000 beans are shown as 1200.00元, that is, 100 beans
        // per yuan for this amount.
        TestSupport.waitFor(() -> "1200.00元".equals(text(R.id.account_rmb_dy)));
        withdraw("120000");
        confirm();
        // With no bound account, the backend refuses and the shown balance stays at 150000.
        TestSupport.waitFor(() -> "提现失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150000", text(R.id.account_dy));

        mServer.bindBank(mUid, "wen@pay.example", "Wen Li");
        withdraw("120000");
        confirm();
        // After binding, the same request succeeds. 150000 − 120000 leaves 30000, the input is
        // cleared, and the backend's first withdrawal record names the bound account.
        TestSupport.waitFor(() -> "30000".equals(text(R.id.account_dy)));
        assertEquals("", text(R.id.account_input_dy_withdraw));
        JSONObject paid = mServer.accountState(mUid).getJSONArray("withdrawals").getJSONObject(0);
        assertEquals("wen@pay.example", paid.getString("account"));
        assertEquals(120000, paid.getLongValue("amount"));
    }

    @Test
    public void amountsBelowTheMinimumOrAboveTheShownBalanceAreRefusedOnScreen() {
        // 99999 is one below the minimum of 100000, and 150001 is one above the shown balance.
        // Both are refused by toast before any dialog.
        withdraw("99999");
        assertEquals("豆芽最小提现数额为100000", ShadowToast.getTextOfLatestToast());
        withdraw("150001");
        assertEquals("豆芽提现数额不能超过你的豆芽总数.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leadingZerosDoNotCountTowardsTheMinimum() {
        // 000001 has six digits like 100000, but its value is 1, so it must still fall below the
        // minimum.
        withdraw("000001");
        assertEquals("豆芽最小提现数额为100000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusesMoreThanItsOwnBalance() throws Exception {
        mServer.bindBank(mUid, "wen@pay.example", "Wen Li");
        // The backend balance drops to 100000 after the screen has shown 150000. So 120000 passes
        // the on-screen check and only the server can refuse it, and the shown balance stays at
        // 150000.
        mServer.setBalance(mUid, 0, 100000);
        withdraw("120000");
        confirm();
        TestSupport.waitFor(() -> "提现失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150000", text(R.id.account_dy));
    }
}
