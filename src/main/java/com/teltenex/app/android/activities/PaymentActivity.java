/*
 * Sets up a payment screen on the home layout, whose toolbar up icon opens SearchFriendsActivity
 * for a result. A click builds an order from the appuserid extra and a time-based order id, turns
 * them into transdata through getTransdata, and passes that to startPay with this activity.
 * onCreate registers the activity on the default EventBus.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;

import de.greenrobot.event.EventBus;

public class PaymentActivity extends BaseActivity implements View.OnClickListener{

    private Activity mContext;

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);
        mContext = this;

        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.top_findppl);
            // The up button does not go back; it starts SearchFriendsActivity with request code 0.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(mContext, SearchFriendsActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
        }

    }

    private String getTransdata(String appuserid, String cpprivateinfo, int waresid,
                                float price, String cporderid) {
        return "";
    }

    @Override
    public void onClick(View v) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String appuserid = getIntent().getStringExtra("appuserid");

        // A null or empty extra falls back to TelephonyManager.getDeviceId, which needs the
        // phone-state permission and can return null.
        if (TextUtils.isEmpty(appuserid)) {
            appuserid = tm.getDeviceId();
        }

        // The order id is the current time in milliseconds as text, for example "1500000000000".
        // Two clicks in the same millisecond get the same id.
        String cporderid = "" + System.currentTimeMillis();

        // Fixed order values: empty private info, ware id 0 and price 10.0.
        String transdata = getTransdata(appuserid, "", 0, 10.0f, cporderid);
        startPay(mContext, transdata);
    }

    public void startPay(Activity activity, String transdata) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
