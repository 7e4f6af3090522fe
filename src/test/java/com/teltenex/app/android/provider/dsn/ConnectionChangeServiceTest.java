/*
 * Checks that launching SplashActivity starts ConnectionChangeService, that the service replaces
 * the host stored under "api_solderen_tv" with the backend's base URL, and that AccountPresenter
 * then gets an answer from that backend. setUp presets both the preference and
 * Constants.REMOTE_API_HOST to the same other host, so a change is visible. launchAndResolve runs
 * the started service itself, at once; the second test removes the active network first and
 * expects the preset host to remain.
 */
package com.teltenex.app.android.provider.dsn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.activities.SplashActivity;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.backend.BackendStandIn;
import com.teltenex.common.utils.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J02: the launcher resolves the API host, and the presenters call the address it stored. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeServiceTest {
    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        PreferenceUtils.putString("api_solderen_tv", "http://api.service.example/");
        // The preference and the constant hold the same preset host, which differs from the
        // backend's base URL.
        Constants.REMOTE_API_HOST = "http://api.service.example/";
    }

    /** Starts the launcher and runs the service it started. */
    private void launchAndResolve() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric records started services without running them, so the test takes the
        // recorded intent and runs the service by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ConnectionChangeService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the stored host can be read as
        // soon as this returns.
        Robolectric.buildIntentService(ConnectionChangeService.class, started).create().handleIntent();
    }

    @Test
    public void storesTheResolvedHostThatThePresentersThenCall() throws Exception {
        launchAndResolve();
        assertEquals(mServer.baseUrl(), PreferenceUtils.getString("api_solderen_tv", ""));

        String token = mServer.signIn(mServer.addAccount("13800000021", "secret", "Ann"));
        JSONObject[] answer = new JSONObject[1];
        // The presenter gets no view (null); its answer comes through the callback, which stores
        // it in a one-element array because the anonymous class can only write into a final
        // reference.
        new AccountPresenter(null).executegetUserInfoByToken(token, new Answer() {
            @Override
            public void onCompleted(JSONObject data) {
                answer[0] = data;
            }
        });
        // The presenter answers asynchronously, so the test polls until the callback has stored
        // something.
        TestSupport.waitFor(() -> answer[0] != null);
        // Status 0 is what the backend returns for the token it just issued.
        assertEquals(0, answer[0].getInt("status"));
    }

    @Test
    public void withoutNetworkTheStoredHostStays() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the service leaves the preset host in the preference.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launchAndResolve();
        assertEquals("http://api.service.example/", PreferenceUtils.getString("api_solderen_tv", ""));
    }

    /** A view that only records the answer. */
    private abstract static class Answer implements UICallBackView {
        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showError(long localKey, String error) {
        }

        public void hideError() {
        }

        public void showLoadingLabel() {
        }

        public void hideActionLabel() {
        }

        public void showProgress(int progress, String progressDesc) {
        }

        public Context getContext() {
            // The application is the only context these callbacks expose.
            return RuntimeEnvironment.getApplication();
        }
    }
}
