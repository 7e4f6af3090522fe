package com.teltenex.app.android.event;

/**
 * 更新登录用户的粉丝发现关注的人的列表
 */
public class UpdateAccountFollowersEvent {

}
