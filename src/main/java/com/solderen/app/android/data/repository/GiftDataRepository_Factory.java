/*
 * Supplies GiftDataRepository instances to Dagger: get() takes an EventDataStoreFactory from the
 * held provider and builds a new repository on each call, and create() is a static shorthand for
 * the constructor.
 */
package com.solderen.app.android.data.repository;

import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GiftDataRepository_Factory implements Factory<GiftDataRepository> {
  private final Provider<EventDataStoreFactory> dataStoreFactoryProvider;

  public GiftDataRepository_Factory(Provider<EventDataStoreFactory> dataStoreFactoryProvider) {
    // Checked only when assertions are enabled.
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public GiftDataRepository get() {
    return new GiftDataRepository(dataStoreFactoryProvider.get());
  }

  public static Factory<GiftDataRepository> create(
      Provider<EventDataStoreFactory> dataStoreFactoryProvider) {
    return new GiftDataRepository_Factory(dataStoreFactoryProvider);
  }
}
