/*
 * Drives phone-number registration. Fragments in a two-page pager report to this activity through
 * OnFragmentAccountListener and EventBus events, and an AccountPresenter sends the SMS and
 * register requests and answers through the UICallBackView methods. A successful register response
 * is turned into an Account, saved through ProviderUtils and PreferenceUtils, and followed by a
 * RegisterEvent with next step 2. This activity receives that event itself, opens
 * RegisterInputUserInfoActivity and finishes. onDestroy stops the presenter and removes the
 * EventBus subscription.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.entity.AccountInfoEntity;
import com.teltenex.app.android.event.NewRegisterUserEvent;
import com.teltenex.app.android.event.RegisterEvent;
import com.teltenex.app.android.event.SendSmsEvent;
import com.teltenex.app.android.fragments.OnFragmentAccountListener;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.ToastUtils;
import com.teltenex.app.android.views.custom_views.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements UICallBackView, OnFragmentAccountListener {

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.pager)
    NoScrollViewPager mViewPager;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;
    /**
     * Starts empty and changes only through the four-argument setLoginInfo; its value is sent with
     * every register request.
     */
    private String inviteCode = "";
    private Activity mActivity;
    private Context mContext;
    private RegisterPagerAdapter mPagerAdapter;
    private String password;
    private MaterialDialog materialDialog;
    private String mobilePhoneNumber;
    private String mobilePhoneCode;
    /**
     * Stays null until a successful register response builds it in onCompleted, so step 3 does
     * nothing before then.
     */
    private Account mAccount;
    private AccountPresenter accountPresenter;
    private UICallBackView mUiCallBackView;


    @Override
    public String getPageName() {
        return "Activity_Register";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "register_show");
        mContext = this;
        mActivity = this;
        mUiCallBackView = this;
        /**
         * 初始化toolbar
         */
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The action bar title is blanked and the visible title is shown in toobarHomeTitle
            // instead.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            toobarHomeTitle.setText(mContext.getString(R.string.title_register));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the second page the back arrow returns to the first page. On the first
                    // page, or any other page, it closes the activity.
                    if (mViewPager.getCurrentItem() == 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        finish();
                    }
                }
            });
        }
        mPagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(), 0);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setNoScroll(true);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        // The presenter is given this activity as its view, and its results come back through
        // showLoading, hideLoading, showError and onCompleted.
        accountPresenter = new AccountPresenter(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountPresenter.stop();
        EventBus.getDefault().unregister(this);

    }

    public void onEvent(SendSmsEvent sendSmsEvent) {
        // Forwards the phone and code type from the event unchanged; the presenter reports success
        // or failure through onCompleted.
        accountPresenter.sendSms(sendSmsEvent.getPhone(), sendSmsEvent.getCodeType());

    }

    public void onEvent(RegisterEvent registerEvent) {
        // A null phone or code in the event keeps the previously stored value rather than clearing
        // it.
        if (registerEvent.getPhone() != null) {
            mobilePhoneNumber = registerEvent.getPhone();
        }
        if (registerEvent.getCode() != null) {
            mobilePhoneCode = registerEvent.getCode();
        }
        // Step 1 shows the first page, step 2 moves on to the user-info screen carrying mAccount,
        // and step 3 marks the stored account with status 1 and closes. Any other value is
        // ignored.
        switch (registerEvent.getNextStep()) {
            case 1:
                mViewPager.setCurrentItem(0);
                getSupportActionBar().setTitle(mContext.getString(R.string.title_register));
                break;
            case 2:

                // This step is normally reached from the event posted at the end of a successful
                // register response, by which time mAccount holds the new account.
                Intent intentInputUserInfo = new Intent(mActivity, RegisterInputUserInfoActivity.class);
                intentInputUserInfo.putExtra("account", mAccount);
                startActivity(intentInputUserInfo);
                finish();
                break;
            case 3:
                // Without a registered account, step 3 leaves the activity open and posts nothing.
                if (mAccount != null) {
                    mAccount.setStatus(1);
                    ProviderUtils.getInstance().updateAccount(mAccount);
                    EventBus.getDefault().post(new NewRegisterUserEvent());
                    finish();
                }


                break;
        }
    }


    @Override
    public void accountInteraction(String mobilePhyNumber, String password, String mobilePhoneCode) {
        // The phone, password and code come from the arguments rather than the stored fields; only
        // inviteCode is taken from this activity's state.
        accountPresenter.executeRegister(mobilePhyNumber, password, mobilePhoneCode, inviteCode);
        MobclickAgent.onEvent(this, "register_account");
    }

    @Override
    public void setMobile(String mobilePhyNumber) {
        this.mobilePhoneNumber = mobilePhyNumber;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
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
    public void setLoginInfo(String mobilePhyNumber, String mobilePhoneCode, String password, String inviteCode) {
        this.mobilePhoneNumber = mobilePhyNumber;
        this.password = password;
        this.mobilePhoneCode = mobilePhoneCode;
        this.inviteCode = inviteCode;
    }

    @Override
    public void setLoginInfo(String mobilePhyNumber, String mobilePhoneCode, String password) {
        this.mobilePhoneNumber = mobilePhyNumber;
        this.password = password;
        this.mobilePhoneCode = mobilePhoneCode;
    }

    @Override
    public void showLoading() {
        // The indeterminate progress dialog is built once on first use and reused by later calls.
        if (materialDialog == null)
            materialDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.progress_saving_dialog)
                    .progress(true, 0).build();

        materialDialog.show();
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideLoading() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showError(long action, String message) {
        // Closes any loading dialog before recording the failure and showing the presenter's
        // message.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        MobclickAgent.onEvent(mActivity, "register_failed");
        CommonHelper.display(mActivity, message);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showProgress(int i, String s) {

    }

    @Override
    public void onCompleted(JSONObject mJsonObject) {
        // The loading dialog is closed first, so it goes away whatever the response contains.
        hideLoading();
        try {
            // A status of 0 is treated as success. Any other status shows the server's message for
            // a register or sendsms action, and a successful sendsms response needs no handling
            // here.
            if (mJsonObject.getInt("status") == 0) {
                if (mJsonObject.getString("action").equals("register")) {
                    // When the response cannot be turned into an entity, a failure message is
                    // shown and nothing is stored.
                    AccountInfoEntity accountInfoEntity = AccountPresenter.onResponseDataReceived(mJsonObject);
                    if (accountInfoEntity == null) {
                        MobclickAgent.onEvent(mActivity, "register_account_failed");
                        CommonHelper.display(mActivity, getString(R.string.register_fail));
                        return;
                    }
                    MobclickAgent.onEvent(mActivity, "register_account_sucessful");
                    MobclickAgent.onEvent(mActivity, "Registed");
                    MobclickAgent.onEvent(mActivity, "account_login_sucessful");
                    mAccount = new Account();
                    mAccount.setSign(accountInfoEntity.getData().getAccountInfo().getSign());
                    mAccount.setAvatarUrl(accountInfoEntity.getData().getAccountInfo().getAvatarUrl());
                    mAccount.setUserName(accountInfoEntity.getData().getAccountInfo().getNickName());
                    mAccount.setCity(accountInfoEntity.getData().getAccountInfo().getCity());
                    mAccount.setDNo(accountInfoEntity.getData().getAccountInfo().getdNo());
                    mAccount.setLastUpdatedTime(System.currentTimeMillis());
                    // A uid that does not parse as a long throws here. The catch block below then
                    // shows the exception message, and the account is neither stored nor passed
                    // on.
                    mAccount.setUid(Long.parseLong(accountInfoEntity.getData().getAccountInfo().getUid()));
                    mAccount.setMobile(accountInfoEntity.getData().getAccountInfo().getMobile());
                    mAccount.setProvince(accountInfoEntity.getData().getAccountInfo().getProvince());
                    mAccount.setToken(accountInfoEntity.getData().getTokenInfo().getToken());
                    mAccount.setTokenExpire(accountInfoEntity.getData().getTokenInfo().getTokenExpireTime());
                    mAccount.setSex(accountInfoEntity.getData().getAccountInfo().getSex());
                    mAccount.setStatus(accountInfoEntity.getData().getAccountInfo().getStatus());
                    mAccount.setStoriesCount(accountInfoEntity.getData().getAccountInfo().getStoriesCount());
                    mAccount.setLeancloudClientId(accountInfoEntity.getData().getLeancloudClientId());
                    mAccount.setFollowingCount(accountInfoEntity.getData().getAccountInfo().getFollowingCount());
                    mAccount.setIsV(accountInfoEntity.getData().getAccountInfo().getIsV());
                    mAccount.setLikesCount(accountInfoEntity.getData().getAccountInfo().getLikesCount());
                    mAccount.setIsV(accountInfoEntity.getData().getAccountInfo().getIsV());
                    mAccount.setAuthenticationAuditStatus(0);
                    // The account is written before the preference keys, so both stores hold the
                    // same uid, name, avatar, token and LeanCloud id.
                    ProviderUtils.getInstance().addAccount(mAccount);
                    PreferenceUtils.putLong("extra_channel_id", accountInfoEntity.getData().getDefaultChannelId());
                    PreferenceUtils.putLong("extra_uid", mAccount.getUid());
                    PreferenceUtils.putString("extra_nick_name", mAccount.getUserName());
                    PreferenceUtils.putString("extra_avatar_url", mAccount.getAvatarUrl());
                    PreferenceUtils.putString("extra_token", mAccount.getToken());
                    PreferenceUtils.putString("extra_lean_cloud_id", mAccount.getLeancloudClientId());
                    // if is join membership
                    if (mJsonObject.has("membershipInfo") && !mJsonObject.isNull("membershipInfo")) {
                        int vipNumber = mJsonObject.getJSONObject("membershipInfo").getInt("memberNo");
                        String idolNickName = mJsonObject.getJSONObject("data").getString("idolNickName");
                        String notice = RegisterActivity.this.mContext.getString(R.string.sucesss_join_membership).replace("{nick_name}", idolNickName).replace("{vip_number}", String.valueOf(vipNumber));
                        ToastUtils.showToast(RegisterActivity.this.mContext,notice);
                    }
                    RegisterEvent mRegisterEvent = new RegisterEvent();
                    // Next step 2 is delivered back to onEvent(RegisterEvent) in this activity,
                    // which opens the user-info screen and finishes.
                    mRegisterEvent.setNextStep(2);
                    mRegisterEvent.setStep(1);
                    EventBus.getDefault().post(mRegisterEvent);


                } else if (mJsonObject.getString("action").equals("sendsms")) {

                }
            } else {
                if (mJsonObject.getString("action").equals("register")) {
                    MobclickAgent.onEvent(mActivity, "register_account_failed");
                    CommonHelper.display(mActivity, mJsonObject.getString("message"));
                } else if (mJsonObject.getString("action").equals("sendsms")) {
                    MobclickAgent.onEvent(mActivity, "send_sms_failed");
                    CommonHelper.display(mActivity, mJsonObject.getString("message"));
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing JSON key, shows its message; a null message is
            // displayed as the text "null".
            CommonHelper.display(mActivity, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

}
