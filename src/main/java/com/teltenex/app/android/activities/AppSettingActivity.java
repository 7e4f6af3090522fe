/*
 * Shows the app settings screen, with rows for cache size, login or logout, feedback, rule web
 * pages, bank account and the about screen. onCreate binds the views and reads the stored user id
 * to choose between logout and login. It then wires the rows to onClick and starts a worker thread
 * that measures the cache and reports back through mHandler. Cache clearing takes the same
 * thread-then-handler path. Logout goes from a confirmation dialog to the account presenter, which
 * answers through the UICallBackView methods; both onCompleted and showError wipe the stored
 * account, post a LogoutEvent and close the screen.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.event.LogoutEvent;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.AppCache;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener
        , UICallBackView {

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar activityMoviesToolbar;
    @InjectView(R.id.app_setting_clear_cache)
    View mViewCleanCache;
    @InjectView(R.id.app_setting_feedback)
    View mViewFeedback;
    @InjectView(R.id.app_setting_vip_rule)
    View mViewVipRule;
    @InjectView(R.id.app_setting_refund_rule)
    View mViewRefundRule;
    @InjectView(R.id.app_setting_exit)
    View mViewExit;
    @InjectView(R.id.app_setting_blacklist)
    View mViewBlackList;
    @InjectView(R.id.app_cache_size)
    TextView mViewAppCacheSize;
    @InjectView(R.id.app_version)
    TextView mAppVersion;
    @InjectView(R.id.app_setting_refund_sperate)
    View mViewRefundSperate;
    @InjectView(R.id.app_setting_upgrade)
    View mViewAppUpgrade;
    @InjectView(R.id.title_logout)
    TextView mTextViewTitleLogout;
    @InjectView(R.id.app_setting_bank_account)
    LinearLayout appSettingBankAccount;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;

    /**
     * Created in onCreate only when uid > 0, so it stays null for a guest.
     */
    private AccountPresenter mAccountPresenter;
    private Activity mActivity;
    private UICallBackView mUiCallBackView;
    /**
     * Read once in onCreate, with 0 as the fallback when nothing is stored; 0 means no one is
     * logged in, and onClick uses this same value to choose between logout and login.
     */
    private long uid;

    private boolean isV;

    /**
     * Created with the thread that builds the activity, so messages are handled there and the
     * worker threads never touch the TextView themselves. Message 0 means the cache was just
     * cleared; message 1 carries the measured size string under the key size. Other codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // After clearing, a fixed zero is shown instead of measuring the cache again.
                    mViewAppCacheSize.setText("0KB");
                    break;
                case 1:
                    String cacheSize = msg.getData().getString("size");
                    mViewAppCacheSize.setText(cacheSize);
                    break;
            }
        }
    };

    @Override
    public String getPageName() {
        return "Activity_App_Setting";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsetting_layout);
        // Must come after setContentView, because the injector looks the views up in the layout
        // that call sets.
        ButterKnife.inject(this);
        mActivity = this;
        isV = getIntent().getBooleanExtra("isV", false);
        mUiCallBackView = this;

        if (activityMoviesToolbar != null) {
            setSupportActionBar(activityMoviesToolbar);
            // The action bar title is blanked because the title text is shown in toobarHomeTitle
            // instead.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            toobarHomeTitle.setText(getString(R.string.title_setting));
        }

        activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uid = PreferenceUtils.getLong("extra_uid", 0);
        if (uid > 0) {
            mTextViewTitleLogout.setText(getString(R.string.app_setting_title_logout));
            /* 添加数据请求 */
            mAccountPresenter = new AccountPresenter(this);
        } else {
            mTextViewTitleLogout.setText(getString(R.string.title_activity_login));
        }
        mViewCleanCache.setOnClickListener(this);
        mViewExit.setOnClickListener(this);
        mViewFeedback.setOnClickListener(this);
        mViewAppUpgrade.setOnClickListener(this);
        mViewBlackList.setOnClickListener(this);
        mViewVipRule.setOnClickListener(this);
        mViewRefundRule.setOnClickListener(this);
        appSettingBankAccount.setOnClickListener(this);
        // Measuring the cache runs off the main thread; the size string goes to mHandler as
        // message 1 under the key size, and the handler writes it to mViewAppCacheSize.
        new Thread() {
            public void run() {
                String cacheSize = AppCache.getAppCacheSize(mActivity);
                Bundle bundle = new Bundle();
                bundle.putString("size", cacheSize);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter only exists when a user is logged in
        if (mAccountPresenter != null) {
            mAccountPresenter.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.app_setting_bank_account:
                Intent intentBank = new Intent(AppSettingActivity.this, AccountBlankActivity.class);
                startActivityForResult(intentBank, 0);
                break;
            case R.id.app_setting_vip_rule:
                gotoWebPage(getString(R.string.app_setting_vip_rule), "http://www.video-app.example/static/memberbuy.html");
                break;
            case R.id.app_setting_refund_rule:
                // The uid is read fresh from preferences rather than from the uid field and
                // appended to the URL, so a stored id of 42 ends the URL with uid=42 and a guest
                // gets uid=0.
                gotoWebPage(getString(R.string.app_setting_refund), "http://www.video-app.example/static/cash.html?uid=" + String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
                break;
            case R.id.app_setting_feedback:
                // The weak reference is resolved straight away, so the feedback agent receives
                // this activity.
                WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(mActivity);
                FeedbackAgent agent = new FeedbackAgent(activityWeakReference.get());
                agent.startFeedbackActivity();
                break;
            case R.id.app_setting_clear_cache:
                cleanCache();
                break;
            case R.id.app_setting_upgrade:
                Intent intentAbout = new Intent(this, AbountActivity.class);
                startActivityForResult(intentAbout, 0);
                break;
            case R.id.app_setting_exit:
                // Logged-in users get a confirmation dialog. Guests are sent to the login screen,
                // and this screen finishes, so going back from login does not return here.
                if (uid > 0) {
                    confirmLogout();
                } else {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                    finish();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the in-app web page screen, passing the display title and the page address as the
     * title and url extras.
     */
    private void gotoWebPage(String title, String url) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Reached only when uid > 0, the same condition under which onCreate creates
     * mAccountPresenter. Cancelling the dialog does nothing. The positive button records an
     * analytics event and asks the presenter to log out; its answer comes back through onCompleted
     * or showError.
     */
    private void confirmLogout() {

        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .content(R.string.content_logout_confirm)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MobclickAgent.onEvent(AppSettingActivity.this, "account_logout");
                        mAccountPresenter.executeLogout();
                    }
                })
                .show();
    }

    /**
     * Clearing runs on a worker thread, then empty message 0 makes the handler show 0KB; the size
     * text does not change until clearing has finished.
     */
    private void cleanCache() {
        new Thread() {
            public void run() {
                AppCache.clearAppCache(mActivity.getApplicationContext());
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 更新界面显示
     */
    @Override
    public void showLoading() {
        // Indefinite duration, so this snackbar stays on screen until hideLoading dismisses it.
        Snackbar loadingSnackBar = Snackbar.with(this)
                .text(getString(R.string.cleaning_cache_msg))
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .color(getResources().getColor(R.color.theme_primary))
                .actionColor(getResources().getColor(R.color.theme_accent));
        SnackbarManager.show(loadingSnackBar);
    }

    @Override
    public void showProgress(int progress, String progressDesc) {

    }

    @Override
    public void hideLoading() {
        // Dismisses whichever snackbar SnackbarManager is currently showing.
        SnackbarManager.dismiss();
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void showError(long localKey, String error) {
        // A failed request is handled the same way as onCompleted: the stored account values are
        // reset, the provider account is logged out, a LogoutEvent is posted and the screen
        // finishes. localKey and error are not used.
        hideLoading();
        PreferenceUtils.putLong("extra_uid", 0);
        PreferenceUtils.putString("extra_nick_name", "");
        PreferenceUtils.putString("extra_avatar_url", "");
        PreferenceUtils.putString("extra_token", "");
        PreferenceUtils.putString("extra_lean_cloud_id", "");
        ProviderUtils.getInstance().logoutAccount();

        LogoutEvent event = new LogoutEvent();
        EventBus.getDefault().post(event);
        mActivity.finish();
    }

    @Override
    public void hideError() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void onCompleted(JSONObject data) {
        hideLoading();
        // Preferences are reset to the guest values (uid 0 and empty strings) before LogoutEvent
        // is posted, so subscribers that read them while handling the event see the logged-out
        // state.
        PreferenceUtils.putLong("extra_uid", 0);
        PreferenceUtils.putString("extra_nick_name", "");
        PreferenceUtils.putString("extra_avatar_url", "");
        PreferenceUtils.putString("extra_token", "");
        PreferenceUtils.putString("extra_lean_cloud_id", "");
        ProviderUtils.getInstance().logoutAccount();

        LogoutEvent event = new LogoutEvent();
        EventBus.getDefault().post(event);
        // Finishing returns the user to whatever screen launched settings, now logged out.
        mActivity.finish();

    }

    @Override
    public Context getContext() {
        // Supplies this activity as the context of the callback view.
        return this;
    }
}
