package com.teltenex.app.android.mvp.presenters;

import com.teltenex.app.android.event.GenerateInviteCodeEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;

import java.util.Map;

/**
 * Membership invite codes: the signed-in user's code batches (paged), making a new batch, the
 * codes of one batch, and joining another user's membership with a code. Answers go to the view;
 * a new batch is posted as a GenerateInviteCodeEvent.
 */
public class MemberShipPresenter extends VolleyPresenter {
    private static final String PAGE_SIZE = "20";

    private UICallBackView mView;

    private boolean isLoading = false;

    /**
     * Paging token from the last page; "" asks for the first page.
     */
    private String sessionContext = "";

    public MemberShipPresenter(UICallBackView view) {
        super("membership");
        mView = view;
    }

    public String getSessionContext() {
        return sessionContext;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Next page of the signed-in user's invite-code batches.
     */
    public void executeFind() {
        isLoading = true;
        mView.showLoading();
        Map<String, String> params = params("size", PAGE_SIZE);
        if (sessionContext.length() > 0) {
            params.put("context", sessionContext);
        }
        post("membership/inviteCodeBatches", params, toView(mView, 0));
    }

    /**
     * A new batch of count codes; posted as a GenerateInviteCodeEvent.
     */
    public void executeCreateInviteCodeBatches(int count) {
        post("membership/createInviteCodeBatch", params("count", count), toBus(mView, 0, new Answer() {
            @Override
            public Object event(String response) {
                return new GenerateInviteCodeEvent(response);
            }
        }));
    }

    /**
     * The codes of the batch batchId with their states.
     */
    public void getInviteCodeBatchDetail(String batchId) {
        isLoading = true;
        mView.showLoading();
        post("membership/inviteCodeBatchDetail", params("batchId", batchId), toView(mView, 0));
    }

    /**
     * Joins the membership of idolUid with inviteCode; the answer carries the member number.
     */
    public void joinInviteCode(String inviteCode, long idolUid) {
        post("membership/join", params("inviteCode", inviteCode, "idolUid", idolUid), toView(mView, 0));
    }
}
