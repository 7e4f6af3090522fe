/*
 * Parses JSON text into UserEntity objects with one shared Gson instance: a single user through
 * transformUserEntity, or a JSON array through transformUserEntityCollection; malformed JSON
 * surfaces as JsonSyntaxException to the caller.
 */
package com.solderen.app.android.data.entity.mapper;

import com.solderen.app.android.data.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

/**
 * Class used to transform from Strings representing json to valid user objects.
 */
public class UserEntityJsonMapper {

    private final Gson gson;

    @Inject
    public UserEntityJsonMapper() {
        this.gson = new Gson();
    }

    public UserEntity transformUserEntity(String userJsonResponse) throws JsonSyntaxException {
        // Gson returns null for a null or empty input instead of throwing.
        return this.gson.fromJson(userJsonResponse, UserEntity.class);
    }

    public List<UserEntity> transformUserEntityCollection(String userListJsonResponse)
            throws JsonSyntaxException {
        // The anonymous TypeToken subclass keeps the List<UserEntity> element type, so Gson builds
        // UserEntity elements rather than generic maps.
        final Type listOfUserEntityType = new TypeToken<List<UserEntity>>() {
        }.getType();
        return this.gson.fromJson(userListJsonResponse, listOfUserEntityType);
    }
}
