/*
 * Turns JSON strings into entity and response objects through one Gson instance built in the
 * constructor. Each method passes the input and a target type to fromJson. Sixteen methods return
 * the parsed object as is, while the gift and gift-history collection methods unwrap a list from a
 * parsed wrapper. Each catch block rethrows the same JsonSyntaxException, so malformed JSON always
 * reaches the caller.
 */
package com.solderen.app.android.data.entity.mapper;

import com.teltenex.app.entity.AccountBankResponse;
import com.teltenex.app.entity.AccountWealthResponse;
import com.teltenex.app.entity.ChannelCommentPostResponse;
import com.teltenex.app.entity.ChannelCommentsResponse;
import com.teltenex.app.entity.ChannelListResponse;
import com.teltenex.app.entity.ChannelPostResponse;
import com.teltenex.app.entity.CommonResponse;
import com.teltenex.app.entity.GiftDonationResponse;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftHistoryEntityResponse;
import com.teltenex.app.entity.GiftsEntity;
import com.teltenex.app.entity.GiftsEntityResponse;
import com.teltenex.app.entity.PaymentEntity;
import com.teltenex.app.entity.PostDetailResponse;
import com.teltenex.app.entity.PostLikersResponse;
import com.teltenex.app.entity.PostListResponse;
import com.teltenex.app.entity.SquarePostsResponse;
import com.solderen.app.android.data.entity.EventEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

/**
 * Class used to transform from Strings representing json to valid objects.
 */
public class EventEntityJsonMapper {

    /**
     * Created once in the constructor and reused by every transform method, so no method sets up
     * its own parser.
     */
    private final Gson gson;

    // 用@inject注解标注主构造函数
    @Inject
    public EventEntityJsonMapper() {
        // serializeNulls only governs output, making toJson keep null fields. fromJson reads JSON
        // nulls as null fields either way.
        final GsonBuilder gsonbuilder = new GsonBuilder().serializeNulls();
        this.gson = gsonbuilder.create();
    }

    public EventEntity transformEventEntity(String userJsonResponse) throws JsonSyntaxException {
        try {
            // The anonymous TypeToken subclass records the target type at runtime. For a plain
            // class like EventEntity, this is equivalent to passing EventEntity.class.
            final Type userEntityType = new TypeToken<EventEntity>() {
            }.getType();
            // Gson returns null for a null input string rather than throwing, so callers may
            // receive null.
            EventEntity userEntity = this.gson.fromJson(userJsonResponse, userEntityType);
            return userEntity;
        } catch (JsonSyntaxException jsonException) {
            // Rethrows the same exception unchanged, so a malformed string reaches the caller as
            // JsonSyntaxException, matching the throws clause.
            throw jsonException;
        }
    }

    public List<EventEntity> transformEventEntityCollection(String userListJsonResponse)
            throws JsonSyntaxException {
        try {
            // Here the TypeToken matters: List<EventEntity>.class cannot be written. The anonymous
            // subclass keeps the element type, so Gson builds EventEntity items rather than
            // generic maps.
            final Type listOfUserEntityType = new TypeToken<List<EventEntity>>() {
            }.getType();
            // A JSON array with two objects becomes a two-element list. A top-level object where
            // an array is expected fails with JsonSyntaxException.
            List<EventEntity> userEntityCollection = this.gson.fromJson(userListJsonResponse,
                    listOfUserEntityType);

            return userEntityCollection;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    public List<GiftsEntity> transformGiftEntityCollection(String userListJsonResponse)
            throws JsonSyntaxException {
        try {
            // Parses the whole response wrapper, not a bare list, and the gift list is read from
            // it afterwards.
            final Type listOfUserEntityType = new TypeToken<GiftsEntityResponse>() {
            }.getType();
            GiftsEntityResponse userEntityCollection = this.gson.fromJson(userListJsonResponse,
                    listOfUserEntityType);

            // The input must parse to a non-null response, since getData() is called directly on
            // the result.
            return userEntityCollection.getData();
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    public List<GiftHistoryEntity> transformGiftHistoryEntityCollection(String userListJsonResponse)
            throws JsonSyntaxException {
        try {
            final Type listOfUserEntityType = new TypeToken<GiftHistoryEntityResponse>() {
            }.getType();
            GiftHistoryEntityResponse giftHistoryEntityResponse = this.gson.fromJson(userListJsonResponse,
                    listOfUserEntityType);

            // Unwraps two levels, from response to data to list. Both the parsed response and its
            // data must be non-null for a list to come back.
            return giftHistoryEntityResponse.getData().getList();
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Returns the full GiftDonationResponse without unwrapping, so callers read any nested fields
     * themselves.
     */
    public GiftDonationResponse transformGiftHistoryEntity(String jsonResponse) throws JsonSyntaxException {
        try {
            final Type listOfUserEntityType = new TypeToken<GiftDonationResponse>() {
            }.getType();
            GiftDonationResponse giftHistoryEntityResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return giftHistoryEntityResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Returns the whole AccountWealthResponse as parsed, or null for a null input.
     */
    public AccountWealthResponse transformAccountWealthEntity(String jsonResponse) throws JsonSyntaxException {
        try {
            final Type listOfUserEntityType = new TypeToken<AccountWealthResponse>() {
            }.getType();
            AccountWealthResponse giftHistoryEntityResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return giftHistoryEntityResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * No throws clause is declared, yet JsonSyntaxException still propagates because it is an
     * unchecked RuntimeException subclass.
     */
    public PaymentEntity transformPayment(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<PaymentEntity>() {
            }.getType();
            PaymentEntity giftHistoryEntityResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return giftHistoryEntityResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Parses into AccountBankResponse and returns it as is. Errors propagate the same way as in
     * transformPayment.
     */
    public AccountBankResponse transformAccountBank(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<AccountBankResponse>() {
            }.getType();
            AccountBankResponse giftHistoryEntityResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return giftHistoryEntityResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * The token names no type arguments, so this parse matches transformResponse(json,
     * CommonResponse.class).
     */
    public CommonResponse transformCommonResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<CommonResponse>() {
            }.getType();
            CommonResponse commonResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return commonResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }


    /**
     * Parses into ChannelCommentPostResponse and hands back the object unchanged, or null for a
     * null string.
     */
    public ChannelCommentPostResponse transformCommentPostResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<ChannelCommentPostResponse>() {
            }.getType();
            ChannelCommentPostResponse commonResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return commonResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * This is one of several single-type parses that differ only in the target class. Each returns
     * the parsed object, or null, and rethrows JsonSyntaxException.
     */
    public ChannelPostResponse transformChannelPostResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<ChannelPostResponse>() {
            }.getType();
            ChannelPostResponse commonResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return commonResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Same single-type pattern, with ChannelListResponse as the target.
     */
    public ChannelListResponse transformChannelListResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<ChannelListResponse>() {
            }.getType();
            ChannelListResponse channelListResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return channelListResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Same single-type pattern, with ChannelCommentsResponse as the target.
     */
    public ChannelCommentsResponse transformChannelCommentsResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<ChannelCommentsResponse>() {
            }.getType();
            ChannelCommentsResponse channelCommentsResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return channelCommentsResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Same single-type pattern, with PostListResponse as the target. Any list inside is typed by
     * that class's own field declarations.
     */
    public PostListResponse transformPostListResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<PostListResponse>() {
            }.getType();
            PostListResponse postListResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return postListResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Same single-type pattern, with PostDetailResponse as the target.
     */
    public PostDetailResponse transformPostDetailResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<PostDetailResponse>() {
            }.getType();
            PostDetailResponse postDetailResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return postDetailResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Same single-type pattern, with PostLikersResponse as the target.
     */
    public PostLikersResponse transformLikersJson(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<PostLikersResponse>() {
            }.getType();
            PostLikersResponse postLikersResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return postLikersResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Same single-type pattern, with SquarePostsResponse as the target.
     */
    public SquarePostsResponse transformSquarePostsResponse(String jsonResponse) {
        try {
            final Type listOfUserEntityType = new TypeToken<SquarePostsResponse>() {
            }.getType();
            SquarePostsResponse squarePostsResponse = this.gson.fromJson(jsonResponse,
                    listOfUserEntityType);

            return squarePostsResponse;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }

    /**
     * Generic form of the methods above, where the caller supplies the Class. For example,
     * transformResponse(json, CommonResponse.class) gives the same result as
     * transformCommonResponse(json).
     */
    public <T> T transformResponse(String jsonResponse, Class<T> clazz) {
        try {
            // A Class cannot carry type arguments, so a List target would come back with maps as
            // elements. Use a TypeToken-based method for such targets.
            T response = this.gson.fromJson(jsonResponse, clazz);

            return response;
        } catch (JsonSyntaxException jsonException) {
            throw jsonException;
        }
    }
}
