package com.teltenex.app.android.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

/**
 * 返回TypedMessage列表的回调接口 可以用来包装具体场景下的messages查询函数
 */
public interface AVIMTypedMessageArrayCallback {
    /**
     * 消息到达时的回调函数
     */
    void done(List<AVIMTypedMessage> messages, AVException e);
}
