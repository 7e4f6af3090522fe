package com.solderen.app.android.presentation.di.modules;

import android.app.Activity;

import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.presentation.di.PerActivity;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

/**
 * Activity-scoped use cases, named for the presenters of the activities that inject them.
 */
@Module
public class ActivityModule {
    /**
     * Activity this module belongs to; one module instance serves one activity.
     */
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides @PerActivity
    @Named("channelActivityUseCase")
    ChannelUseCase provideChannelUseCase(ChannelUseCase channelUseCase) {
        return channelUseCase;
    }

    @Provides @PerActivity
    @Named("giftWithDraw")
    GetGiftList provideGetGiftListUseCase(GetGiftList getGiftList) {
        return getGiftList;
    }
}
