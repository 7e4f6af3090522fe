/*
 * Shows the launch screen with a market logo chosen by the channel_id string, starts
 * ConnectionChangeService, then routes to MainActivity or LoginActivity. When started as the
 * launcher, which is the default, it waits 1.5 seconds through mHideHandler before checking the
 * saved token and the stored account. Otherwise it checks the token at once. Login or registration
 * events from the EventBus, or any result from LoginActivity, close the splash.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.event.LoginEvent;
import com.teltenex.app.android.event.NewRegisterUserEvent;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.dsn.ConnectionChangeService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SplashActivity extends Activity {

    private Activity mActivity;
    private boolean isLauncher = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_start);
        EventBus.getDefault().register(this);
        View marketAppLogo = findViewById(R.id.market_app_logo);
        ImageView marketLogo = (ImageView) findViewById(R.id.market_logo);
        // Only the two named channels show a logo, each with its own drawable; every other channel
        // hides both views.
        if ("tencent".equals(getString(R.string.channel_id))
                && marketAppLogo != null) {
            marketAppLogo.setVisibility(View.VISIBLE);
            marketLogo.setVisibility(View.VISIBLE);
            marketLogo.setImageResource(R.drawable.yingyongbao_logo);
        }
        else if ("qihu".equals(getString(R.string.channel_id))
                && marketAppLogo != null) {
            marketAppLogo.setVisibility(View.VISIBLE);
            marketLogo.setVisibility(View.VISIBLE);
            marketLogo.setImageResource(R.drawable.qihu_logo);
        }
        else {
            marketAppLogo.setVisibility(View.GONE);
            marketLogo.setVisibility(View.GONE);
        }


        Intent tabsIntent = new Intent(this, ConnectionChangeService.class);
        startService(tabsIntent);

        // A missing extra counts as true, so a plain launch takes the delayed path.
        isLauncher = getIntent().getBooleanExtra("isLauncher",true);
        if (isLauncher) {
            delayedHide(1500);
        }
        else{
            // On this path no account is loaded, so a non-empty token alone is enough to open
            // MainActivity.
            String token = PreferenceUtils.getString("extra_token", "");
            if (token.length() > 0) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else{
                Intent intentLogin = new Intent(this, LoginActivity.class);
                startActivityForResult(intentLogin, 8001);
            }
        }
    }

    /** {@inheritDoc} */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the request code or result, so a cancelled login also closes the
        // splash.
        finish();
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed run so it cannot start an activity after this one is
        // destroyed.
        mHideHandler.removeCallbacks(mHideRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            MobclickAgent.onPageStart("Activity_Splash");  //统计页面
            MobclickAgent.onResume(this);          //统计时长
        }
        catch (Exception ex){

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {

            // Runs on the main thread when the delay ends, loading the stored account and routing
            // with it.
            Account mAccount = ProviderUtils.getInstance().loadAccount();
            startHomeActivity(mAccount);
        }
    };



    @Override
    public void onPause() {
        super.onPause();
        try{
            MobclickAgent.onPageEnd("Activity_Splash");
            MobclickAgent.onPause(this);
        }
        catch (Exception ex){

        }
    }

    /**
     * Opens MainActivity only when there is both a non-empty token and a stored account. A token
     * with no account, or no token at all, goes to LoginActivity with request code 8001, and that
     * activity's return finishes the splash.
     */
    private void startHomeActivity(Account mAccount) {
        String token = PreferenceUtils.getString("extra_token", "");
        if (token.length() > 0){
            if(mAccount != null){
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else {
                Intent intentLogin = new Intent(this, LoginActivity.class);
                startActivityForResult(intentLogin, 8001);
            }
        }else {
            Intent intentLogin = new Intent(this, LoginActivity.class);
            startActivityForResult(intentLogin, 8001);
        }
    }

    public void onEvent(LoginEvent loginEvent){
        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }

    public void onEvent(NewRegisterUserEvent event){
        Intent intentRegisterUser = new Intent(mActivity, MainActivity.class);
        // Same route as a login, except that MainActivity is also told to show the invite code.
        intentRegisterUser.putExtra("show_invite_code", true);
        startActivity(intentRegisterUser);
        finish();
    }

    private void delayedHide(int delayMillis) {
        // Removing first keeps at most one pending run, so a second call restarts the wait instead
        // of routing twice.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

}
