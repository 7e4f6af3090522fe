package com.solderen.app.android.data.repository.datasource;

import com.solderen.app.android.data.entity.UserEntity;

import java.util.List;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface UserDataStore {
  /**
   * Emits a list of UserEntity.
   */
  Observable<List<UserEntity>> userEntityList();
  /**
   * Emits one UserEntity looked up by an int id.
   */
  Observable<UserEntity> userEntityDetails(int userId);
}
