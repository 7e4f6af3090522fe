package com.teltenex.app.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solderen.app.android.presentation.di.components.ActivityComponent;
import com.solderen.app.android.presentation.di.components.ApplicationComponent;
import com.solderen.app.android.presentation.di.components.DaggerActivityComponent;
import com.solderen.app.android.presentation.di.modules.ActivityModule;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.mvp.presenters.IPresenter;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: page statistics under getPageName() between resume and pause, the
 * Dagger activity graph for the screens that inject presenters, and the presenter that is
 * detached when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by screens that inject a presenter, right after getActivityComponent().inject(this).
     */
    protected IPresenter mIPresenter;

    /**
     * Image options for screens that load images; each screen builds its own.
     */
    protected DisplayImageOptions options;

    /**
     * A screen that shows a blocking progress dialog keeps it here, so hideProgress can close it.
     */
    protected ProgressDialog mProgressDialog;

    private ActivityComponent mActivityComponent;

    /**
     * Name under which the screen is counted in the page statistics.
     */
    public abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (mIPresenter != null) {
            mIPresenter.detachView();
        }
        super.onDestroy();
    }

    protected ApplicationComponent getApplicationComponent() {
        return ((DouDouApplication) getApplication()).getApplicationComponent();
    }

    /**
     * The activity graph is built once per screen, on the first call.
     */
    protected ActivityComponent getActivityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return mActivityComponent;
    }

    protected void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showNotifyMessage(String message) {
        CommonHelper.display(this, message);
    }

    /**
     * True when e is null, i.e. the call succeeded; otherwise the error is logged and false is
     * returned so the caller can retry.
     */
    protected boolean filterException(Exception e) {
        if (e == null) {
            return true;
        }
        Log.e("%s: %s", getPageName(), e.getMessage());
        return false;
    }
}
