/*
 * Binds the app-wide types for the Dagger graph. The application object serves as both the
 * qualified and the unqualified Context. The repository interfaces are bound to data classes that
 * Dagger builds and passes in, while the user repository, thread executor and post-execution
 * thread are created here with new.
 */
package com.solderen.app.android.presentation.di.modules;

import android.content.Context;

import com.teltenex.app.android.DouDouApplication;
import com.solderen.app.android.data.executor.JobExecutor;
import com.solderen.app.android.data.repository.ChannelSquareDataRepository;
import com.solderen.app.android.data.repository.GiftDataRepository;
import com.solderen.app.android.data.repository.UserDataRepository;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;
import com.solderen.app.android.domain.repository.GiftRepository;
import com.solderen.app.android.domain.repository.UserRepository;
import com.solderen.app.android.presentation.UIThread;
import com.solderen.app.android.presentation.di.ContextLife;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */
@Module
public class ApplicationModule {
    private final DouDouApplication mApplication;

    public ApplicationModule(DouDouApplication application) {
        this.mApplication = application;
    }

    /**
     * Both Context methods return the same application object. This one is chosen by injection
     * points that carry the ContextLife("Application") qualifier, and the next one by unqualified
     * points.
     */
    @Provides @Singleton @ContextLife("Application")
    public Context provideApplicationContext() {
        return mApplication;
    }

    @Provides @Singleton
    public Context provideContext() {
        return mApplication;
    }

    /**
     * Dagger builds the parameter, and this method only hands it back under its interface type, so
     * callers depend on ChannelSquareRepository rather than on the data class.
     */
    @Provides @Singleton
    ChannelSquareRepository provideChannelSquareRepository(ChannelSquareDataRepository channelSquareDataRepository) {
        return channelSquareDataRepository;
    }

    @Provides @Singleton
    GiftRepository provideGiftRepository(GiftDataRepository giftDataRepository) {
        return giftDataRepository;
    }

    /**
     * Unlike the two repository bindings above, this one is constructed here by hand, with the
     * application as its argument.
     */
    @Provides @Singleton
    UserRepository provideUserRepository() {
        return new UserDataRepository(mApplication);
    }

    @Provides @Singleton
    ThreadExecutor provideThreadExecutor() {
        return new JobExecutor();
    }

    @Provides @Singleton
    PostExecutionThread providePostExecutionThread() {
        return new UIThread();
    }
}
