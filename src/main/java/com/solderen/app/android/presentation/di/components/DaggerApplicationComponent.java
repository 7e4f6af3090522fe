/*
 * Builds the application-wide graph from a single ApplicationModule and exposes its bindings to
 * the child components through the accessor methods. Every provider is created once in initialize
 * and wrapped in a ScopedProvider, so the first get creates the object and later calls return that
 * same instance; rxGif is the one accessor that bypasses these fields. Both data repositories are
 * built from one cached EventDataStoreFactory, which in turn uses the module's context binding.
 */
package com.solderen.app.android.presentation.di.components;

import android.content.Context;

import com.teltenex.app.android.activities.BaseActivity;
import com.teltenex.app.android.mvp.model.RxGift;
import com.teltenex.app.android.mvp.model.RxGift_Factory;
import com.solderen.app.android.data.repository.ChannelSquareDataRepository;
import com.solderen.app.android.data.repository.ChannelSquareDataRepository_Factory;
import com.solderen.app.android.data.repository.GiftDataRepository;
import com.solderen.app.android.data.repository.GiftDataRepository_Factory;
import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;
import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory_Factory;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;
import com.solderen.app.android.domain.repository.GiftRepository;
import com.solderen.app.android.domain.repository.UserRepository;
import com.solderen.app.android.presentation.di.modules.ApplicationModule;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvideChannelSquareRepositoryFactory;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvideContextFactory;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvideGiftRepositoryFactory;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvideThreadExecutorFactory;
import com.solderen.app.android.presentation.di.modules.ApplicationModule_ProvideUserRepositoryFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Dagger implementation of ApplicationComponent: every binding is a @Singleton, held by a
 * ScopedProvider, so one instance lives as long as this component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Two separate Context bindings: getContext() reads this one and context() reads
   * provideContextProvider; each is cached on its own, and only the latter feeds
   * EventDataStoreFactory.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<UserRepository> provideUserRepositoryProvider;
  private Provider<Context> provideContextProvider;
  private Provider<EventDataStoreFactory> eventDataStoreFactoryProvider;
  private Provider<ChannelSquareDataRepository> channelSquareDataRepositoryProvider;
  private Provider<ChannelSquareRepository> provideChannelSquareRepositoryProvider;
  private Provider<GiftDataRepository> giftDataRepositoryProvider;
  private Provider<GiftRepository> provideGiftRepositoryProvider;
  private Provider<PostExecutionThread> providePostExecutionThreadProvider;
  private Provider<ThreadExecutor> provideThreadExecutorProvider;

  /**
   * Reached only through Builder.build(), which has already required the module.
   */
  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order because create captures each field's value at that
   * moment; eventDataStoreFactoryProvider must exist before both repositories, and each data
   * repository before the module method that exposes it as an interface.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    this.provideUserRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideUserRepositoryFactory.create(builder.applicationModule));
    this.provideContextProvider = ScopedProvider.create(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    // Shared by both data repositories, so channel and gift data come from the same store factory
    // instance.
    this.eventDataStoreFactoryProvider = ScopedProvider.create(EventDataStoreFactory_Factory.create(provideContextProvider));
    this.channelSquareDataRepositoryProvider = ScopedProvider.create(ChannelSquareDataRepository_Factory.create(eventDataStoreFactoryProvider));
    // The module method turns the cached concrete repository into the ChannelSquareRepository
    // binding, which is cached again, so repeated calls return one object.
    this.provideChannelSquareRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideChannelSquareRepositoryFactory.create(builder.applicationModule, channelSquareDataRepositoryProvider));
    this.giftDataRepositoryProvider = ScopedProvider.create(GiftDataRepository_Factory.create(eventDataStoreFactoryProvider));
    this.provideGiftRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideGiftRepositoryFactory.create(builder.applicationModule, giftDataRepositoryProvider));
    this.providePostExecutionThreadProvider = ScopedProvider.create(ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule));
    this.provideThreadExecutorProvider = ScopedProvider.create(ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(BaseActivity baseActivity) {  
    // The no-op injector sets nothing, so this call leaves the activity unchanged.
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public Context getContext() {  
    return provideApplicationContextProvider.get();
  }

  @Override
  public UserRepository userRepository() {  
    return provideUserRepositoryProvider.get();
  }

  @Override
  public ChannelSquareRepository channelSquareRepository() {  
    return provideChannelSquareRepositoryProvider.get();
  }

  @Override
  public Context context() {  
    return provideContextProvider.get();
  }

  @Override
  public RxGift rxGif() {  
    // Builds through RxGift_Factory on every call with no ScopedProvider, so this component caches
    // no RxGift and callers should not assume one shared instance.
    return RxGift_Factory.create().get();
  }

  @Override
  public GiftRepository giftRepository() {  
    return provideGiftRepositoryProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {  
    return providePostExecutionThreadProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {  
    return provideThreadExecutorProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
  
    private Builder() {  
    }
  
    /**
     * Fails with IllegalStateException if no module was set; the setter itself throws
     * NullPointerException on null.
     */
    public ApplicationComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }
  
    /**
     * Returns the builder for chaining; a second call replaces the module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
