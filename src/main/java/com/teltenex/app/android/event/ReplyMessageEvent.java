/*
 * Wraps one ReplyEventVo as data; with only the default constructor it stays null until setData is
 * called.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.ReplyEventVo;

/**
 * 回复消息事件
 */
public class ReplyMessageEvent {

    /**
     * 回复内容
     */
    private ReplyEventVo data;

    public ReplyEventVo getData() {
        return data;
    }

    public void setData(ReplyEventVo data) {
        this.data = data;
    }


}
