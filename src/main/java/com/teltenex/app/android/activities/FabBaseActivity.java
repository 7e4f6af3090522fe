/*
 * Base for activities that react to floating action events. It creates the observer in onCreate,
 * registers it in onResume and unregisters it in onPause, so the observer is registered only while
 * the activity is resumed. On both resume and pause it calls
 * DefaultMessageHandler.setGaoNengUi(false) and asks the subclass to hide its action.
 */
package com.teltenex.app.android.activities;

import android.os.Bundle;

import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.subscriber.FabActionEventBusHandler;
import com.teltenex.app.android.subscriber.FabActionEventBusObserver;

public abstract class FabBaseActivity extends BaseActivity implements FabActionEventBusHandler {
    protected FabActionEventBusObserver fabActionEventBusObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fabActionEventBusObserver = new FabActionEventBusObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs before registration, so the action is already hidden before any new event can show
        // it.
        DefaultMessageHandler.setGaoNengUi(false);
        hiddenFabAction();

        if (fabActionEventBusObserver != null) {
            fabActionEventBusObserver.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fabActionEventBusObserver != null) {
            fabActionEventBusObserver.unRegister();
        }

        DefaultMessageHandler.setGaoNengUi(false);
        hiddenFabAction();

    }

    @Override
    public abstract String getPageName();

    @Override
    public abstract void hiddenFabAction();

    @Override
    public abstract void showFabAction(AudioCallConversation conversation);
}
