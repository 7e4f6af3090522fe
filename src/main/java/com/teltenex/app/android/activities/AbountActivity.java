/*
 * About screen: onCreate inflates the layout, binds the views through ButterKnife, sets up the
 * toolbar so its navigation click finishes the activity, and shows the installed package's version
 * name and code. A click on the update button starts a Umeng update check, disables the button and
 * shows the progress view. onUpdateReturned hides the progress view, re-enables the button and
 * shows a message. The agreement link opens AgreementActivity.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AbountActivity extends BaseActivity implements View.OnClickListener, UmengUpdateListener {
    @InjectView(R.id.about_agreement_link)
    TextView mAboutAgreementLink;
    private String crasy;
    private Activity mActivity;
    @InjectView(R.id.about_pb)
    View mViewCheckStatus;
    @InjectView(R.id.build_version)
    TextView mViewBuildVersion;
    @InjectView(R.id.update_btn)
    TextView mViewUpdateVersion;
    private Context mContext;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar activityMoviesToolbar;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;

    @Override
    public String getPageName() {
        return "Activity_About";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_layout);
        // Must follow setContentView so the bound views already exist; every @InjectView field is
        // null before this call.
        ButterKnife.inject(this);
        mContext = getApplicationContext();
        // mActivity is used to start AgreementActivity and show messages, while mContext is the
        // application context used only to load the title string.
        mActivity = this;
        if (activityMoviesToolbar != null) {
            setSupportActionBar(activityMoviesToolbar);
            // The action bar title is left empty because the screen title goes into
            // toobarHomeTitle instead.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            toobarHomeTitle.setText(mContext.getString(R.string.title_about_us));
        }
        activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            PackageInfo mPackageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            // For example, versionName 3.0.1 and versionCode 33 display as "V 3.0.1 Build 33".
            mViewBuildVersion.setText("V " + mPackageInfo.versionName + " Build "
                    + mPackageInfo.versionCode);
        } catch (Exception e) {

        }
        mAboutAgreementLink.setOnClickListener(this);
        mViewUpdateVersion.setOnClickListener(this);
        // The progress view stays hidden until an update check starts in onClick.
        mViewCheckStatus.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                // The button stays disabled and the progress view visible until onUpdateReturned
                // reverses both, so this button cannot start a second check while one is pending.
                mViewUpdateVersion.setEnabled(false);
                mViewCheckStatus.setVisibility(View.VISIBLE);
                UmengUpdateAgent.update(getApplicationContext());
                // Enables the agent's automatic popup and registers this activity so that
                // onUpdateReturned receives the result.
                UmengUpdateAgent.setUpdateAutoPopup(true);
                UmengUpdateAgent.setUpdateListener(this);
                break;
            case R.id.about_agreement_link:
                Intent intentAbout = new Intent(mActivity, AgreementActivity.class);
                startActivityForResult(intentAbout, 0);
                break;
        }
    }

    /**
     * Throws on every call; the view argument is never read.
     */
    public void forceCrash(View view) {
        throw new RuntimeException("This is a crash");
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        mViewCheckStatus.setVisibility(View.GONE);
        mViewUpdateVersion.setEnabled(true);
        // A null response is handled the same as no update and shows the about_no_update string;
        // otherwise a fixed literal message is shown.
        if (updateInfo == null || !updateInfo.hasUpdate) {
            CommonHelper.display(mActivity, R.string.about_no_update);
        } else {
            CommonHelper.display(mActivity, "发现新版本");
        }

    }
}
