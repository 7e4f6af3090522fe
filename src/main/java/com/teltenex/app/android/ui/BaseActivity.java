package com.teltenex.app.android.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Base of the video editor's screens: a blocking progress dialog for the long encoding steps.
 * mProgressDialog is null while no dialog is up, so a step can tell whether to show one or only
 * change its message; cancelling the dialog sets mPrepareVideoCanceled.
 */
public abstract class BaseActivity extends com.teltenex.app.android.activities.BaseActivity {

    /**
     * Set when the user cancels the progress dialog; the screen clears it before each step.
     */
    protected boolean mPrepareVideoCanceled;

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    protected void showProgress(String title, String message, boolean cancelable) {
        hideProgress();
        mProgressDialog = new ProgressDialog(this);
        if (!TextUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPrepareVideoCanceled = true;
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected void hideProgress() {
        super.hideProgress();
        mProgressDialog = null;
    }
}
