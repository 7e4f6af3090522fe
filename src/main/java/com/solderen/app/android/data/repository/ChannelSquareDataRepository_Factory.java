/*
 * Supplies ChannelSquareDataRepository instances to Dagger by taking an EventDataStoreFactory from
 * the held provider and passing it to the injected constructor.
 */
package com.solderen.app.android.data.repository;

import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelSquareDataRepository_Factory implements Factory<ChannelSquareDataRepository> {
  private final Provider<EventDataStoreFactory> eventDataStoreFactoryProvider;

  public ChannelSquareDataRepository_Factory(
      Provider<EventDataStoreFactory> eventDataStoreFactoryProvider) {
    // Checked only when the JVM runs with assertions enabled; otherwise a null provider is stored
    // and fails later in get().
    assert eventDataStoreFactoryProvider != null;
    this.eventDataStoreFactoryProvider = eventDataStoreFactoryProvider;
  }

  @Override
  public ChannelSquareDataRepository get() {
    // Builds a new repository and queries the provider again on every call; nothing is cached
    // here.
    return new ChannelSquareDataRepository(eventDataStoreFactoryProvider.get());
  }

  public static Factory<ChannelSquareDataRepository> create(
      Provider<EventDataStoreFactory> eventDataStoreFactoryProvider) {
    return new ChannelSquareDataRepository_Factory(eventDataStoreFactoryProvider);
  }
}
