/*
 * login checks the two fields locally and hands them to AccountPresenter, and the answer is
 * handled in onCompleted or showError. Both of these dismiss the loading dialog before reporting.
 * On status 0 with a parsable body, saveAccount writes the Account row and the preferences before
 * LoginEvent is posted, so listeners of that event can already read them. The activity stays
 * registered on EventBus for its whole lifetime to catch NewRegisterUserEvent. onDestroy stops the
 * presenter and unregisters.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.entity.AccountDataEntity;
import com.teltenex.app.android.entity.AccountInfoEntity;
import com.teltenex.app.android.event.LoginEvent;
import com.teltenex.app.android.event.NewRegisterUserEvent;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Sign-in with phone number and password. A successful answer is stored the same way as a
 * registration (the Account row and the extra_* preferences), LoginEvent is posted and the screen
 * closes with RESULT_OK; the splash screen opens the main screen on that event. Registration and
 * password reset are reached from here.
 */
public class LoginActivity extends BaseActivity implements UICallBackView, View.OnClickListener {

    /**
     * Holds this activity as the Context for toasts, intents and getContext.
     */
    private Context mContext;
    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private AccountPresenter mAccountPresenter;
    private MaterialDialog mLoadingDialog;

    @Override
    public String getPageName() {
        return "Activity_Login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering here, before any click can open registration, lets NewRegisterUserEvent from
        // that flow reach onEvent.
        EventBus.getDefault().register(this);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_login);

        mPhoneEdit = (EditText) findViewById(R.id.login_phone);
        mPasswordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);

        // The presenter receives this activity as its callback view.
        mAccountPresenter = new AccountPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped and the bus unregistered on every destroy, matching the
        // registration in onCreate. A missed unregister would leave the bus holding and calling a
        // finished activity.
        mAccountPresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                login();
                break;
            case R.id.login_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.login_forget_password:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // Only the phone is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces count. A phone of only spaces, such as "  ", trims to empty and is rejected
        // before any request.
        String phone = mPhoneEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            CommonHelper.display(mContext, R.string.error_phone_required);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonHelper.display(mContext, R.string.error_password_required);
            return;
        }
        mAccountPresenter.executeLogin(phone, password);
    }

    /**
     * A user who registers from here reaches the main screen through the registration flow, so
     * this screen is no longer needed.
     */
    public void onEvent(NewRegisterUserEvent event) {
        finish();
    }

    @Override
    public void onCompleted(JSONObject data) {
        hideLoading();
        try {
            // Any nonzero status is a refusal from the server. Its message field is shown as is,
            // and nothing is stored.
            if (data.getInt("status") != 0) {
                CommonHelper.display(mContext, data.getString("message"));
                return;
            }
            AccountInfoEntity accountInfoEntity = AccountPresenter.onResponseDataReceived(data);
            // A null parse result is reported as a generic login failure, and nothing is stored.
            if (accountInfoEntity == null) {
                CommonHelper.display(mContext, R.string.login_fail);
                return;
            }
            // The account is saved before LoginEvent is posted, so subscribers find it in the
            // provider and in preferences.
            saveAccount(accountInfoEntity.getData());
            EventBus.getDefault().post(new LoginEvent(accountInfoEntity));
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            CommonHelper.display(mContext, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same fields and preference keys as a new registration, so the rest of the app reads a
     * signed-in user the same way.
     */
    private void saveAccount(AccountDataEntity data) {
        Account account = new Account();
        account.setSign(data.getAccountInfo().getSign());
        account.setAvatarUrl(data.getAccountInfo().getAvatarUrl());
        account.setUserName(data.getAccountInfo().getNickName());
        account.setCity(data.getAccountInfo().getCity());
        account.setDNo(data.getAccountInfo().getdNo());
        // The time stamp is the device's clock at sign-in, not a server value.
        account.setLastUpdatedTime(System.currentTimeMillis());
        // The uid arrives as a string and must parse as a long. A non-numeric value throws here,
        // before the row is added or any preference is written.
        account.setUid(Long.parseLong(data.getAccountInfo().getUid()));
        account.setMobile(data.getAccountInfo().getMobile());
        account.setProvince(data.getAccountInfo().getProvince());
        account.setToken(data.getTokenInfo().getToken());
        account.setTokenExpire(data.getTokenInfo().getTokenExpireTime());
        account.setSex(data.getAccountInfo().getSex());
        account.setStatus(data.getAccountInfo().getStatus());
        account.setStoriesCount(data.getAccountInfo().getStoriesCount());
        account.setLeancloudClientId(data.getLeancloudClientId());
        account.setFollowingCount(data.getAccountInfo().getFollowingCount());
        account.setIsV(data.getAccountInfo().getIsV());
        account.setLikesCount(data.getAccountInfo().getLikesCount());
        account.setAuthenticationAuditStatus(data.getAccountInfo().getAuthenticationAuditStatus());
        ProviderUtils.getInstance().addAccount(account);

        // The default channel id comes from the response data, not from the account info.
        PreferenceUtils.putLong("extra_channel_id", data.getDefaultChannelId());
        // Taken from the Account object built above, so it matches the uid just parsed.
        PreferenceUtils.putLong("extra_uid", account.getUid());
        PreferenceUtils.putString("extra_nick_name", account.getUserName());
        PreferenceUtils.putString("extra_avatar_url", account.getAvatarUrl());
        PreferenceUtils.putString("extra_token", account.getToken());
        PreferenceUtils.putString("extra_lean_cloud_id", account.getLeancloudClientId());
    }

    @Override
    public void showError(long localKey, String message) {
        hideLoading();
        CommonHelper.display(mContext, message);
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.progress_validation_dialog)
                    .progress(true, 0).build();
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress(int progress, String text) {

    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
