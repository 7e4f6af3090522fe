/*
 * Lets the signed-in user turn part of a numeric balance into a withdrawal request. onCreate
 * injects a WithDrawPresenter, binds the views, attaches itself as the presenter's view and asks
 * it for the account total. The presenter answers through the IWithDrawView callbacks, such as
 * showAccountTotalAmount, showWithDrawDyToRMB and showWithDrawDySucessful. Typing an amount asks
 * the presenter for its cash value. The withdraw button checks the amount against a 100000 minimum
 * and the shown total before a confirmation dialog submits it. Every presenter call uses the user
 * id stored under "extra_uid", which is 0 when nothing is stored.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.mvp.presenters.WithDrawPresenter;
import com.teltenex.app.android.mvp.views.IWithDrawView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.entity.AccountWealthEntity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import javax.inject.Inject;

public class AccountWithDrawActivity extends BaseActivity implements View.OnClickListener, IWithDrawView {

    @InjectView(R.id.activity_movies_toolbar) Toolbar activityMoviesToolbar;
    @InjectView(R.id.toobar_home_title) TextView toobarHomeTitle;
    @InjectView(R.id.account_dy) TextView accountDy;
    @InjectView(R.id.account_dy_income) TextView accountDyIncome;
    @InjectView(R.id.gift_sender_avartar) CircularImageView giftSenderAvartar;
    @InjectView(R.id.account_input_dy_withdraw) EditText accountInputDyWithdraw;
    @InjectView(R.id.account_rmb_dy) TextView accountRmbDy;
    @InjectView(R.id.alipay_account) EditText alipayAccount;
    @InjectView(R.id.alipay_account_name) EditText alipayAccountName;
    @InjectView(R.id.button_withdraw) TextView buttonWithdraw;
    @InjectView(R.id.bg_avartar) ImageView bgAvartar;
    @InjectView(R.id.instruction_withdraw) ImageView instructionWithdraw;
    @InjectView(R.id.checkout_all) TextView checkoutAll;

    @Inject WithDrawPresenter withDrawPresenter;

    /**
     * Application context, used for the short messages; the dialog uses mActivity instead, as a
     * dialog needs an activity context.
     */
    private Context mContext;
    private Activity mActivity;
    long rateDyToRMB = 0;


    @Override
    public String getPageName() {
        return "Activity_About";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView below, otherwise withDrawPresenter is still null
        // there.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_withdraw_layout);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        mContext = getApplicationContext();
        mActivity = this;
        withDrawPresenter.attachView(this);
        // Also stores the presenter in the inherited mIPresenter field, so the base class can
        // reach it.
        mIPresenter = withDrawPresenter;

        if (activityMoviesToolbar != null) {
            setSupportActionBar(activityMoviesToolbar);
            getSupportActionBar().setTitle("收益");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Placeholder until showAccountTotalAmount arrives. Both the select-all button and the
        // withdraw check read this text, so until then the total counts as 0 and any amount of
        // 100000 or more is rejected as exceeding it.
        accountDy.setText("0");

        buttonWithdraw.setOnClickListener(this);
        checkoutAll.setOnClickListener(this);
        // Fills the inherited options field with a placeholder while loading, memory and disk
        // caching, and EXIF orientation handling. It also uses RGB_565 decoding, which takes 2
        // bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headpic_defult)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only sends the request; the figures are written later by showAccountTotalAmount.
        getAccountTotalAmount(PreferenceUtils.getLong("extra_uid",0));

        accountInputDyWithdraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Only inputs of six or more characters ask the presenter for a cash value. Typing
                // "99999" shows "0元" at once, while "100000" calls
                // calculateWithDrawDyToRMB(100000). Six digits is the smallest length that can
                // reach the 100000 minimum.
                if(charSequence.length() >= 6){
                    Long dy = Long.parseLong(charSequence.toString());
                    calculateWithDrawDyToRMB(dy);
                }else{
                    accountRmbDy.setText("0元");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The stored avatar location gets the "@!80-80" suffix appended; with nothing stored, no
        // avatar is loaded at all.
        if(PreferenceUtils.getString("extra_avatar_url","").length() >0 ){
            ImageLoader.getInstance().displayImage(PreferenceUtils.getString("extra_avatar_url", "") + "@!80-80", giftSenderAvartar, options);
        }

        ImageLoader.getInstance().displayImage("http://img.media.example/txsm.png",instructionWithdraw,options);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.checkout_all:
                // Copying the total into the input fires the text watcher, so a total of six or
                // more digits also requests its cash value.
                accountInputDyWithdraw.setText(accountDy.getText());
                break;
            case R.id.button_withdraw:
                // Three checks run in order: input present, amount at least 100000, amount not
                // above the shown total. Each failure shows its own message and nothing is sent.
                if(accountInputDyWithdraw.getText().length() > 0){
                    // The entered value is compared against the 100000 minimum in the message
                    // below, so leading zeros do not count towards it.
                    if(Long.parseLong(accountInputDyWithdraw.getText().toString()) >= 100000){
                        long withDrawDy = Long.parseLong(accountInputDyWithdraw.getText().toString());
                        long totalDd = Long.parseLong(accountDy.getText().toString());
                        // Example: with a shown total of 150000, entering 200000 gives the
                        // over-total message, while 120000 opens the confirmation dialog.
                        if(withDrawDy > totalDd){
                            CommonHelper.display(mContext,"豆芽提现数额不能超过你的豆芽总数.");
                        }else{
                            // The dialog quotes accountRmbDy, so it shows the last cash value the
                            // presenter returned for the input.
                            new MaterialDialog.Builder(mActivity)
                                    .theme(Theme.LIGHT)
                                    .content("你确认要提现"+accountRmbDy.getText().toString()+"到你的绑定的支付宝账号么?")
                                    .positiveText("确认")
                                    .positiveColorRes(R.color.color_blue)
                                    .negativeText("取消")
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // Reads the input again at confirmation and submits it
                                            // with the stored user id and empty strings for the
                                            // last two arguments.
                                            long dy = Long.parseLong(accountInputDyWithdraw.getText().toString());
                                            withDrawPresenter.submitWithDraw(PreferenceUtils.getLong("extra_uid",0),dy,"","");
                                            super.onPositive(dialog);
                                        }
                                    })
                                    .show();
                        }
                    }else{
                        CommonHelper.display(mContext,"豆芽最小提现数额为100000");
                    }
                }else{
                    CommonHelper.display(mContext,"请输入你要兑换的豆芽数量");
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_charge_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two ids handled here and the superclass result for any other.
        boolean handled = true;
        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                break;
            }

            case R.id.action_detail:{

                // The history page receives the user id and the stored token as query parameters;
                // a missing token is sent as an empty value.
                String url = "https://static.media.example/wealth/withdrawalsHistory.html?uid="+String.valueOf(PreferenceUtils.getLong("extra_uid",0))+"&token="+PreferenceUtils.getString("extra_token","");
                gotoWebPage("提现明细",url);
                break;
            }

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void gotoWebPage(String title, String url) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void calculateWithDrawDyToRMB(long dy) {
        // Only starts the conversion; the value is shown later by showWithDrawDyToRMB.
        withDrawPresenter.getWithDrawDyToRMB(PreferenceUtils.getLong("extra_uid",0),dy);
    }

    @Override
    public void showWithDrawDyToRMB(String rmb) {
        // The presenter's value is shown with the currency unit appended, matching the "0元" reset
        // text.
        accountRmbDy.setText(rmb+"元");
    }

    @Override
    public void getAccountTotalAmount(long uid) {
        withDrawPresenter.getAccountTotalDyAmount(uid);
    }

    @Override
    public void showAccountTotalAmount(AccountWealthEntity dy) {
        // accountDy keeps the bare number because onClick parses it with Long.parseLong; only the
        // income line gets the unit suffix.
        accountDy.setText(String.valueOf(dy.getDy()));
        accountDyIncome.setText(String.valueOf(dy.getHistoryGotDy()) + "豆芽");
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(mContext,message);
    }

    @Override
    public void withDrawDy(long dy) {

    }

    @Override
    public void showWithDrawDySucessful() {
        // Clearing the input fires the text watcher, which already sets "0元". The total is then
        // fetched again so the shown balance is refreshed.
        accountInputDyWithdraw.setText("");
        accountRmbDy.setText("0元");
        withDrawPresenter.getAccountTotalDyAmount(PreferenceUtils.getLong("extra_uid",0));
    }
}
