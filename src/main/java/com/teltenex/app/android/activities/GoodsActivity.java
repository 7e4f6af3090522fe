/*
 * Drives the top-up flow through one GetGiftList use case. A tap on one of the three amounts calls
 * getPaymentOrderId, and its result goes through showPaymentOrderId to paidOrderId. A true answer
 * reaches completedPaidOrderId, which reloads the balance through getAccountTotalAmount. One
 * progress dialog spans both the order request and the payment, and every error path dismisses it
 * through showErrorMessage. The signed-in uid is read once from preferences in onCreate and reused
 * for each balance reload.
 */
package com.teltenex.app.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solderen.app.android.domain.interactor.DefaultSubscriber;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.presentation.di.components.ApplicationComponent;
import com.teltenex.app.android.R;
import com.teltenex.app.android.event.RefreshDouDouTotalEvent;
import com.teltenex.app.android.mvp.views.IPaymentView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.entity.AccountWealthEntity;

import de.greenrobot.event.EventBus;

/**
 * Top-up screen. It shows the signed-in user's balance and three top-up amounts (in cents, as
 * the app's prices are). A tap asks the server for an order id, pays that order, then reloads the
 * balance; every balance read is also posted as RefreshDouDouTotalEvent so open screens update.
 */
public class GoodsActivity extends BaseActivity implements IPaymentView, View.OnClickListener {

    /**
     * The three arrays are parallel: index i ties a view id to its amount and its label. For
     * example, a tap on goods_charge_2 orders 1000, and that view shows price_1000. They must keep
     * the same length, because both loops index all three by CHARGE_IDS.length.
     */
    private static final int[] CHARGE_IDS = {R.id.goods_charge_1, R.id.goods_charge_2, R.id.goods_charge_3};
    private static final int[] CHARGE_MONEY = {600, 1000, 2000};
    private static final int[] CHARGE_LABELS = {R.string.price_600, R.string.price_1000, R.string.price_2000};

    private TextView mBalance;
    private GetGiftList mGiftList;
    private MaterialDialog mPayDialog;
    private long mUid;

    @Override
    public String getPageName() {
        return "Activity_Goods";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_account_charge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBalance = (TextView) findViewById(R.id.goods_balance);
        for (int i = 0; i < CHARGE_IDS.length; i++) {
            TextView charge = (TextView) findViewById(CHARGE_IDS[i]);
            charge.setText(CHARGE_LABELS[i]);
            charge.setOnClickListener(this);
        }

        ApplicationComponent component = getApplicationComponent();
        mGiftList = new GetGiftList(component.giftRepository(), component.threadExecutor(),
                component.postExecutionThread());
        // A missing uid defaults to 0, which is passed to the balance request unchanged.
        mUid = PreferenceUtils.getLong("extra_uid", 0L);
        getAccountTotalAmount(mUid);
    }

    @Override
    protected void onDestroy() {
        // The use case is unsubscribed and any open progress dialog is dismissed before the
        // activity is torn down.
        mGiftList.unsubscribe();
        hideProgressBar();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view against each charge id in turn, so a tap on a charge view
        // requests the order for the amount at the matching index.
        for (int i = 0; i < CHARGE_IDS.length; i++) {
            if (v.getId() == CHARGE_IDS[i]) {
                getPaymentOrderId(CHARGE_MONEY[i]);
            }
        }
    }

    @Override
    public void showProgressBar() {
        // The dialog is built on first use and then reused, so repeated payments show the same
        // instance.
        if (mPayDialog == null) {
            mPayDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.please_wait)
                    .progress(true, 0).build();
        }
        mPayDialog.show();
    }

    @Override
    public void hideProgressBar() {
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
    }

    @Override
    public void getPaymentOrderId(final int type) {
        // The dialog stays up across both the order request and the payment call. Only
        // completedPaidOrderId or showErrorMessage dismisses it.
        showProgressBar();
        mGiftList.getPaidOrderId(type, new DefaultSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                showErrorMessage(e.getMessage());
            }

            @Override
            public void onNext(String orderId) {
                showPaymentOrderId(type, orderId);
            }
        });
    }

    /**
     * The order is paid as soon as its id is known.
     */
    @Override
    public void showPaymentOrderId(int type, String orderId) {
        paidOrderId(orderId);
    }

    @Override
    public void paidOrderId(String orderId) {
        mGiftList.paidOrder(orderId, new DefaultSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                showErrorMessage(e.getMessage());
            }

            @Override
            public void onNext(Boolean paid) {
                // Only a true result counts as paid. False is shown as a charge error, which also
                // closes the dialog.
                if (paid) {
                    completedPaidOrderId();
                } else {
                    showErrorMessage(getString(R.string.error_account_charge));
                }
            }
        });
    }

    @Override
    public void completedPaidOrderId() {
        hideProgressBar();
        CommonHelper.display(this, R.string.sucesss_account_charge);
        // RESULT_OK tells the caller a top-up succeeded even though the screen stays open; the
        // balance reload follows.
        setResult(RESULT_OK);
        getAccountTotalAmount(mUid);
    }

    @Override
    public void getAccountTotalAmount(long uid) {
        mGiftList.executeAccountAmount(uid, new DefaultSubscriber<AccountWealthEntity>() {
            @Override
            public void onError(Throwable e) {
                showErrorMessage(e.getMessage());
            }

            @Override
            public void onNext(AccountWealthEntity wealth) {
                showAccountTotalAmount(wealth);
            }
        });
    }

    @Override
    public void showAccountTotalAmount(AccountWealthEntity wealth) {
        // The displayed balance and the posted event carry the same getDd value, so other screens
        // show what this one shows.
        mBalance.setText(String.valueOf(wealth.getDd()));
        EventBus.getDefault().post(new RefreshDouDouTotalEvent(wealth.getDd()));
    }

    @Override
    public void showErrorMessage(String msg) {
        // Every failure path in the flow ends here, which is what closes the progress dialog after
        // an error.
        hideProgressBar();
        CommonHelper.display(this, msg);
    }
}
