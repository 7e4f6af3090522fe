/*
 * Builds cloud-backed data stores for events, gifts and channel/square data from one application
 * Context. Each create method makes fresh JSON mappers and a new RestApiImpl, then wraps them in
 * the matching store. Separate calls therefore never share an API client; only the Context is kept
 * across calls.
 */
package com.solderen.app.android.data.repository.datasource;

import android.content.Context;

import com.solderen.app.android.data.entity.mapper.EventEntityJsonMapper;
import com.solderen.app.android.data.entity.mapper.UserEntityJsonMapper;
import com.solderen.app.android.data.net.RestApi;
import com.solderen.app.android.data.net.RestApiImpl;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that creates different implementations of {@link EventDataStore}.
 */
@Singleton
public class EventDataStoreFactory {

  private final Context context;

  @Inject
  public EventDataStoreFactory(Context context) {
    // Rejects null before getApplicationContext is called, which would otherwise throw a
    // NullPointerException.
    if (context==null) {
      throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
    }
    // Keeps the application Context rather than the one passed in, so a long-lived factory does
    // not hold on to an Activity.
    this.context = context.getApplicationContext();
  }

  /**
   * Create {@link EventDataStore} to read event data from the Cloud.
   */
  public EventDataStore createCloudDataStore() {
    UserEntityJsonMapper userEntityJsonMapper = new UserEntityJsonMapper();
    EventEntityJsonMapper eventEntityJsonMapper = new EventEntityJsonMapper();
    RestApi restApi = new RestApiImpl(this.context, userEntityJsonMapper,eventEntityJsonMapper);

    return new CloudEventDataStore(restApi);
  }

  public GiftDataStore createGiftCloudDataStore() {
    UserEntityJsonMapper userEntityJsonMapper = new UserEntityJsonMapper();
    EventEntityJsonMapper eventEntityJsonMapper = new EventEntityJsonMapper();
    RestApi restApi = new RestApiImpl(this.context, userEntityJsonMapper,eventEntityJsonMapper);

    return new CloudGiftDataStore(restApi);
  }

  public ChannelSquareDataStore createChannelSquareCloudDataStore() {
    UserEntityJsonMapper userEntityJsonMapper = new UserEntityJsonMapper();
    EventEntityJsonMapper eventEntityJsonMapper = new EventEntityJsonMapper();
    RestApi restApi = new RestApiImpl(this.context, userEntityJsonMapper,eventEntityJsonMapper);

    return new CloudChannelSquareDataStore(restApi);
  }
}
