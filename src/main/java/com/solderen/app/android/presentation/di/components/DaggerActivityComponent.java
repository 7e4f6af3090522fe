/*
 * Builds the activity-level object graph. The Builder collects an ActivityModule and the
 * ApplicationComponent, and the private constructor wires every provider once in initialize.
 * Repositories, executors and the post-execution thread are fetched from the application component
 * on each request, while the module-provided use cases and most presenters are cached per
 * component. The inject methods then hand each activity to a members injector that supplies its
 * presenter.
 */
package com.solderen.app.android.presentation.di.components;

import com.teltenex.app.android.activities.AccountBlankActivity;
import com.teltenex.app.android.activities.AccountBlankActivity_MembersInjector;
import com.teltenex.app.android.activities.AccountWithDrawActivity;
import com.teltenex.app.android.activities.AccountWithDrawActivity_MembersInjector;
import com.teltenex.app.android.activities.BaseActivity;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.activities.MainActivity_MembersInjector;
import com.teltenex.app.android.activities.PublishImgActivity;
import com.teltenex.app.android.activities.PublishImgActivity_MembersInjector;
import com.teltenex.app.android.activities.PublishWriteActivity;
import com.teltenex.app.android.activities.PublishWriteActivity_MembersInjector;
import com.teltenex.app.android.mvp.presenters.BankPresenter;
import com.teltenex.app.android.mvp.presenters.BankPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.ChannelLikePresenter;
import com.teltenex.app.android.mvp.presenters.ChannelLikePresenter_Factory;
import com.teltenex.app.android.mvp.presenters.ChannelPostContentPresenter;
import com.teltenex.app.android.mvp.presenters.ChannelPostContentPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.WithDrawPresenter;
import com.teltenex.app.android.mvp.presenters.WithDrawPresenter_Factory;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.ChannelUseCase_Factory;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.domain.interactor.GetGiftList_Factory;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;
import com.solderen.app.android.domain.repository.GiftRepository;
import com.solderen.app.android.presentation.di.modules.ActivityModule;
import com.solderen.app.android.presentation.di.modules.ActivityModule_ProvideChannelUseCaseFactory;
import com.solderen.app.android.presentation.di.modules.ActivityModule_ProvideGetGiftListUseCaseFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Dagger implementation of ActivityComponent. The @PerActivity use cases and presenters are held
 * by ScopedProviders, so one of each lives as long as this component.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * These four delegating providers read from the application component and cache nothing
   * themselves, so instance lifetime is whatever the application component gives.
   */
  private Provider<ChannelSquareRepository> channelSquareRepositoryProvider;
  private Provider<ThreadExecutor> threadExecutorProvider;
  private Provider<PostExecutionThread> postExecutionThreadProvider;
  private Provider<GiftRepository> giftRepositoryProvider;
  /**
   * Unscoped constructor factory; provideChannelUseCaseProvider wraps the module's result in a
   * ScopedProvider, so the two presenters that take a ChannelUseCase share one.
   */
  private Provider<ChannelUseCase> channelUseCaseProvider;
  private Provider<ChannelUseCase> provideChannelUseCaseProvider;
  private Provider<ChannelLikePresenter> channelLikePresenterProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private Provider<ChannelPostContentPresenter> channelPostContentPresenterProvider;
  private MembersInjector<PublishWriteActivity> publishWriteActivityMembersInjector;
  private MembersInjector<PublishImgActivity> publishImgActivityMembersInjector;
  private Provider<GetGiftList> getGiftListProvider;
  private Provider<GetGiftList> provideGetGiftListUseCaseProvider;
  private Provider<BankPresenter> bankPresenterProvider;
  private MembersInjector<AccountBlankActivity> accountBlankActivityMembersInjector;
  private Provider<WithDrawPresenter> withDrawPresenterProvider;
  private MembersInjector<AccountWithDrawActivity> accountWithDrawActivityMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, after it has checked that both inputs are set,
   * so initialize never sees a missing module or parent. The assert is active only when the JVM
   * runs with assertions enabled.
   */
  private DaggerActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder constructor is private, so builder() is the only way to get one.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each create call captures the provider fields as they are at that moment, so
   * every field must be assigned before a later line passes it on; moving a line earlier would
   * hand null into a factory.
   */
  private void initialize(final Builder builder) {  
    this.channelSquareRepositoryProvider = new Factory<ChannelSquareRepository>() {
      // The parent is read from the builder once, when the factory is created, so later changes to
      // the builder do not affect this component.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public ChannelSquareRepository get() {
        ChannelSquareRepository provided = applicationComponent.channelSquareRepository();
        // A null from the parent is rejected with NullPointerException at request time rather than
        // being injected.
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
    this.giftRepositoryProvider = new Factory<GiftRepository>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public GiftRepository get() {
        GiftRepository provided = applicationComponent.giftRepository();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The use case gets its repository and both threads through the delegating factories above, so
    // its ThreadExecutor and PostExecutionThread are the application component's.
    this.channelUseCaseProvider = ChannelUseCase_Factory.create(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideChannelUseCaseProvider = ScopedProvider.create(ActivityModule_ProvideChannelUseCaseFactory.create(builder.activityModule, channelUseCaseProvider));
    // Not wrapped in a ScopedProvider, so this component caches no ChannelLikePresenter; each
    // request goes back to the factory, while the ChannelUseCase it receives is the shared scoped
    // one.
    this.channelLikePresenterProvider = ChannelLikePresenter_Factory.create(provideChannelUseCaseProvider);
    // MembersInjectors.noOp() as the BaseActivity injector means nothing is filled at the
    // BaseActivity level; the MainActivity injector is given only the ChannelLikePresenter
    // provider.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), channelLikePresenterProvider);
    // PublishWriteActivity and PublishImgActivity injectors read from this same scoped provider,
    // so both get one ChannelPostContentPresenter per component.
    this.channelPostContentPresenterProvider = ScopedProvider.create(ChannelPostContentPresenter_Factory.create(provideChannelUseCaseProvider));
    this.publishWriteActivityMembersInjector = PublishWriteActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), channelPostContentPresenterProvider);
    this.publishImgActivityMembersInjector = PublishImgActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), channelPostContentPresenterProvider);
    this.getGiftListProvider = GetGiftList_Factory.create(giftRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    // One GetGiftList per component, shared by BankPresenter and WithDrawPresenter.
    this.provideGetGiftListUseCaseProvider = ScopedProvider.create(ActivityModule_ProvideGetGiftListUseCaseFactory.create(builder.activityModule, getGiftListProvider));
    this.bankPresenterProvider = ScopedProvider.create(BankPresenter_Factory.create(provideGetGiftListUseCaseProvider));
    this.accountBlankActivityMembersInjector = AccountBlankActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), bankPresenterProvider);
    this.withDrawPresenterProvider = ScopedProvider.create(WithDrawPresenter_Factory.create(provideGetGiftListUseCaseProvider));
    this.accountWithDrawActivityMembersInjector = AccountWithDrawActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), withDrawPresenterProvider);
  }

  /**
   * Each inject overload just forwards to its members injector; presenters come from the providers
   * wired in initialize, so scoped ones are reused across repeated calls on this component.
   */
  @Override
  public void inject(MainActivity mainActivity) {  
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PublishWriteActivity publishWriteActivity) {  
    publishWriteActivityMembersInjector.injectMembers(publishWriteActivity);
  }

  @Override
  public void inject(PublishImgActivity publishImgActivity) {  
    publishImgActivityMembersInjector.injectMembers(publishImgActivity);
  }

  @Override
  public void inject(AccountBlankActivity accountBlankActivity) {  
    accountBlankActivityMembersInjector.injectMembers(accountBlankActivity);
  }

  @Override
  public void inject(AccountWithDrawActivity accountWithDrawActivity) {  
    accountWithDrawActivityMembersInjector.injectMembers(accountWithDrawActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both inputs are required; a missing one fails here with IllegalStateException instead of
     * surfacing as a null during injection.
     */
    public ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }
  
    /**
     * Setters reject null immediately and return the builder for chaining; calling one twice keeps
     * the last value.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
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
