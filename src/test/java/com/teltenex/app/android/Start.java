/*
 * Starts the test backend and seeds it with two accounts and a post on one of them. It then
 * launches the splash screen and moves the main looper on until the splash starts the sign-in
 * screen. It fills in the visitor's credentials, taps submit and waits for that screen to finish.
 * Next it opens the following screen the splash queued and prints every screen the main screen
 * then started.
 */
package com.teltenex.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenex.app.android.activities.LoginActivity;
import com.teltenex.app.android.activities.SplashActivity;
import com.teltenex.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start (README): the backend stand-in, then the launcher under Robolectric, following the
 * screens it opens and printing each with its visible texts. Signs in an account it creates in
 * the stand-in. Run on its own: mvn -B -q test -Dtest=Start (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The accounts and the post must exist on the server before the splash starts, because
        // sign-in checks them against it.
        BackendStandIn server = TestSupport.backend();
        System.out.println("backend stand-in at " + server.baseUrl());
        long friend = server.addAccount("13900000000", "friend-pass", "Dora");
        // The post goes on the friend's channel, so the visitor's screens have content that comes
        // from another account.
        server.addPost(friend, 5, "Hello from Dora's channel", "");
        server.addAccount("13800000000", "start-pass", "Visitor");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // idleFor moves the looper clock forward 1500 ms and runs the tasks the splash delayed
        // within that time. Without it nothing has been started yet, so nextStarted returns null
        // and open fails at getComponent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Activity login = open(TestSupport.nextStarted(splash));
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("start-pass");
        System.out.println("-- signing in 13800000000");
        login.findViewById(R.id.login_submit).performClick();
        // waitFor keeps running the looper for up to 10 s until the sign-in screen finishes,
        // because the sign-in reply arrives on another thread.
        TestSupport.waitFor(login::isFinishing);

        // nextStarted removes each intent from the splash's queue as it reads it, so this second
        // read returns the intent queued after the sign-in one.
        Activity main = open(TestSupport.nextStarted(splash));
        Intent next;
        // This loop empties the main screen's queue and only prints each intent; none of those
        // screens is opened.
        while ((next = TestSupport.nextStarted(main)) != null) {
            System.out.println("-- " + main.getClass().getSimpleName() + " also opened "
                    + next.getComponent().getShortClassName());
        }
    }

    /** Opens the screen the intent names, lets its calls answer, and prints it. */
    private static Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A fixed 3 s wait that runs the looper every 50 ms gives background replies time to reach
        // the screen. It has no condition to check, so a reply that arrives later is missing from
        // the printout.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * A hidden view returns before its children are visited, so its whole subtree is skipped. An
     * EditText prints its hint, not its text, so the sign-in fields show their hints rather than
     * the typed number.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
