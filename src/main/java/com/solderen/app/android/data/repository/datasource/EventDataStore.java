package com.solderen.app.android.data.repository.datasource;

import com.solderen.app.android.data.entity.EventEntity;

import java.util.List;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface EventDataStore {
  /**
   * Parameter names differ from CloudEventDataStore, which uses page and mode.
   */
  Observable<List<EventEntity>> userEntityList(int limit, String context);
}
