/*
 * Supplies event lists by forwarding to RestApi.eventList. The interface's two arguments arrive
 * here as page and mode and are passed on unchanged, in the same order.
 */
package com.solderen.app.android.data.repository.datasource;

import com.solderen.app.android.data.entity.EventEntity;
import com.solderen.app.android.data.net.RestApi;

import java.util.List;

import rx.Observable;

/**
 * {@link EventDataStore} implementation based on connections to the api (Cloud).
 */
public class CloudEventDataStore implements EventDataStore {

  private final RestApi restApi;

  public CloudEventDataStore(RestApi restApi) {
    this.restApi = restApi;
  }

  @Override
  public Observable<List<EventEntity>> userEntityList(int page, String mode) {
    return this.restApi.eventList(page,mode);
  }

}
