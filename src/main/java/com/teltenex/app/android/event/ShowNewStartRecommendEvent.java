package com.teltenex.app.android.event;

/**
 * 显示评价
 */
public class ShowNewStartRecommendEvent {
}
