package com.teltenex.app.android.subscriber;

import com.teltenex.app.android.event.AudioCallReceivedEvent;
import com.teltenex.app.android.event.AudioPopupHiddenDataEvent;

import de.greenrobot.event.EventBus;

/**
 * Listens on the event bus for its screen while registered: an incoming audio call is offered on
 * the screen's floating button, and the button goes away when the call's popup is withdrawn. The
 * calls reach the screen on the main thread.
 */
public class FabActionEventBusObserver {
    private final FabActionEventBusHandler mHandler;

    public FabActionEventBusObserver(FabActionEventBusHandler handler) {
        mHandler = handler;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unRegister() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AudioCallReceivedEvent event) {
        mHandler.showFabAction(event.getCallConversation());
    }

    public void onEventMainThread(AudioPopupHiddenDataEvent event) {
        mHandler.hiddenFabAction();
    }
}
