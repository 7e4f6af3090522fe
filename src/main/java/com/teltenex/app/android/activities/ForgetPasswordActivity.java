/*
 * Runs the reset-password flow as a two-page pager that moves only when events arrive. Fragments
 * post SendSmsEvent to request a code and RegisterEvent to change page or finish. The activity
 * forwards SMS requests and reset requests to AccountPresenter, which reports back through the
 * UICallBackView methods. showLoading and hideLoading manage one progress dialog and showError
 * displays the message. onCompleted reads the JSON result and either finishes on success or shows
 * the server message on failure. The phone number, code and password are kept in fields that these
 * callbacks share.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.DepthPageTransformer;
import com.teltenex.app.android.adapter.RegisterPagerAdapter;
import com.teltenex.app.android.event.RegisterEvent;
import com.teltenex.app.android.event.SendSmsEvent;
import com.teltenex.app.android.event.VerifyPhoneCodeEvent;
import com.teltenex.app.android.fragments.OnFragmentAccountListener;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.views.custom_views.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements UICallBackView, OnFragmentAccountListener {
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    private Activity mActivity;
    private Context mContext;
    private UICallBackView mUiCallBackView;
    private RegisterPagerAdapter mPagerAdapter;
    private String mobilePhoneNumber;
    private String password;
    private String mobilePhoneCode;
    private MaterialDialog materialDialog;

    private AccountPresenter accountPresenter;
    @InjectView(R.id.pager)
    NoScrollViewPager mViewPager;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;

    @Override
    public String getPageName() {
        return "Activity_Forgetpassword";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        // String lookups use the application context, so they are not tied to this activity's
        // lifetime.
        mContext = getApplicationContext();
        mActivity = this;
        mUiCallBackView = this;

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        toobarHomeTitle.setText(mContext.getString(R.string.title_rest_password));

        // 1: pager set up for the reset-password flow
        mPagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(), 1);
        // With swiping disabled, the page changes only through setCurrentItem in the RegisterEvent
        // handler.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setNoScroll(true);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

        accountPresenter = new AccountPresenter(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped before this activity unregisters from EventBus.
        accountPresenter.stop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Passes the phone number and code type straight to the presenter, which sends the SMS.
     */
    public void onEvent(SendSmsEvent event) {
        accountPresenter.sendSms(event.getPhone(), event.getCodeType());
    }

    /**
     * A null phone or code keeps the stored value, so a later event can carry only the step. Step
     * 1 shows page 0. Step 2 shows page 1 and posts VerifyPhoneCodeEvent with the stored number.
     * Step 3 closes the screen, and any other step changes nothing. For example, phone "123" with
     * step 2 moves to page 1 and sends "123" onward.
     */
    public void onEvent(RegisterEvent event) {

        if (event.getPhone() != null)
            mobilePhoneNumber = event.getPhone();
        if (event.getCode() != null) {
            mobilePhoneCode = event.getCode();
        }

        switch (event.getNextStep()) {
            case 1:
                mViewPager.setCurrentItem(0);
                getSupportActionBar().setTitle(mContext.getString(R.string.title_register));
                break;
            case 2:
                mViewPager.setCurrentItem(1);
                getSupportActionBar().setTitle(mContext.getString(R.string.title_verify_phone));
                VerifyPhoneCodeEvent verifyPhoneCodeEvent = new VerifyPhoneCodeEvent();
                verifyPhoneCodeEvent.setPhoneNo(mobilePhoneNumber);
                EventBus.getDefault().post(verifyPhoneCodeEvent);
                break;
            case 3:
                finish();
                break;
        }

    }

    @Override
    public void accountInteraction(String mobilePhoneNumber, String password, String mobilePhoneCode) {
        // The arguments go straight to the presenter; the stored fields are not updated here.
        accountPresenter.executeResetPassword(mobilePhoneNumber, password, mobilePhoneCode);
        MobclickAgent.onEvent(this, "reset_password");
    }

    @Override
    public void showLoading() {

        // The dialog is built once and reused for every later loading phase.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.progress_validation_dialog)
                    .progress(true, 0).build();
        }

        materialDialog.show();

    }

    @Override
    public void hideLoading() {

        if (materialDialog != null) {
            materialDialog.dismiss();
        }

    }

    @Override
    public void showError(long errorCode, String errorMsg) {
        // Dismisses any open progress dialog first so the error is not hidden behind it.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        MobclickAgent.onEvent(mActivity, "resetPassword_failed");
        CommonHelper.display(this, errorMsg);

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int hasCompleted, String progressDesc) {

    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity.
        return this.getApplicationContext();
    }

    @Override
    public String getMobile() {
        return mobilePhoneNumber;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getMobileCode() {
        return mobilePhoneCode;
    }

    @Override
    public void setLoginInfo(String mobilePhoneNumber, String mobilePhoneCode, String password) {
        this.mobilePhoneNumber = mobilePhoneNumber;
        this.password = password;
        this.mobilePhoneCode = mobilePhoneCode;
    }

    @Override
    public void setLoginInfo(String mobilePhoneNumber, String mobilePhoneCode, String password, String inviteCode) {
        this.mobilePhoneNumber = mobilePhoneNumber;
        this.password = password;
        this.mobilePhoneCode = mobilePhoneCode;
    }

    @Override
    public void setMobile(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onCompleted(JSONObject Result) {
        hideLoading();
        try {
            // Status 0 means success. For {"status":0,"action":"resetpassword"} the screen closes,
            // while a successful "sendsms" only logs an analytics event. On a nonzero status, only
            // the reset action shows the server message.
            if (Result.getInt("status") == 0) {
                if (Result.getString("action").equals("resetpassword")) {
                    MobclickAgent.onEvent(mContext, "reset_password_sucessful");
                    finish();

                } else if (Result.getString("action").equals("sendsms")) {
                    MobclickAgent.onEvent(mActivity, "send_sms_sucessful");
                }
            } else {
                if (Result.getString("action").equals("resetpassword")) {
                    MobclickAgent.onEvent(mContext, "reset_password_failed");
                    // If the response lacks "message", getString throws and the catch below shows
                    // that error instead.
                    CommonHelper.display(mActivity, Result.getString("message"));
                } else if (Result.getString("action").equals("sendsms")) {

                }
            }

        } catch (Exception e) {
            // Any exception ends here, including a missing JSON key or a null result. The
            // exception's message is shown, or its toString when the message is null.
            CommonHelper.display(mActivity, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

}
