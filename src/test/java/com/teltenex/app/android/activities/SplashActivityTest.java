/*
 * Checks where SplashActivity sends the user: with no token to LoginActivity, with a signed-in
 * account to MainActivity. routeFrom starts the splash, advances main-looper time and returns the
 * first activity it started.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teltenex.app.android.TestSupport;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J01: the launcher routes to sign-in or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
    }

    private Intent routeFrom(Intent start) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // Routing runs after a delay; idling the main looper for 1.5 seconds lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return TestSupport.nextStarted(splash);
    }

    @Test
    public void withoutTokenOpensSignIn() {
        Intent next = routeFrom(new Intent());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTokenAndAccountOpensMainScreen() {
        TestSupport.signIn(mServer.addAccount("13800000001", "secret", "Ann"), "13800000001");
        Intent next = routeFrom(new Intent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notFromLauncherRoutesAtOnceOnTheTokenAlone() {
        // Only the preference token is set and no backend account exists, so the route rests on
        // the token alone.
        com.teltenex.app.android.preference.PreferenceUtils.putString("extra_token", "t");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("isLauncher", false)).setup().get();
        // No looper idling here: with isLauncher false the route is already taken during setup.
        assertEquals(MainActivity.class.getName(),
                TestSupport.nextStarted(splash).getComponent().getClassName());
    }
}
