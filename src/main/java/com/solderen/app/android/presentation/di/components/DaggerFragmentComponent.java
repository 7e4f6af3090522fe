/*
 * Builds the per-fragment graph. The Builder takes a FragmentModule and the ApplicationComponent,
 * and initialize wires four use cases and seven presenter bindings once. Repositories, executors,
 * the gift model and the application Context are requested from the parent on every get. The
 * fragment module's Activity and Context, the module-provided use cases and all presenters are
 * cached by ScopedProviders for the life of this component. Each inject overload hands one
 * fragment type to its members injector.
 */
package com.solderen.app.android.presentation.di.components;

import android.app.Activity;
import android.content.Context;

import com.teltenex.app.android.fragments.ConversationFragment;
import com.teltenex.app.android.fragments.ConversationFragment_MembersInjector;
import com.teltenex.app.android.fragments.EventAudioDetailFragment;
import com.teltenex.app.android.fragments.EventAudioDetailFragment_MembersInjector;
import com.teltenex.app.android.fragments.EventVideoDetailFragment;
import com.teltenex.app.android.fragments.EventVideoDetailFragment_MembersInjector;
import com.teltenex.app.android.fragments.FragmentChannel;
import com.teltenex.app.android.fragments.FragmentChannelComment;
import com.teltenex.app.android.fragments.FragmentChannelComment_MembersInjector;
import com.teltenex.app.android.fragments.FragmentChannel_MembersInjector;
import com.teltenex.app.android.fragments.FragmentFeed;
import com.teltenex.app.android.fragments.FragmentFeed_MembersInjector;
import com.teltenex.app.android.fragments.MVPBaseFragment;
import com.teltenex.app.android.fragments.PublishAudioEventFragment;
import com.teltenex.app.android.fragments.PublishAudioEventFragment_MembersInjector;
import com.teltenex.app.android.fragments.ReceivedCallFragment;
import com.teltenex.app.android.fragments.ReceivedCallFragment_MembersInjector;
import com.teltenex.app.android.mvp.model.RxGift;
import com.teltenex.app.android.mvp.presenters.ChannelPostContentFragmentPresenter;
import com.teltenex.app.android.mvp.presenters.ChannelPostContentFragmentPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.ChannelPresenter;
import com.teltenex.app.android.mvp.presenters.ChannelPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.CommentPresenter;
import com.teltenex.app.android.mvp.presenters.CommentPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.ConversationPresenter;
import com.teltenex.app.android.mvp.presenters.ConversationPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.EventDetailPresenter;
import com.teltenex.app.android.mvp.presenters.EventDetailPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.GiftPresenter;
import com.teltenex.app.android.mvp.presenters.GiftPresenter_Factory;
import com.teltenex.app.android.mvp.presenters.SquarePresenter;
import com.teltenex.app.android.mvp.presenters.SquarePresenter_Factory;
import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.interactor.ChannelUseCase;
import com.solderen.app.android.domain.interactor.ChannelUseCase_Factory;
import com.solderen.app.android.domain.interactor.CommentUseCase;
import com.solderen.app.android.domain.interactor.CommentUseCase_Factory;
import com.solderen.app.android.domain.interactor.GetGiftList;
import com.solderen.app.android.domain.interactor.GetGiftList_Factory;
import com.solderen.app.android.domain.interactor.SquareUseCase;
import com.solderen.app.android.domain.interactor.SquareUseCase_Factory;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;
import com.solderen.app.android.domain.repository.GiftRepository;
import com.solderen.app.android.presentation.di.modules.FragmentModule;
import com.solderen.app.android.presentation.di.modules.FragmentModule_ProvideActivityFactory;
import com.solderen.app.android.presentation.di.modules.FragmentModule_ProvideChannelUseCaseFactory;
import com.solderen.app.android.presentation.di.modules.FragmentModule_ProvideCommentUseCaseFactory;
import com.solderen.app.android.presentation.di.modules.FragmentModule_ProvideContextFactory;
import com.solderen.app.android.presentation.di.modules.FragmentModule_ProvideGetGiftListUseCaseFactory;
import com.solderen.app.android.presentation.di.modules.FragmentModule_ProvideSquareUseCaseFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Dagger implementation of FragmentComponent. @PerFragment bindings are held by ScopedProviders,
 * so one presenter of each kind lives as long as this component.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Forwarding providers for the parent's bindings; they cache nothing, so each get asks the
   * application component again.
   */
  private Provider<ChannelSquareRepository> channelSquareRepositoryProvider;
  private Provider<ThreadExecutor> threadExecutorProvider;
  private Provider<PostExecutionThread> postExecutionThreadProvider;
  private Provider<GiftRepository> giftRepositoryProvider;
  /**
   * The gift model comes from the parent and is passed to both GiftPresenter and
   * EventDetailPresenter.
   */
  private Provider<RxGift> rxGifProvider;
  /**
   * Application Context from the parent, returned by getContext(); distinct from
   * provideContextProvider, which holds the fragment module's Context returned by
   * getActivityContext().
   */
  private Provider<Context> getContextProvider;
  private Provider<Context> provideContextProvider;
  /**
   * The fragment module's Activity, cached per component and handed to both gift-related
   * presenters.
   */
  private Provider<Activity> provideActivityProvider;
  /**
   * Each use case has an unscoped constructor factory and a scoped module binding; presenters only
   * ever receive the scoped one, so all presenters that take the same use case type share one
   * instance.
   */
  private Provider<SquareUseCase> squareUseCaseProvider;
  private Provider<SquareUseCase> provideSquareUseCaseProvider;
  private Provider<SquarePresenter> squarePresenterProvider;
  private MembersInjector<FragmentFeed> fragmentFeedMembersInjector;
  private Provider<ChannelUseCase> channelUseCaseProvider;
  private Provider<ChannelUseCase> provideChannelUseCaseProvider;
  private Provider<ConversationPresenter> conversationPresenterProvider;
  private MembersInjector<ConversationFragment> conversationFragmentMembersInjector;
  private Provider<ChannelPresenter> channelPresenterProvider;
  private MembersInjector<FragmentChannel> fragmentChannelMembersInjector;
  private Provider<CommentUseCase> commentUseCaseProvider;
  private Provider<CommentUseCase> provideCommentUseCaseProvider;
  private Provider<CommentPresenter> commentPresenterProvider;
  private MembersInjector<FragmentChannelComment> fragmentChannelCommentMembersInjector;
  private Provider<GetGiftList> getGiftListProvider;
  private Provider<GetGiftList> provideGetGiftListUseCaseProvider;
  private Provider<GiftPresenter> giftPresenterProvider;
  private MembersInjector<ReceivedCallFragment> receivedCallFragmentMembersInjector;
  private Provider<ChannelPostContentFragmentPresenter> channelPostContentFragmentPresenterProvider;
  private MembersInjector<PublishAudioEventFragment> publishAudioEventFragmentMembersInjector;
  private Provider<EventDetailPresenter> eventDetailPresenterProvider;
  private MembersInjector<EventVideoDetailFragment> eventVideoDetailFragmentMembersInjector;
  private MembersInjector<EventAudioDetailFragment> eventAudioDetailFragmentMembersInjector;

  /**
   * Only build() calls this, after checking both inputs; the assert runs only when assertions are
   * enabled.
   */
  private DaggerFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignments follow dependency order because each create call reads the fields as they are at
   * that moment; a provider used before its own line would be passed as null.
   */
  private void initialize(final Builder builder) {  
    this.channelSquareRepositoryProvider = new Factory<ChannelSquareRepository>() {
      // The parent is captured once per factory, so later builder changes do not reach an already
      // built component.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public ChannelSquareRepository get() {
        ChannelSquareRepository provided = applicationComponent.channelSquareRepository();
        // Null from the parent throws NullPointerException when the value is requested rather than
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
    this.rxGifProvider = new Factory<RxGift>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;
      @Override public RxGift get() {
        RxGift provided = applicationComponent.rxGif();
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
    // Context and Activity from the fragment module are cached, so every presenter in this
    // component sees the same objects.
    this.provideContextProvider = ScopedProvider.create(FragmentModule_ProvideContextFactory.create(builder.fragmentModule));
    this.provideActivityProvider = ScopedProvider.create(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    // The square, channel and comment use cases are all built from the same
    // ChannelSquareRepository, ThreadExecutor and PostExecutionThread providers.
    this.squareUseCaseProvider = SquareUseCase_Factory.create(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideSquareUseCaseProvider = ScopedProvider.create(FragmentModule_ProvideSquareUseCaseFactory.create(builder.fragmentModule, squareUseCaseProvider));
    // Scoped, so repeated injection of FragmentFeed instances through one component yields the
    // same SquarePresenter.
    this.squarePresenterProvider = ScopedProvider.create(SquarePresenter_Factory.create(provideSquareUseCaseProvider));
    // The MVPBaseFragment supertype injector is a no-op, so each fragment injector is given only
    // its presenter provider.
    this.fragmentFeedMembersInjector = FragmentFeed_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), squarePresenterProvider);
    this.channelUseCaseProvider = ChannelUseCase_Factory.create(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    // The ScopedProvider calls the module factory once and returns that result afterwards.
    this.provideChannelUseCaseProvider = ScopedProvider.create(FragmentModule_ProvideChannelUseCaseFactory.create(builder.fragmentModule, channelUseCaseProvider));
    // ConversationPresenter, ChannelPresenter and ChannelPostContentFragmentPresenter all take
    // provideChannelUseCaseProvider, so within one component they share one ChannelUseCase.
    this.conversationPresenterProvider = ScopedProvider.create(ConversationPresenter_Factory.create(provideChannelUseCaseProvider));
    this.conversationFragmentMembersInjector = ConversationFragment_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), conversationPresenterProvider);
    this.channelPresenterProvider = ScopedProvider.create(ChannelPresenter_Factory.create(provideChannelUseCaseProvider));
    this.fragmentChannelMembersInjector = FragmentChannel_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), channelPresenterProvider);
    // CommentUseCase reads from the same channel repository as the square and channel use cases.
    this.commentUseCaseProvider = CommentUseCase_Factory.create(channelSquareRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideCommentUseCaseProvider = ScopedProvider.create(FragmentModule_ProvideCommentUseCaseFactory.create(builder.fragmentModule, commentUseCaseProvider));
    this.commentPresenterProvider = ScopedProvider.create(CommentPresenter_Factory.create(provideCommentUseCaseProvider));
    this.fragmentChannelCommentMembersInjector = FragmentChannelComment_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), commentPresenterProvider);
    // The only use case built on GiftRepository; its scoped binding is shared by GiftPresenter and
    // EventDetailPresenter.
    this.getGiftListProvider = GetGiftList_Factory.create(giftRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
    this.provideGetGiftListUseCaseProvider = ScopedProvider.create(FragmentModule_ProvideGetGiftListUseCaseFactory.create(builder.fragmentModule, getGiftListProvider));
    // Takes four providers; the Activity and Context are the fragment module's, not the parent's
    // application Context.
    this.giftPresenterProvider = ScopedProvider.create(GiftPresenter_Factory.create(provideActivityProvider, provideContextProvider, rxGifProvider, provideGetGiftListUseCaseProvider));
    this.receivedCallFragmentMembersInjector = ReceivedCallFragment_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), giftPresenterProvider);
    this.channelPostContentFragmentPresenterProvider = ScopedProvider.create(ChannelPostContentFragmentPresenter_Factory.create(provideChannelUseCaseProvider));
    this.publishAudioEventFragmentMembersInjector = PublishAudioEventFragment_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), channelPostContentFragmentPresenterProvider);
    // Wired the same way as GiftPresenter: the fragment module's Activity and Context, the
    // parent's RxGift and the shared GetGiftList.
    this.eventDetailPresenterProvider = ScopedProvider.create(EventDetailPresenter_Factory.create(provideActivityProvider, provideContextProvider, rxGifProvider, provideGetGiftListUseCaseProvider));
    // Video and audio detail fragments share eventDetailPresenterProvider, so both, when injected
    // by one component, get the same EventDetailPresenter.
    this.eventVideoDetailFragmentMembersInjector = EventVideoDetailFragment_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), eventDetailPresenterProvider);
    this.eventAudioDetailFragmentMembersInjector = EventAudioDetailFragment_MembersInjector.create(MembersInjectors.<MVPBaseFragment>noOp(), eventDetailPresenterProvider);
  }

  /**
   * Each inject overload forwards to its members injector; with scoped presenters, a second inject
   * of the same fragment type reuses the earlier presenter.
   */
  @Override
  public void inject(FragmentFeed fragmentFeed) {  
    fragmentFeedMembersInjector.injectMembers(fragmentFeed);
  }

  @Override
  public void inject(ConversationFragment conversationFragment) {  
    conversationFragmentMembersInjector.injectMembers(conversationFragment);
  }

  @Override
  public void inject(FragmentChannel fragmentChannel) {  
    fragmentChannelMembersInjector.injectMembers(fragmentChannel);
  }

  @Override
  public void inject(FragmentChannelComment fragmentChannelComment) {  
    fragmentChannelCommentMembersInjector.injectMembers(fragmentChannelComment);
  }

  @Override
  public void inject(ReceivedCallFragment receivedCallFragment) {  
    receivedCallFragmentMembersInjector.injectMembers(receivedCallFragment);
  }

  @Override
  public void inject(PublishAudioEventFragment publishAudioEventFragment) {  
    publishAudioEventFragmentMembersInjector.injectMembers(publishAudioEventFragment);
  }

  @Override
  public void inject(EventVideoDetailFragment eventVideoDetailFragment) {  
    eventVideoDetailFragmentMembersInjector.injectMembers(eventVideoDetailFragment);
  }

  @Override
  public void inject(EventAudioDetailFragment eventAudioDetailFragment) {  
    eventAudioDetailFragmentMembersInjector.injectMembers(eventAudioDetailFragment);
  }

  /**
   * Returns the fragment module's cached Context, which is a separate binding from getContext().
   */
  @Override
  public Context getActivityContext() {  
    return provideContextProvider.get();
  }

  /**
   * Forwards to the parent on each call and throws NullPointerException if the parent returns
   * null.
   */
  @Override
  public Context getContext() {  
    return getContextProvider.get();
  }

  /**
   * Cached per component, so this returns the Activity the fragment module supplied on first use.
   */
  @Override
  public Activity getActivity() {  
    return provideActivityProvider.get();
  }

  /**
   * Both thread accessors re-enter the application component through the forwarding factories.
   */
  @Override
  public PostExecutionThread postExecutionThread() {  
    return postExecutionThreadProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {  
    return threadExecutorProvider.get();
  }

  /**
   * Collects the two inputs; its constructor is private, so builder() is the only way to obtain
   * one.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both inputs are required; a missing one fails here with IllegalStateException instead of as
     * a null inside initialize.
     */
    public FragmentComponent build() {  
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }
  
    /**
     * Rejects null immediately and returns the builder for chaining; a repeated call replaces the
     * stored module.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {  
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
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
