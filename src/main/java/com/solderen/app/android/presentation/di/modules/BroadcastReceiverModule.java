/*
 * Wraps the receiver that a BroadcastReceiverComponent is built for and exposes it to that graph
 * under @PerBroadcastReceiver. It also republishes a ChannelUseCase under the name
 * "broadCastChannelUseCase".
 */
package com.solderen.app.android.presentation.di.modules;

import android.content.BroadcastReceiver;

import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.presentation.di.PerBroadcastReceiver;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class BroadcastReceiverModule {

	private BroadcastReceiver mBroadcastReceiver;

    /**
     * Stored as given; provideBroadcastReceiver hands back this same object, null included.
     */
    public BroadcastReceiverModule(BroadcastReceiver uploadManagerBroadcastReceiverModel) {
        mBroadcastReceiver = uploadManagerBroadcastReceiverModel;
    }

    @Provides
    @PerBroadcastReceiver
    public BroadcastReceiver provideBroadcastReceiver() {
        return mBroadcastReceiver;
    }

    

    
    @Provides @PerBroadcastReceiver
    @Named("broadCastChannelUseCase")
    ChannelUseCase provideChannelUseCase(ChannelUseCase channelUseCase){
    	return channelUseCase;
    }
   
}
