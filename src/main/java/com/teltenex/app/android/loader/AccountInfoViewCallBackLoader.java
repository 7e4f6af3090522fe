/*
 * Implements the UI callback with empty loading, error and progress hooks, so only completion does
 * any work. onCompleted parses the response through AccountPresenter. On status 0 it copies the
 * following, likes, liked and audit values, plus the optional hello-voice fields, onto the locally
 * stored account and saves it. It then posts a refresh event, and also a fill-in request when the
 * account info status is 0.
 */
package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.entity.AccountInfoEntity;
import com.teltenex.app.android.event.RefreshAccountByTokenResultEvent;
import com.teltenex.app.android.event.RequireFillAccountInfoEvent;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.provider.ProviderUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AccountInfoViewCallBackLoader implements UICallBackView {
    /**
     * Only read by getContext.
     */
    private Context mContext;

    public AccountInfoViewCallBackLoader(Context context) {
        mContext = context;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(long localKey, String error) {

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
    public void showProgress(int progress, String progressDesc) {

    }

    @Override
    public void onCompleted(JSONObject data) {
        AccountInfoEntity entity = AccountPresenter.onResponseDataReceived(data);
        // Any nonzero status leaves the stored account untouched and posts no event.
        if (entity.getStatus() == 0) {
            Account account = ProviderUtils.getInstance().loadAccount();
            // With no stored account the save is skipped, but both events below are still posted.
            if (account != null) {
                account.setFollowingCount(entity.getData().getAccountInfo().getFollowingCount());
                account.setLikesCount(entity.getData().getAccountInfo().getLikesCount());
                account.setLikedCount(entity.getData().getAccountInfo().getLikedCount());
                account.setAuthenticationAuditStatus(entity.getData().getAccountInfo().getAuthenticationAuditStatus());

                // Hello-voice fields are overwritten only when present, so an absent block keeps
                // the stored values.
                if (entity.getData().getHelloVoice() != null) {
                    account.setHelloVoiceResDuration(entity.getData().getHelloVoice().getResourceDuration());
                    account.setHelloVoiceStatus(entity.getData().getHelloVoice().getStatus());
                    account.setHelloVoiceResUrl(entity.getData().getHelloVoice().getResourceUrl());
                }

                // Saved before the refresh event is posted, so the store already holds the new
                // values when it goes out.
                ProviderUtils.getInstance().updateAccount(account);
            }
            EventBus.getDefault().post(new RefreshAccountByTokenResultEvent(entity));

            // This inner account status is separate from the response status checked above.
            if (entity.getData().getAccountInfo().getStatus() == 0) {
                EventBus.getDefault().post(new RequireFillAccountInfoEvent());
            }
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
