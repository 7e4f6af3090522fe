/*
 * Implements the channel-square repository contract by handing every call to a
 * ChannelSquareDataStore obtained from the injected EventDataStoreFactory's
 * createChannelSquareCloudDataStore. Each method asks the factory for a store at call time,
 * forwards its arguments unchanged and returns the store's Observable as-is. No mapping, caching,
 * retry or thread scheduling is added at this layer. The only state is the factory reference, set
 * once by the injected constructor, so the methods have no required call order.
 */
package com.solderen.app.android.data.repository;

import com.teltenex.app.entity.ChannelCommentsVO;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostLikeEntity;
import com.teltenex.app.entity.PostListVO;
import com.teltenex.app.entity.PostResouceField;
import com.teltenex.app.entity.PublishedRewardsVO;
import com.teltenex.app.entity.RewardDetailVO;
import com.teltenex.app.entity.RewardListVO;
import com.teltenex.app.entity.RewardPostsVO;
import com.teltenex.app.entity.SquareVO;
import com.solderen.app.android.data.repository.datasource.ChannelSquareDataStore;
import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;
import com.solderen.app.android.domain.repository.ChannelSquareRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * A single shared instance per injection scope is workable because the only field is final and
 * never changes after construction.
 */
@Singleton
public class ChannelSquareDataRepository implements ChannelSquareRepository {

    /**
     * The only dependency, and only its createChannelSquareCloudDataStore method is used, so
     * replacing the factory changes where all channel-square data comes from.
     */
    private final EventDataStoreFactory eventDataStoreFactory;

    /**
     * Constructs a {@link ChannelSquareDataRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     */
    @Inject
    public ChannelSquareDataRepository(EventDataStoreFactory dataStoreFactory) {
        // No null check is made, so a null factory would only surface as a NullPointerException on
        // the first repository call, not at construction.
        this.eventDataStoreFactory = dataStoreFactory;
    }

    @Override
    public Observable<List<ChannelEntity>> channelList() {
        // The store is requested on every call rather than kept in a field, so each operation uses
        // whatever the factory returns at that moment.
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // The store's Observable is handed back directly, so its emissions and errors reach the
        // subscriber exactly as the store produces them.
        return channelSquareDataStore.channelList();
    }

    @Override
    public Observable<Long> postChannelComment(long channelId, String content) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // The emitted Long comes straight from the store and is not interpreted here.
        return channelSquareDataStore.postChannelComment(channelId, content);
    }

    @Override
    public Observable<Boolean> delChannelComment(long id, long uid) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.delChannelComment(id, uid);
    }

    @Override
    public Observable<ChannelCommentsVO> channelCommentList(long uid, long pageSize, String context) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // pageSize and context are forwarded without validation, so a zero, negative or null value
        // reaches the store as given.
        return channelSquareDataStore.channelCommentList(uid, pageSize, context);
    }

    @Override
    public Observable<ChannelPostData> postChannelInfo(long channelId, int type, String title, long duration, int resourceType, String coverUrl, String hashTag, long referenceCmtId, long forwardSourceId) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // All nine arguments are forwarded in declaration order; four of them are long and three
        // are String, so swapping two of the same type at a call site still compiles but sends
        // wrong values.
        return channelSquareDataStore.postChannelInfo(channelId, type, title, duration, resourceType, coverUrl, hashTag, referenceCmtId, forwardSourceId);
    }

    @Override
    public Observable<ChannelPostData> postChannelInfo(PostResouceField postResouceField) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // This single-object overload resolves to the store's matching one-argument method, not to
        // the nine-argument form above.
        return channelSquareDataStore.postChannelInfo(postResouceField);
    }

    @Override
    public Observable<PostListVO> channelInfoList(long channelId, long pageSize, long uid) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.channelInfoList(channelId, pageSize, uid);
    }

    @Override
    public Observable<PostListVO> channelInfoListV2(long channelId, long uid, int type, int pageSize) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // The argument order differs from channelInfoList: uid comes before type and pageSize
        // here, and pageSize is an int rather than a long.
        return channelSquareDataStore.channelInfoListV2(channelId, uid, type, pageSize);
    }

    @Override
    public Observable<PostEntity> channelInfoDetail(long id) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.channelInfoDetail(id);
    }

    @Override
    public Observable<Boolean> like(long id, int type) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.like(id, type);
    }

    @Override
    public Observable<List<PostLikeEntity>> likers(long id) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.likers(id);
    }

    @Override
    public Observable<Boolean> delChannelInfo(long id) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.delChannelInfo(id);
    }

    @Override
    public Observable<Boolean> addPlayedCount(long id) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.addPlayedCount(id);
    }

    @Override
    public Observable<SquareVO> squarePosts(int type, long pageSize, String context) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.squarePosts(type, pageSize, context);
    }

    @Override
    public Observable<Long> postReward(String title, String desc, double amount) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // amount is a double and is passed on without rounding or range checks.
        return channelSquareDataStore.postReward(title, desc, amount);
    }

    @Override
    public Observable<RewardListVO> rewardList(int pageSize, String context) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.rewardList(pageSize, context);
    }

    @Override
    public Observable<RewardDetailVO> rewardDetailList(long id) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.rewardDetailList(id);
    }

    @Override
    public Observable<RewardPostsVO> rewardPostsList(long id, int pageSize, String context) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        // id, pageSize and context keep their order through to the store; nothing is defaulted
        // when context is null.
        return channelSquareDataStore.rewardPostsList(id, pageSize, context);
    }

    @Override
    public Observable<PublishedRewardsVO> publishedRewardsList(int pageSize, String context) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.publishedRewardsList(pageSize, context);
    }

    @Override
    public Observable<Boolean> rewardVote(long id) {
        final ChannelSquareDataStore channelSquareDataStore = eventDataStoreFactory.createChannelSquareCloudDataStore();
        return channelSquareDataStore.rewardVote(id);
    }
}
