package com.teltenex.app.android.subscriber;

import com.teltenex.app.android.dao.AudioCallConversation;

/**
 * A screen that offers an incoming audio call on its floating action button.
 */
public interface FabActionEventBusHandler {
    void hiddenFabAction();

    void showFabAction(AudioCallConversation conversation);
}
