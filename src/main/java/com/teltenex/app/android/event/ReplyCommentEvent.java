/*
 * Wraps one ChannelCommentEntity, stored in mChannelCommentEntity but accessed through
 * getChannelCommentEntity and setChannelCommentEntity.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.entity.ChannelCommentEntity;

/**
 * 回复频道评论
 */
public class ReplyCommentEvent {

    /**
     * Null until setChannelCommentEntity runs, as there is no constructor taking it.
     */
    private ChannelCommentEntity mChannelCommentEntity;

    public ChannelCommentEntity getChannelCommentEntity() {
        return mChannelCommentEntity;
    }

    public void setChannelCommentEntity(ChannelCommentEntity mChannelCommentEntity) {
        this.mChannelCommentEntity = mChannelCommentEntity;
    }
}
