/*
 * Declares the app-wide Dagger graph built from ApplicationModule, whose @Singleton bindings live
 * as long as the component. Its provision methods are the only bindings that dependent graphs,
 * such as the broadcast-receiver and fragment components, can reach from it, so removing one
 * breaks those graphs.
 */
package com.solderen.app.android.presentation.di.components;

import android.content.Context;

import com.teltenex.app.android.activities.BaseActivity;
import com.teltenex.app.android.mvp.model.RxGift;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;
import com.solderen.app.android.domain.repository.GiftRepository;
import com.solderen.app.android.domain.repository.UserRepository;
import com.solderen.app.android.presentation.di.ContextLife;
import com.solderen.app.android.presentation.di.modules.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component( modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(BaseActivity baseActivity);
    
    @ContextLife("Application")
    Context getContext();

    UserRepository userRepository();

    ChannelSquareRepository channelSquareRepository();

    Context context();
    
    RxGift rxGif();
    
	GiftRepository giftRepository();

    PostExecutionThread postExecutionThread();

    ThreadExecutor threadExecutor();
    
}
