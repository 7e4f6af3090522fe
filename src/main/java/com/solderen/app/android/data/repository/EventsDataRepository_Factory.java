/*
 * Supplies EventsDataRepository instances to Dagger from two providers, one for the data-store
 * factory and one for the entity mapper. get() asks each provider for a value and passes both to
 * the two-argument injected constructor, factory first and mapper second.
 */
package com.solderen.app.android.data.repository;

import com.solderen.app.android.data.entity.mapper.EventEntityDataMapper;
import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsDataRepository_Factory implements Factory<EventsDataRepository> {
  private final Provider<EventDataStoreFactory> dataStoreFactoryProvider;

  private final Provider<EventEntityDataMapper> eventEntityDataMapperProvider;

  public EventsDataRepository_Factory(
      Provider<EventDataStoreFactory> dataStoreFactoryProvider,
      Provider<EventEntityDataMapper> eventEntityDataMapperProvider) {
    // Both asserts are skipped unless assertions are enabled, so null providers can be stored and
    // only fail once get() runs.
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
    assert eventEntityDataMapperProvider != null;
    this.eventEntityDataMapperProvider = eventEntityDataMapperProvider;
  }

  @Override
  public EventsDataRepository get() {
    // A new repository is built on each call; Java evaluates the arguments left to right, so the
    // factory provider is queried before the mapper provider.
    return new EventsDataRepository(
        dataStoreFactoryProvider.get(), eventEntityDataMapperProvider.get());
  }

  public static Factory<EventsDataRepository> create(
      Provider<EventDataStoreFactory> dataStoreFactoryProvider,
      Provider<EventEntityDataMapper> eventEntityDataMapperProvider) {
    return new EventsDataRepository_Factory(
        dataStoreFactoryProvider, eventEntityDataMapperProvider);
  }
}
