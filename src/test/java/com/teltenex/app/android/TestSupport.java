package com.teltenex.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qiniu.android.dns.DnsManager;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.ButtonUtils;
import com.teltenex.backend.BackendStandIn;
import com.teltenex.common.utils.Constants;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Joins each test's application to the backend stand-in: one server per test JVM, the app's own
 * settings pointed at it, and the database singletons opened on this test's application.
 */
public final class TestSupport {
    private static BackendStandIn sServer;

    private TestSupport() {
    }

    public static BackendStandIn backend() throws Exception {
        for (Class<?> c : new Class<?>[]{ProviderUtils.class, SyncHelper.class}) {
            Field me = c.getDeclaredField("me");
            me.setAccessible(true);
            me.set(null, null);
        }
        // The call pop-up's quiet switch and the double-tap filter's last click outlive a test in
        // this JVM.
        DefaultMessageHandler.setStopGaoNengPopup(false);
        DefaultMessageHandler.setGaoNengUi(false);
        DefaultMessageHandler.isOpenUi = false;
        DefaultMessageHandler.setCallUi(false);
        DefaultMessageHandler.setForbidCallUi(false);
        Field lastClick = ButtonUtils.class.getDeclaredField("sLastViewId");
        lastClick.setAccessible(true);
        lastClick.set(null, 0);
        DouDouApplication app = (DouDouApplication) RuntimeEnvironment.getApplication();
        ProviderUtils.initilize(app);
        SyncHelper.initilize(app);
        if (sServer == null) {
            sServer = new BackendStandIn().start();
        }
        String base = sServer.baseUrl();
        PreferenceUtils.putString("api_solderen_tv", base);
        PreferenceUtils.putString("oss_endpoint", base);
        Constants.REMOTE_API_HOST = base;
        DnsManager.putHost("api.host.example", "127.0.0.1:" + sServer.port());
        DouDouApplication.initObjectStore(app);
        return sServer;
    }

    /** Stores a signed-in session for the account, as the sign-in screen does. */
    public static Account signIn(long uid, String mobile) {
        String token = sServer.signIn(uid);
        PreferenceUtils.putString("extra_token", token);
        PreferenceUtils.putLong("extra_uid", uid);
        PreferenceUtils.putString("extra_lean_cloud_id", "client-" + uid);
        Account account = new Account();
        account.setUid(uid);
        account.setToken(token);
        account.setUserName(mobile);
        account.setMobile(mobile);
        ProviderUtils.getInstance().addAccount(account);
        return account;
    }

    /**
     * Runs the main looper until the condition holds (background calls answer on their own threads).
     * A condition that reads a part which is not there yet (a null) counts as not met.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        NullPointerException notYet = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time", notYet);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Taps the control as a user would: fails unless it is shown with a width and a height and is
     * enabled. A tap on a part that takes no clicks reaches the nearest part around it that does.
     */
    public static void tap(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!control.isShown() || control.getWidth() <= 0 || control.getHeight() <= 0) {
            throw new AssertionError("not shown to the user: " + control);
        }
        if (!control.isEnabled()) {
            throw new AssertionError("disabled: " + control);
        }
        View target = control;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
