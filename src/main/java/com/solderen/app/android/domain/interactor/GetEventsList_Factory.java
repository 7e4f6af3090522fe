/*
 * Creates a GetEventsList on each get by reading all five constructor values from their providers.
 * It then runs the members injector on the new object, and only after that returns it. create only
 * calls the constructor.
 */
package com.solderen.app.android.domain.interactor;

import com.solderen.app.android.domain.executor.PostExecutionThread;
import com.solderen.app.android.domain.executor.ThreadExecutor;
import com.solderen.app.android.domain.repository.EventsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetEventsList_Factory implements Factory<GetEventsList> {
  /**
   * Used after construction to fill any injectable fields or methods that the GetEventsList
   * constructor does not set.
   */
  private final MembersInjector<GetEventsList> membersInjector;
  /**
   * The page size comes as a boxed Integer but the constructor takes an int, so a provider that
   * returns null makes get throw a NullPointerException while unboxing.
   */
  private final Provider<Integer> pageSizeProvider;
  private final Provider<String> contextProvider;
  private final Provider<EventsRepository> userRepositoryProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public GetEventsList_Factory(
      MembersInjector<GetEventsList> membersInjector,
      Provider<Integer> pageSizeProvider,
      Provider<String> contextProvider,
      Provider<EventsRepository> userRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert pageSizeProvider != null;
    this.pageSizeProvider = pageSizeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetEventsList get() {  
    // The providers are read in constructor order, and each is asked again on every get, so a
    // changing provider value gives later instances different paging values.
    GetEventsList instance = new GetEventsList(pageSizeProvider.get(), contextProvider.get(), userRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
    // Runs after the constructor so that member injection sees a fully built object; returning
    // before this line would leave those members unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the factory as its interface type, so callers depend only on get.
   */
  public static Factory<GetEventsList> create(
      MembersInjector<GetEventsList> membersInjector,
      Provider<Integer> pageSizeProvider,
      Provider<String> contextProvider,
      Provider<EventsRepository> userRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {  return new GetEventsList_Factory(membersInjector, pageSizeProvider, contextProvider, userRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
