/*
 * Tests GoodsActivity's top-up buttons against the backend. setUp gives the user a balance of 40
 * and waits for the screen to show it; each test then taps a price button and checks the toast and
 * the balance. Whether the backend treats an order as paid depends on its private mPaid flag,
 * which setPaid writes by reflection.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J52: top-up goods paid through the billing stand-in, which answers unpaid unless a test flips it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
    private BackendStandIn mServer;
    private GoodsActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        long uid = mServer.addAccount("13800000052", "pass", "Gao");
        mServer.setBalance(uid, 40, 0);
        TestSupport.signIn(uid, "13800000052");
        mScreen = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        // Waiting for "40" makes sure the balance has loaded before any tap, so later balance
        // checks compare against a known start.
        TestSupport.waitFor(() -> "40".equals(balance()));
    }

    private String balance() {
        return ((TextView) mScreen.findViewById(R.id.goods_balance)).getText().toString();
    }

    private void setPaid(boolean paid) throws Exception {
        // Reflection reaches the private flag; if the field were renamed, getDeclaredField would
        // throw NoSuchFieldException and fail the test.
        Field field = BackendStandIn.class.getDeclaredField("mPaid");
        field.setAccessible(true);
        field.setBoolean(mServer, paid);
    }

    @Test
    public void unpaidOrderIsRefusedAndCreditsNothing() throws Exception {
        // The first button's label must be the price_600 string.
        assertEquals(mScreen.getString(R.string.price_600),
                ((TextView) mScreen.findViewById(R.id.goods_charge_1)).getText().toString());
        TestSupport.tap(mScreen.findViewById(R.id.goods_charge_1));
        TestSupport.waitFor(() -> mScreen.getString(R.string.error_account_charge)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The balance is still the 40 set in setUp.
        assertEquals("40", balance());
    }

    @Test
    public void paidOrderCreditsTheBalance() throws Exception {
        setPaid(true);
        try {
            TestSupport.tap(mScreen.findViewById(R.id.goods_charge_2));
            // 1040 is the starting 40 plus the 1000 credited by the second button.
            TestSupport.waitFor(() -> "1040".equals(balance()));
            assertEquals(mScreen.getString(R.string.sucesss_account_charge), ShadowToast.getTextOfLatestToast());
        } finally {
            // Reset in finally, so the flag is false again even when the wait or the toast check
            // fails.
            setPaid(false);
        }
    }
}
