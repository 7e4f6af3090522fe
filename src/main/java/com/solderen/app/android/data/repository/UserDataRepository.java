/*
 * Supplies users as RxJava streams of domain User objects. Each method asks the RestApi built in
 * the constructor for entities and converts them with Observable.map, so errors and completion
 * from the REST call pass through unchanged. Only the user id is carried from each entity into its
 * User.
 */
package com.solderen.app.android.data.repository;

import android.content.Context;

import com.solderen.app.android.data.entity.UserEntity;
import com.solderen.app.android.data.entity.mapper.EventEntityJsonMapper;
import com.solderen.app.android.data.entity.mapper.UserEntityJsonMapper;
import com.solderen.app.android.data.net.RestApi;
import com.solderen.app.android.data.net.RestApiImpl;
import com.solderen.app.android.domain.User;
import com.solderen.app.android.domain.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link UserRepository} for retrieving user data from the cloud.
 */
public class UserDataRepository implements UserRepository {

    private final RestApi mRestApi;

    public UserDataRepository(Context context) {
        // Each repository instance constructs its own RestApiImpl and mappers from the given
        // Context.
        mRestApi = new RestApiImpl(context, new UserEntityJsonMapper(), new EventEntityJsonMapper());
    }

    @Override
    public Observable<List<User>> users() {
        return mRestApi.userEntityList().map(new Func1<List<UserEntity>, List<User>>() {
            @Override
            public List<User> call(List<UserEntity> userEntities) {
                // A new list is built per emission and keeps the input order; an empty entity list
                // yields an empty user list.
                List<User> users = new ArrayList<>();
                for (UserEntity userEntity : userEntities) {
                    users.add(new User(userEntity.getUserId()));
                }
                return users;
            }
        });
    }

    @Override
    public Observable<User> user(int userId) {
        return mRestApi.userEntityById(userId).map(new Func1<UserEntity, User>() {
            @Override
            public User call(UserEntity userEntity) {
                return new User(userEntity.getUserId());
            }
        });
    }
}
