/*
 * Dagger factory held as an enum singleton: create() returns the one INSTANCE, while each get()
 * builds a fresh EventEntityDataMapper.
 */
package com.solderen.app.android.data.entity.mapper;

import dagger.internal.Factory;

public enum EventEntityDataMapper_Factory implements Factory<EventEntityDataMapper> {
  INSTANCE;

  @Override
  public EventEntityDataMapper get() {
    return new EventEntityDataMapper();
  }

  public static Factory<EventEntityDataMapper> create() {
    return INSTANCE;
  }
}
