/*
 * Dagger factory held as an enum singleton: create() returns INSTANCE, and each get() runs the
 * constructor, so every mapper builds its own Gson.
 */
package com.solderen.app.android.data.entity.mapper;

import dagger.internal.Factory;

public enum EventEntityJsonMapper_Factory implements Factory<EventEntityJsonMapper> {
  INSTANCE;

  @Override
  public EventEntityJsonMapper get() {
    return new EventEntityJsonMapper();
  }

  public static Factory<EventEntityJsonMapper> create() {
    return INSTANCE;
  }
}
