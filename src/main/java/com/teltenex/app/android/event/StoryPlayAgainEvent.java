/*
 * Its only field is a private int code with the default zero.
 */
package com.teltenex.app.android.event;

/**
 * 故事重播
 */
public class StoryPlayAgainEvent {

    private int code;

}
