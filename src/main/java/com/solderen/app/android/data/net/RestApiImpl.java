/*
 * Turns each RestApi call into an Observable that does nothing until subscribed: the public method
 * only captures its arguments, and the matching _lambda$ handler makes the request on the
 * subscribing thread and parses the answer. The two user calls fetch JSON files with a plain GET.
 * Every other handler goes through post(), then either data() to check the envelope status or
 * succeeded() to turn that status into a Boolean. The mapper gets either the data text or the
 * whole envelope, and any exception, including parse errors, ends in onError.
 */
package com.solderen.app.android.data.net;

import android.content.Context;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.entity.AccountBank;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.ChannelCommentsVO;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.GiftDonationResponse;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostLikeEntity;
import com.teltenex.app.entity.PostListVO;
import com.teltenex.app.entity.PostResouceField;
import com.teltenex.app.entity.PublishedRewardsVO;
import com.teltenex.app.entity.RewardDetailVO;
import com.teltenex.app.entity.RewardListVO;
import com.teltenex.app.entity.RewardPostsVO;
import com.teltenex.app.entity.SquareVO;
import com.teltenex.common.utils.Constants;
import com.solderen.app.android.data.entity.EventEntity;
import com.solderen.app.android.data.entity.UserEntity;
import com.solderen.app.android.data.entity.mapper.EventEntityJsonMapper;
import com.solderen.app.android.data.entity.mapper.UserEntityJsonMapper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * {@link RestApi} implementation for retrieving data from the network. Every call is a form POST
 * to Constants.REMOTE_API_HOST + path carrying the signed-in uid and token; the answer is the
 * envelope {status, message, data}. The work runs when the Observable is subscribed, through the
 * RestApiImpl$$Lambda$N classes, which call back the _lambda$ methods below.
 */
public class RestApiImpl implements RestApi {

    /**
     * Used by post() for the network check and for the localized error text.
     */
    private final Context mContext;
    private final UserEntityJsonMapper mUserEntityJsonMapper;
    /**
     * Parses every answer except the two user calls.
     */
    private final EventEntityJsonMapper mEventEntityJsonMapper;

    public RestApiImpl(Context context, UserEntityJsonMapper userEntityJsonMapper,
                       EventEntityJsonMapper eventEntityJsonMapper) {
        // Checked eagerly so a bad wiring fails when built rather than on the first request.
        if (context == null || userEntityJsonMapper == null || eventEntityJsonMapper == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
        // Keeping the application context rather than the one passed in means a passed Activity is
        // not held by this long-lived object.
        this.mContext = context.getApplicationContext();
        this.mUserEntityJsonMapper = userEntityJsonMapper;
        this.mEventEntityJsonMapper = eventEntityJsonMapper;
    }

    @Override
    public Observable<List<UserEntity>> userEntityList() {
        // Each subscription runs its own request; subscribing twice sends two requests.
        return Observable.create(RestApiImpl$$Lambda$1.lambdaFactory$(this));
    }

    @Override
    public Observable<UserEntity> userEntityById(final int userId) {
        return Observable.create(RestApiImpl$$Lambda$4.lambdaFactory$(this, userId));
    }

    @Override
    public Observable<List<EventEntity>> eventList(int size, String context) {
        return Observable.create(RestApiImpl$$Lambda$5.lambdaFactory$(this, size, context));
    }

    @Override
    public Observable<List<GiftHistoryEntity>> giftHistory(long eventId, String giftGiveTypeEnums) {
        return Observable.create(RestApiImpl$$Lambda$6.lambdaFactory$(this, eventId));
    }

    @Override
    public Observable<List<GiftsEntity>> giftList() {
        return Observable.create(RestApiImpl$$Lambda$7.lambdaFactory$(this));
    }

    @Override
    public Observable<GiftHistoryEntity> sendGiftToUser(long toUid, long eventId, int giftId, int num) {
        return Observable.create(RestApiImpl$$Lambda$8.lambdaFactory$(this, toUid, eventId, giftId, num));
    }

    @Override
    public Observable<AccountWealthEntity> getAccountAmount(long uid) {
        return Observable.create(RestApiImpl$$Lambda$9.lambdaFactory$(this, uid));
    }

    @Override
    public Observable<Boolean> withDraw(long fromUid, long amount, String account, String accountName) {
        // Arguments reach the factory in the order of _lambda$withDraw$7's parameters: account,
        // accountName, amount.
        return Observable.create(RestApiImpl$$Lambda$10.lambdaFactory$(this, account, accountName, amount));
    }

    @Override
    public Observable<String> getExchangeToRMB(long uid, long amount) {
        return Observable.create(RestApiImpl$$Lambda$11.lambdaFactory$(this, amount));
    }

    @Override
    public Observable<String> chargeOrderId(int waresId) {
        return Observable.create(RestApiImpl$$Lambda$12.lambdaFactory$(this, waresId));
    }

    @Override
    public Observable<Boolean> paidWithOrder(String transId) {
        return Observable.create(RestApiImpl$$Lambda$13.lambdaFactory$(this, transId));
    }

    @Override
    public Observable<AccountBank> getAccountBank() {
        return Observable.create(RestApiImpl$$Lambda$14.lambdaFactory$(this));
    }

    @Override
    public Observable<Boolean> bindAccountBank(String account, String accountName, String verifyCode) {
        return Observable.create(RestApiImpl$$Lambda$15.lambdaFactory$(this, account, accountName, verifyCode));
    }

    @Override
    public Observable<List<ChannelEntity>> channelList() {
        return Observable.create(RestApiImpl$$Lambda$16.lambdaFactory$(this));
    }

    @Override
    public Observable<Long> postChannelComment(long channelInfoId, String content) {
        return Observable.create(RestApiImpl$$Lambda$17.lambdaFactory$(this, channelInfoId, content));
    }

    @Override
    public Observable<Boolean> delChannelComment(long commentId, long channelInfoId) {
        return Observable.create(RestApiImpl$$Lambda$18.lambdaFactory$(this, commentId, channelInfoId));
    }

    @Override
    public Observable<ChannelCommentsVO> channelCommentList(long channelInfoId, long size, String context) {
        return Observable.create(RestApiImpl$$Lambda$19.lambdaFactory$(this, channelInfoId, size, context));
    }

    @Override
    public Observable<ChannelPostData> postChannelInfo(long channelId, int type, String resourceUrl,
                                                       long resourceDuration, int resourceType,
                                                       String coverUrl, String content,
                                                       long referenceCmtId, long forwardSourceId) {
        // The nine values are forwarded in the same order as the parameters of
        // _lambda$postChannelInfo$17.
        return Observable.create(RestApiImpl$$Lambda$20.lambdaFactory$(this, channelId, type, resourceUrl,
                resourceDuration, resourceType, coverUrl, content, referenceCmtId, forwardSourceId));
    }

    @Override
    public Observable<ChannelPostData> postChannelInfo(PostResouceField data) {
        // This overload takes the fields as one object; its handler sends them to the same path as
        // the nine-argument version.
        return Observable.create(RestApiImpl$$Lambda$21.lambdaFactory$(this, data));
    }

    @Override
    public Observable<PostListVO> channelInfoList(long channelId, long maxIndexId, long minIndexId) {
        return Observable.create(RestApiImpl$$Lambda$22.lambdaFactory$(this, channelId, maxIndexId, minIndexId));
    }

    @Override
    public Observable<PostListVO> channelInfoListV2(long channelId, long postId, int mode, int size) {
        return Observable.create(RestApiImpl$$Lambda$23.lambdaFactory$(this, channelId, postId, mode, size));
    }

    @Override
    public Observable<PostEntity> channelInfoDetail(long postId) {
        return Observable.create(RestApiImpl$$Lambda$24.lambdaFactory$(this, postId));
    }

    @Override
    public Observable<Boolean> like(long postId, int count) {
        return Observable.create(RestApiImpl$$Lambda$25.lambdaFactory$(this, postId, count));
    }

    @Override
    public Observable<List<PostLikeEntity>> likers(long postId) {
        return Observable.create(RestApiImpl$$Lambda$26.lambdaFactory$(this, postId));
    }

    @Override
    public Observable<Boolean> delChannelInfo(long postId) {
        return Observable.create(RestApiImpl$$Lambda$27.lambdaFactory$(this, postId));
    }

    @Override
    public Observable<Boolean> addPlayedCount(long postId) {
        return Observable.create(RestApiImpl$$Lambda$28.lambdaFactory$(this, postId));
    }

    @Override
    public Observable<SquareVO> squarePosts(int category, long size, String context) {
        return Observable.create(RestApiImpl$$Lambda$29.lambdaFactory$(this, category, size, context));
    }

    @Override
    public Observable<Long> postReward(String title, String desc, double amount) {
        return Observable.create(RestApiImpl$$Lambda$30.lambdaFactory$(this, title, desc, amount));
    }

    @Override
    public Observable<RewardListVO> rewardList(int size, String context) {
        return Observable.create(RestApiImpl$$Lambda$31.lambdaFactory$(this, size, context));
    }

    @Override
    public Observable<RewardDetailVO> rewardDetailList(long rewardId) {
        return Observable.create(RestApiImpl$$Lambda$32.lambdaFactory$(this, rewardId));
    }

    @Override
    public Observable<RewardPostsVO> rewardPostsList(long rewardId, int size, String context) {
        return Observable.create(RestApiImpl$$Lambda$33.lambdaFactory$(this, rewardId, size, context));
    }

    @Override
    public Observable<PublishedRewardsVO> publishedRewardsList(int size, String context) {
        return Observable.create(RestApiImpl$$Lambda$34.lambdaFactory$(this, size, context));
    }

    @Override
    public Observable<Boolean> rewardVote(long postId) {
        return Observable.create(RestApiImpl$$Lambda$35.lambdaFactory$(this, postId));
    }

    /**
     * Posts the form to HOST + path with the signed-in uid and token (call values win on a clash)
     * and returns the body. A missing network or a non-2xx answer is an error.
     */
    private String post(String path, Object... keyValues) throws Exception {
        // Checked before the request is built, so with no network nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            throw new Exception(mContext.getString(R.string.net_warn_no_network));
        }
        Map<String, String> params = new HashMap<String, String>();
        // Stored credentials go in first, so a pair in keyValues with the same key replaces them,
        // as _lambda$getAccountAmount$6 does with "uid".
        params.put("uid", String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)));
        params.put("token", PreferenceUtils.getString("extra_token", ""));
        // Reads keyValues as key, value pairs; a trailing key with no value is dropped. Example:
        // ("size", 20, "context", "abc") yields size=20 and context=abc next to uid and token.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value leaves its key out of the form entirely; for "uid" or "token" the
            // stored value then stays.
            if (keyValues[i + 1] != null) {
                params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        // Values are sent as their String.valueOf text, so a long 5 goes as "5" and a double 2.5
        // as "2.5"; form() sends the map URL-encoded in the body.
        HttpRequest request = HttpRequest.post(Constants.REMOTE_API_HOST + path).form(params);
        if (!request.ok()) {
            // A failed HTTP answer is reported with the same no-network text, so subscribers
            // cannot tell the two cases apart from the message.
            throw new Exception(mContext.getString(R.string.net_warn_no_network));
        }
        return request.body();
    }

    /**
     * Returns the "data" part of a successful answer as JSON text; a non-zero status fails with
     * the server message.
     */
    private String data(String json) throws Exception {
        // A body that is not a JSON object, or lacks an integer "status", throws JSONException,
        // which the handler's catch turns into onError.
        JSONObject response = new JSONObject(json);
        if (response.getInt("status") != 0) {
            // The server's message becomes the exception message the subscriber sees.
            throw new Exception(response.optString("message"));
        }
        // isNull covers both an absent key and JSON null. An object or array comes back as its
        // JSON text, a number as its digits: {"status":0,"data":42} gives "42".
        return response.isNull("data") ? null : String.valueOf(response.get("data"));
    }

    /**
     * Boolean calls: status 0 is true, anything else false.
     */
    private boolean succeeded(String json) {
        // Unlike data(), a refused call is delivered as onNext(false) instead of onError; only
        // network, HTTP or parse failures reach onError.
        return mEventEntityJsonMapper.transformCommonResponse(json).getStatus() == 0;
    }

    private void deliver(Subscriber subscriber, Object result) {
        // If the subscriber's onNext throws, the exception lands in the calling handler's catch
        // and is passed to onError.
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    void _lambda$userEntityList$0(Subscriber subscriber) {
        try {
            // No network check, no uid or token, and no envelope: the body is parsed directly as a
            // JSON array of users.
            String json = HttpRequest.get(Constants.REMOTE_API_HOST + "users.json").body();
            deliver(subscriber, mUserEntityJsonMapper.transformUserEntityCollection(json));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$userEntityById$1(int userId, Subscriber subscriber) {
        try {
            // For userId 7 the file fetched is HOST + "user_7.json".
            String json = HttpRequest.get(Constants.REMOTE_API_HOST + "user_" + userId + ".json").body();
            deliver(subscriber, mUserEntityJsonMapper.transformUserEntity(json));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$eventList$2(int size, String context, Subscriber subscriber) {
        try {
            // A null context is left out of the form by post(); the mapper receives only the data
            // text.
            String json = post("event/list", "size", size, "context", context);
            deliver(subscriber, mEventEntityJsonMapper.transformEventEntityCollection(data(json)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$giftHistory$3(long eventId, Subscriber subscriber) {
        try {
            String json = post("gift/history", "eventId", eventId);
            // Its result is discarded; the call only fails on a non-zero status, and the mapper
            // then parses the whole envelope.
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformGiftHistoryEntityCollection(json));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$giftList$4(Subscriber subscriber) {
        try {
            String json = post("gift/list");
            // Same pattern: status check first, then the full envelope goes to the mapper.
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformGiftEntityCollection(json));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Fails with the server status as the message, so that GiftPresenter can tell -5000 (not
     * enough balance) from other errors.
     */
    void _lambda$sendGiftToUser$5(long toUid, long eventId, int giftId, int num, Subscriber subscriber) {
        try {
            String json = post("gift/send", "toUid", toUid, "eventId", eventId, "giftId", giftId, "num", num);
            // The status is read from the parsed envelope instead of through data(), so the
            // numeric status, not the server message, becomes the error.
            GiftDonationResponse response = mEventEntityJsonMapper.transformGiftHistoryEntity(json);
            if (response.getStatus() != 0) {
                // Example: status -5000 gives an Exception whose message is "-5000".
                throw new Exception(String.valueOf(response.getStatus()));
            }
            deliver(subscriber, response.getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$getAccountAmount$6(long uid, Subscriber subscriber) {
        try {
            // The explicit "uid" replaces the signed-in uid that post() put in the form.
            String json = post("wealth/amount", "uid", uid);
            data(json);
            // Delivers only the data part that the mapper parsed from the envelope.
            deliver(subscriber, mEventEntityJsonMapper.transformAccountWealthEntity(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$withDraw$7(String account, String accountName, long amount, Subscriber subscriber) {
        try {
            // Form keys are amount, account and accountName, plus uid and token.
            deliver(subscriber, succeeded(post("wealth/withDraw", "amount", amount, "account", account,
                    "accountName", accountName)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$getExchangeToRMB$8(long amount, Subscriber subscriber) {
        try {
            // The data text is delivered as is; it is null when the answer has no "data".
            deliver(subscriber, data(post("wealth/exchangeToRMB", "amount", amount)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$chargeOrderId$9(int waresId, Subscriber subscriber) {
        try {
            // The order id is whatever text data() returns, for example digits when the server
            // answers with a number.
            deliver(subscriber, data(post("pay/orderId", "waresId", waresId)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$paidWithOrder$10(String transId, Subscriber subscriber) {
        try {
            deliver(subscriber, succeeded(post("pay/paid", "transId", transId)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$getAccountBank$11(Subscriber subscriber) {
        try {
            String json = post("wealth/accountBank");
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformAccountBank(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$bindAccountBank$12(String account, String accountName, String verifyCode, Subscriber subscriber) {
        try {
            // The form keys differ from the parameter names: account goes as accountCode and
            // accountName as beneficiaryName.
            deliver(subscriber, succeeded(post("wealth/bindAccountBank", "accountCode", account,
                    "beneficiaryName", accountName, "verifyCode", verifyCode)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$channelList$13(Subscriber subscriber) {
        try {
            String json = post("channel/list");
            data(json);
            // Status is checked by data() first, so getData() is only read from a successful
            // envelope.
            deliver(subscriber, mEventEntityJsonMapper.transformChannelListResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$postChannelComment$14(long channelInfoId, String content, Subscriber subscriber) {
        try {
            String json = post("channel/postComment", "channelInfoId", channelInfoId, "content", content);
            data(json);
            // Delivers the data part as a Long, per the Observable type.
            deliver(subscriber, mEventEntityJsonMapper.transformCommentPostResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$delChannelComment$15(long commentId, long channelInfoId, Subscriber subscriber) {
        try {
            // Both ids are sent; the Boolean reflects only the envelope status.
            deliver(subscriber, succeeded(post("channel/delComment", "commentId", commentId,
                    "channelInfoId", channelInfoId)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$channelCommentList$16(long channelInfoId, long size, String context, Subscriber subscriber) {
        try {
            // A null context is dropped from the form, while size is always sent.
            String json = post("channel/commentList", "channelInfoId", channelInfoId, "size", size,
                    "context", context);
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformChannelCommentsResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$postChannelInfo$17(long channelId, int type, String resourceUrl, long resourceDuration,
                                    int resourceType, String coverUrl, String content, long referenceCmtId,
                                    long forwardSourceId, Subscriber subscriber) {
        try {
            // Every primitive is sent even when zero; only the String arguments can be left out by
            // being null.
            String json = post("channel/postInfo", "channelId", channelId, "type", type,
                    "resourceUrl", resourceUrl, "resourceDuration", resourceDuration,
                    "resourceType", resourceType, "coverUrl", coverUrl, "content", content,
                    "referenceCmtId", referenceCmtId, "forwardSourceId", forwardSourceId);
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformChannelPostResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Sends every non-null field of the PostResouceField under its own name.
     */
    void _lambda$postChannelInfo$18(PostResouceField field, Subscriber subscriber) {
        try {
            // Gson turns the object's fields into a JSON object keyed by field name; by default
            // Gson leaves null fields out, and the isJsonNull check covers any that appear.
            JsonObject fields = new Gson().toJsonTree(field).getAsJsonObject();
            // Two slots per field, filled in order, so post() reads every pair.
            Object[] keyValues = new Object[fields.size() * 2];
            int i = 0;
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                keyValues[i++] = entry.getKey();
                // getAsString gives the text of a primitive, e.g. 12 becomes "12".
                keyValues[i++] = entry.getValue().isJsonNull() ? null : entry.getValue().getAsString();
            }
            String json = post("channel/postInfo", keyValues);
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformChannelPostResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$channelInfoList$19(long channelId, long maxIndexId, long minIndexId, Subscriber subscriber) {
        try {
            // Both bounds are always sent since they are primitives.
            String json = post("channel/infoList", "channelId", channelId, "maxIndexId", maxIndexId,
                    "minIndexId", minIndexId);
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformPostListResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$channelInfoListV2$20(long channelId, long postId, int mode, int size, Subscriber subscriber) {
        try {
            // Same parser as channelInfoList, so both deliver a PostListVO.
            String json = post("channel/infoListV2", "channelId", channelId, "postId", postId,
                    "mode", mode, "size", size);
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformPostListResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$channelInfoDetail$21(long postId, Subscriber subscriber) {
        try {
            // Delivers the post's data part parsed by transformPostDetailResponse.
            String json = post("channel/infoDetail", "postId", postId);
            data(json);
            deliver(subscriber, mEventEntityJsonMapper.transformPostDetailResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$like$22(long postId, int count, Subscriber subscriber) {
        try {
            // count is sent as its decimal text; the result is the status as a Boolean.
            deliver(subscriber, succeeded(post("channel/like", "postId", postId, "count", count)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$likers$23(long postId, Subscriber subscriber) {
        try {
            String json = post("channel/likers", "postId", postId);
            data(json);
            // The likers list is read from the whole envelope after the status check.
            deliver(subscriber, mEventEntityJsonMapper.transformLikersJson(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$delChannelInfo$24(long postId, Subscriber subscriber) {
        try {
            // Deleting a post reports success or refusal as true or false, not as onError.
            deliver(subscriber, succeeded(post("channel/delInfo", "postId", postId)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$addPlayedCount$25(long postId, Subscriber subscriber) {
        try {
            // Same Boolean pattern as delChannelInfo.
            deliver(subscriber, succeeded(post("channel/addPlayedCount", "postId", postId)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$squarePosts$26(int category, long size, String context, Subscriber subscriber) {
        try {
            String json = post("square/posts", "category", category, "size", size, "context", context);
            data(json);
            // category, size and context go as form fields; a null context is dropped.
            deliver(subscriber, mEventEntityJsonMapper.transformSquarePostsResponse(json).getData());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$postReward$27(String title, String desc, double amount, Subscriber subscriber) {
        try {
            // Long.valueOf parses the data text: "42" gives 42. A null or non-numeric text throws
            // NumberFormatException, which reaches onError.
            deliver(subscriber, Long.valueOf(data(post("reward/post", "title", title, "desc", desc,
                    "amount", amount))));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$rewardList$28(int size, String context, Subscriber subscriber) {
        try {
            // Reward calls pass only the data text to transformResponse, with the target class,
            // unlike the channel calls that pass the whole envelope.
            String data = data(post("reward/list", "size", size, "context", context));
            deliver(subscriber, mEventEntityJsonMapper.transformResponse(data, RewardListVO.class));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$rewardDetailList$29(long rewardId, Subscriber subscriber) {
        try {
            String data = data(post("reward/detail", "rewardId", rewardId));
            // A null data text from data() is handed straight to transformResponse.
            deliver(subscriber, mEventEntityJsonMapper.transformResponse(data, RewardDetailVO.class));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$rewardPostsList$30(long rewardId, int size, String context, Subscriber subscriber) {
        try {
            String data = data(post("reward/posts", "rewardId", rewardId, "size", size, "context", context));
            // rewardId, size and context are sent; a null context is dropped by post().
            deliver(subscriber, mEventEntityJsonMapper.transformResponse(data, RewardPostsVO.class));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$publishedRewardsList$31(int size, String context, Subscriber subscriber) {
        try {
            String data = data(post("reward/published", "size", size, "context", context));
            // Parses into PublishedRewardsVO with the same data-text pattern as rewardList.
            deliver(subscriber, mEventEntityJsonMapper.transformResponse(data, PublishedRewardsVO.class));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    void _lambda$rewardVote$32(long postId, Subscriber subscriber) {
        try {
            // A vote the server refuses is delivered as false.
            deliver(subscriber, succeeded(post("reward/vote", "postId", postId)));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
