/*
 * Replays a user's pending likes through ChannelLikePresenter. On a LIKE_EVENT intent it loads
 * that user's stored EventLikes through SyncHelper and calls like for each one. The presenter
 * reports back through ChannelInfoLikeDone from ILikeView, which marks that post's like completed.
 * The presenter is injected, attached to this service as its view, and detached in onDestroy.
 */
package com.teltenex.app.android.message;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.teltenex.app.android.dao.EventLikes;
import com.teltenex.app.android.mvp.presenters.ChannelLikePresenter;
import com.teltenex.app.android.mvp.views.ILikeView;

import java.util.List;

import javax.inject.Inject;

public class LikeIntentService extends IntentService implements ILikeView {

    @Inject
    ChannelLikePresenter channelPresenter;

    public static final String LIKE_EVENT = "com.solderen.app.android.LIKE.receiver";

    public LikeIntentService() {
        super("SyncService");
        channelPresenter.attachView(this);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        //匹配上并执行
        if (workIntent.getAction().equals(LIKE_EVENT)) {
            //获得用户UID 到数据库去查询likes数据
            long uid = workIntent.getLongExtra("extra_uid", 0l);
            List<EventLikes> eventLikes = SyncHelper.getInstance().getEventLikes(uid);
            for (EventLikes likesObject : eventLikes) {
                channelPresenter.like(likesObject.getEventId(), likesObject.getLikes());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView done in the constructor.
        channelPresenter.detachView();
    }

    @Override
    public void ChannelInfoLikeDone(boolean data, long postId) {
        // Failures while marking a like completed are logged, and that like stays pending.
        try {
            SyncHelper.getInstance().completedEventLike(postId);
        } catch (Exception e) {
            Log.e("LikeIntentService", "Failed to mark like completed for post " + postId, e);
        }
    }
}
