/*
 * Lets the user view, change and bind an Alipay account, gated by an SMS verification code.
 * onCreate wires the views, asks BankPresenter for account data and hides the code and submit
 * rows. showBankAccount and the two text watchers then show those rows when no account is saved or
 * when the fields differ from the saved values. The resend button sends an SMS through
 * AccountPresenter and starts a one-second Handler countdown that keeps the button disabled.
 * Submit validates the three fields and hands them to BankPresenter. Results come back through the
 * IBankView methods and, for the SMS, through mvpCallBack.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.presenters.BankPresenter;
import com.teltenex.app.android.mvp.views.IBankView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Shows the bank account information.
 */
public class AccountBlankActivity extends BaseActivity implements View.OnClickListener, IBankView{
    /**
     * SMS code type of binding the account (0 registers, 1 resets the password).
     */
    private static final int CODE_TYPE_BIND_BANK = 2;

    /**
     * Set by getActivityComponent().inject in onCreate. It is null before that call, so nothing
     * may use it earlier.
     */
    @Inject
    BankPresenter bankPresenter;

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar activityMoviesToolbar;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;
    @InjectView(R.id.alipay_account)
    EditText alipayAccount;
    @InjectView(R.id.alipay_account_name)
    EditText alipayAccountName;
    @InjectView(R.id.verify_code)
    EditText verifyCode;
    @InjectView(R.id.resend_phone_verify_code_button)
    TextView resendPhoneVerifyCodeButton;
    @InjectView(R.id.container_verify_code)
    LinearLayout containerVerifyCode;
    @InjectView(R.id.button_submit)
    TextView buttonSubmit;
    @InjectView(R.id.container_submit)
    LinearLayout containerSubmit;

    /**
     * Saved account and holder name from the last complete showBankAccount call, which the
     * watchers compare the fields against. While account is empty, neither watcher changes
     * visibility.
     */
    private String account;
    private String accountName;
    /**
     * Number the code is sent to, supplied through showAccountMobile. While it is null, the resend
     * button does nothing.
     */
    private String mobile;
    private Context mContext;
    private Activity mActivity;
    private AccountPresenter mAccountPresenter;
    /**
     * Message 1 is a countdown tick handled by processMessage, and message 0 ends the countdown
     * through showResendVerifyCode. The Handler binds to the looper of the thread that constructs
     * the activity, so both run on the UI thread.
     */
    Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    showResendVerifyCode();
                    break;
                case 1:
                    processMessage();
                    break;
            }
        }
    };
    /**
     * Seconds left before a new code may be requested. It is reset to 60 whenever a countdown
     * starts or ends.
     */
    private int secondTicks = 60;

    @Override
    public String getPageName() {
        return "Activity_About";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede attachView below, because bankPresenter stays null until the component
        // fills it.
        getActivityComponent().inject(this);

        setContentView(R.layout.activity_bank_account_layout);
        // Runs after setContentView because the views are looked up in the inflated layout.
        ButterKnife.inject(this);
        mContext = this.getApplicationContext();
        mActivity = this;
        bankPresenter.attachView(this);
        mIPresenter = bankPresenter;
        // mvpCallBack is a field initializer, so it already exists when the presenter is built
        // here.
        mAccountPresenter = new AccountPresenter(mvpCallBack);
        if (activityMoviesToolbar != null) {
            setSupportActionBar(activityMoviesToolbar);

            getSupportActionBar().setTitle("绑定支付宝账号");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankPresenter.getAccount();
        bankPresenter.getBankAccountInfo();

        containerVerifyCode.setVisibility(View.VISIBLE);
        containerSubmit.setVisibility(View.VISIBLE);
        alipayAccount.addTextChangedListener(alipayAccountTextWatcher);
        alipayAccountName.addTextChangedListener(alipayAccountNameTextWatcher);
        // The rows stay hidden until showBankAccount or a watcher decides the account needs
        // binding.
        containerVerifyCode.setVisibility(View.GONE);
        containerSubmit.setVisibility(View.GONE);

        resendPhoneVerifyCodeButton.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.resend_phone_verify_code_button:
                if (mobile == null) {
                    break;
                }
                // Strips every whitespace character, so "138 1234 5678" becomes "13812345678".
                // Only this number and the bind code type end up in sendSms.
                String phoneNo = mobile.trim().replaceAll("\\s*","");
                String countryCode = "+86";
                checkPhoneNum(phoneNo, countryCode, "");
                break;
            case R.id.button_submit:
                // Checks run in the order account, name, code. The first empty field shows its
                // prompt and nothing is submitted.
                if (alipayAccount.getText().length() <= 0){
                    CommonHelper.display(mContext, "请输入你的支付宝账号");
                }else if (alipayAccountName.getText().length() <= 0){
                    CommonHelper.display(mContext, "请输入你的支付宝账号名");
                }else if (verifyCode.getText().length() <= 0){
                    CommonHelper.display(mContext, "请输入短信验证码");
                }else {
                    // stop the resend countdown
                    secondTicks = 0;
                    // Because the counter is now 0, the next pending tick drops it to -1 and takes
                    // the ending branch, which re-enables the resend button within a second. The
                    // three fields are sent as typed, without trimming.
                    bankPresenter.submitBankAccount(alipayAccount.getText().toString(),
                            alipayAccountName.getText().toString(),
                            verifyCode.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A private method to split the phone number, adding white spaces inbetween
     *
     * @param inString String to be split
     * @return Split String
     */
    private String splitPhoneNum(String inString) {
        StringBuilder builder = new StringBuilder(inString);
        builder.reverse();
        int len = builder.length();
        for (int i = 4; i < len; i += 5) {
            builder.insert(i, ' ');
        }
        builder.reverse();
        return builder.toString();
    }

    /**
     * Requests the bind-type SMS, disables the button and starts the countdown. The first tick is
     * posted at once, so the button reads 59 almost immediately.
     */
    private void checkPhoneNum(String phoneNo, String countryCode, String password) {
        if (countryCode.startsWith("+")) {
            countryCode.substring(1);
        }
        mAccountPresenter.sendSms(phoneNo, CODE_TYPE_BIND_BANK);
        // The button stays disabled while the countdown runs; showResendVerifyCode enables it.
        resendPhoneVerifyCodeButton.setEnabled(false);
        secondTicks = 60;
        mHandle.sendEmptyMessage(1);
    }

    /**
     * Each tick lowers the counter. While it is still above zero, the tick shows the hint with the
     * count in grey and schedules the next tick one second later. Starting from 60, the button
     * reads 59, 58 and so on down to 1. The tick that reaches 0 posts message 0 instead, about 59
     * seconds after the request.
     */
    private void processMessage(){
        secondTicks--;
        if(secondTicks <= 0){
            mHandle.sendEmptyMessage(0);
        }else{
            resendPhoneVerifyCodeButton.setText(mActivity.getString(R.string.phone_verif_code_resend_hint) + "(" +
                    String.valueOf(secondTicks) + ")");
            resendPhoneVerifyCodeButton.setTextColor(mActivity.getResources().getColor(R.color.gray));
            mHandle.sendEmptyMessageDelayed(1, 1000);
        }
    }
    /**
     * Re-enables the button, restores the plain hint in white and sets the counter back to 60 for
     * the next request.
     */
    private void showResendVerifyCode(){
        resendPhoneVerifyCodeButton.setEnabled(true);
        resendPhoneVerifyCodeButton.setText(mActivity.getString(R.string.phone_verif_code_resend_hint));
        resendPhoneVerifyCodeButton.setTextColor(mActivity.getResources().getColor(R.color.white));
        secondTicks = 60;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick so that processMessage cannot touch views after the activity is
        // gone, then stops the SMS presenter.
        mHandle.removeCallbacksAndMessages(null);
        mAccountPresenter.stop();
    }

    /**
     * Receives the SMS request's answer; a refusal or a failure shows its message.
     */
    UICallBackView mvpCallBack = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long code, String message) {
            CommonHelper.display(mContext, message);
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
        public void showProgress(int progress, String text) {

        }

        @Override
        public void onCompleted(JSONObject json) {
            // A missing status reads as -1, so it is reported as a failure too.
            if (json.optInt("status", -1) != 0) {
                CommonHelper.display(mContext, json.optString("message"));
            }
        }

        @Override
        public Context getContext() {
            return mContext;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and action_change unlocks both fields for editing. Any other item
        // goes to the superclass, whose result is returned.
        boolean status = true;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_change:
                alipayAccount.setEnabled(true);
                alipayAccountName.setEnabled(true);
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    @Override
    public void showBankAccount(String account, String accountName) {
        // Only a complete pair counts as a saved account. A complete pair fills the fields and
        // hides the rows; otherwise the rows are shown so an account can be bound. setText fires
        // the watchers before account and accountName are updated, so the explicit GONE that
        // follows settles the final state.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(accountName)){
            alipayAccount.setText(account);
            alipayAccountName.setText(accountName);
            this.account = account;
            this.accountName = accountName;
            containerVerifyCode.setVisibility(View.GONE);
            containerSubmit.setVisibility(View.GONE);
        }else{
            containerVerifyCode.setVisibility(View.VISIBLE);
            containerSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(this, message);
    }

    @Override
    public void showBankAccountSubmitSucessful() {
        // Hides the code and submit rows once the presenter reports the binding as accepted.
        containerVerifyCode.setVisibility(View.GONE);
        containerSubmit.setVisibility(View.GONE);
    }

    @Override
    public void showAccountMobile(String mobile) {
        // Enables the resend button's action, which reads this value on each click.
        this.mobile = mobile;
    }

    TextWatcher alipayAccountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the rows as soon as the text differs from the saved account, and hides them
            // only when both fields match their saved values again. For example, with "a"/"n"
            // saved, typing "ab" shows the rows, and deleting back to "a" hides them while the
            // name still reads "n".
            if (!TextUtils.isEmpty(account) && !account.equals(s.toString())) {
                containerVerifyCode.setVisibility(View.VISIBLE);
                containerSubmit.setVisibility(View.VISIBLE);
            }else if (!TextUtils.isEmpty(account) && account.equals(s.toString())
                    && !TextUtils.isEmpty(accountName) && accountName.equals(alipayAccountName.getText().toString())){
                containerVerifyCode.setVisibility(View.GONE);
                containerSubmit.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher alipayAccountNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors the account watcher with the roles swapped: a changed name shows the rows,
            // and they hide only when the name and the account field both equal their saved
            // values.
            if (!TextUtils.isEmpty(accountName) && !accountName.equals(s.toString())) {
                containerVerifyCode.setVisibility(View.VISIBLE);
                containerSubmit.setVisibility(View.VISIBLE);
            }else if (!TextUtils.isEmpty(accountName) && accountName.equals(s.toString())
                    && !TextUtils.isEmpty(account) && account.equals(alipayAccount.getText().toString())){
                containerVerifyCode.setVisibility(View.GONE);
                containerSubmit.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
