/*
 * Builds the graph used by UploadManagerBroadcastReceiver. The Builder takes a
 * BroadcastReceiverModule and the ApplicationComponent, and initialize wires a ChannelUseCase and
 * a ChannelPostPresenter on top of providers that forward to that parent. Injecting the receiver
 * hands it the presenter, and the remaining methods re-expose the parent's threads and Context to
 * callers of this component.
 */
package com.solderen.app.android.presentation.di.components;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.teltenex.app.android.mvp.presenters.ChannelPostPresenter;
import com.teltenex.app.android.mvp.presenters.ChannelPostPresenter_Factory;
import com.teltenex.app.android.provider.upload.UploadManagerBroadcastReceiver;
import com.teltenex.app.android.provider.upload.UploadManagerBroadcastReceiver_MembersInjector;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.ChannelUseCase_Factory;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;
import com.solderen.app.android.presentation.di.modules.BroadcastReceiverModule;
import com.solderen.app.android.presentation.di.modules.BroadcastReceiverModule_ProvideChannelUseCaseFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Dagger implementation of BroadcastReceiverComponent; repositories, executors and the
 * application Context come from the ApplicationComponent it depends on.
 */
public final class DaggerBroadcastReceiverComponent implements BroadcastReceiverComponent {
  /**
   * These four forward every request to the application component and add only a null check, so
   * lifetimes follow the parent's own scoping.
   */
  private Provider<ChannelSquareRepository> channelSquareRepositoryProvider;
  private Provider<ThreadExecutor> threadExecutorProvider;
  private Provider<PostExecutionThread> postExecutionThreadProvider;
  private Provider<Context> getContextProvider;
  private Provider<ChannelUseCase> channelUseCaseProvider;
  private Provider<ChannelUseCase> provideChannelUseCaseProvider;
  private Provider<ChannelPostPresenter> channelPostPresenterProvider;
  private MembersInjector<UploadManagerBroadcastReceiver> uploadManagerBroadcastReceiverMembersInjector;

  /**
   * Reached only from build(), which has already required both the module and the parent
   * component; the assert runs only with assertions enabled.
   */
  private DaggerBroadcastReceiverComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order follows dependencies: each create call takes the current field values, so a
   * provider must be set before any later line passes it in.
   */
  private void initialize(final Builder builder) {  
    this.channelSquareRepositoryProvider = new Factory<ChannelSquareRepository>() {
      // Captured when the factory is made, so the parent fixed at build time is used for the
      // component's whole life.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public ChannelSquareRepository get() {
        ChannelSquareRepository provided = applicationComponent.channelSquareRepository();
        // A null from the parent surfaces here as NullPointerException when the value is
        // requested, not when the component is built.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.threadExecutorProvider = new Factory<ThreadExecutor>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public ThreadExecutor get() {
        ThreadExecutor provided = applicationComponent.threadExecutor();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.postExecutionThreadProvider = new Factory<PostExecutionThread>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public PostExecutionThread get() {
        PostExecutionThread provided = applicationComponent.postExecutionThread();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.getContextProvider = new Factory<Context>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public Context get() {
        Context provided = applicationComponent.getContext();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.channelUseCaseProvider = ChannelUseCase_Factory.create(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    // The ScopedProvider caches the module's ChannelUseCase, so the presenter below is built with
    // one use case for this component's life.
    this.provideChannelUseCaseProvider = ScopedProvider.create(BroadcastReceiverModule_ProvideChannelUseCaseFactory.create(builder.broadcastReceiverModule, channelUseCaseProvider));
    // Also scoped: every receiver injected by the same component shares one ChannelPostPresenter
    // and therefore one ChannelUseCase.
    this.channelPostPresenterProvider = ScopedProvider.create(ChannelPostPresenter_Factory.create(provideChannelUseCaseProvider));
    // The BroadcastReceiver supertype injector is a no-op, so nothing is injected at the
    // BroadcastReceiver level.
    this.uploadManagerBroadcastReceiverMembersInjector = UploadManagerBroadcastReceiver_MembersInjector.create(MembersInjectors.<BroadcastReceiver>noOp(), channelPostPresenterProvider);
  }

  @Override
  public void inject(UploadManagerBroadcastReceiver uploadManagerBroadcastReceiver) {  
    uploadManagerBroadcastReceiverMembersInjector.injectMembers(uploadManagerBroadcastReceiver);
  }

  /**
   * Each accessor calls the forwarding factory, so it re-enters the application component and
   * throws NullPointerException if that returns null.
   */
  @Override
  public PostExecutionThread postExecutionThread() {  
    return postExecutionThreadProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {  
    return threadExecutorProvider.get();
  }

  @Override
  public Context getContext() {  
    return getContextProvider.get();
  }

  public static final class Builder {
    private BroadcastReceiverModule broadcastReceiverModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both inputs are required; a missing one fails here with IllegalStateException rather than as
     * a null inside a provider.
     */
    public BroadcastReceiverComponent build() {  
      if (broadcastReceiverModule == null) {
        throw new IllegalStateException("broadcastReceiverModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerBroadcastReceiverComponent(this);
    }
  
    /**
     * Null is rejected immediately; the builder is returned for chaining and a repeated call keeps
     * the last value.
     */
    public Builder broadcastReceiverModule(BroadcastReceiverModule broadcastReceiverModule) {  
      if (broadcastReceiverModule == null) {
        throw new NullPointerException("broadcastReceiverModule");
      }
      this.broadcastReceiverModule = broadcastReceiverModule;
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
