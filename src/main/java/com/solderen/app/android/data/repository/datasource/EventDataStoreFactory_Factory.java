/*
 * Dagger provider that creates a new EventDataStoreFactory on each get call, using whatever
 * Context the injected provider returns at that moment.
 */
package com.solderen.app.android.data.repository.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDataStoreFactory_Factory implements Factory<EventDataStoreFactory> {
  private final Provider<Context> contextProvider;

  public EventDataStoreFactory_Factory(Provider<Context> contextProvider) {
    // This check runs only when JVM assertions are enabled; otherwise a null provider fails at
    // get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public EventDataStoreFactory get() {
    return new EventDataStoreFactory(
        contextProvider.get());
  }

  public static Factory<EventDataStoreFactory> create(
      Provider<Context> contextProvider) {
    return new EventDataStoreFactory_Factory(contextProvider);
  }
}
