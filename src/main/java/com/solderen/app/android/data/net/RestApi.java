/*
 * Declares the app's data operations as one interface, each returning an RxJava 1 Observable that
 * emits its result, from users and channel posts through comments, rewards, events, gifts,
 * payments and bank-account binding. Callers program against these signatures, so any
 * implementation must keep each return type. The interface also holds URL constants derived from
 * one base address.
 */
package com.solderen.app.android.data.net;

import com.teltenex.app.entity.AccountBank;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.ChannelCommentsVO;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelPostData;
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
import com.solderen.app.android.data.entity.EventEntity;
import com.solderen.app.android.data.entity.UserEntity;

import java.util.List;

import rx.Observable;

public interface RestApi {
    /**
     * Both URL constants below are built by concatenating onto this base, so changing it changes
     * them as well.
     */
    String API_BASE_URL = "http://api.example/myapi/";

    String API_URL_GET_USER_LIST = API_BASE_URL + "users.json";
    /**
     * Unlike the list URL, this one ends in a prefix rather than a full file name, so it is not a
     * complete address by itself.
     */
    String API_URL_GET_USER_DETAILS = API_BASE_URL + "user_";

    Observable<List<UserEntity>> userEntityList();
    Observable<UserEntity> userEntityById(final int userId);

    Observable<Boolean> like(long id, int position);

    Observable<List<ChannelEntity>> channelList();
    /**
     * Takes each post field separately; latitude and longitude are long, so coordinates carry no
     * fractional part.
     */
    Observable<ChannelPostData>  postChannelInfo(long channelId, int type, String content, long userId, int count, String title, String image, long latitude, long longitude);
    /**
     * Overload that takes the same post as one PostResouceField object and emits the same
     * ChannelPostData type.
     */
    Observable<ChannelPostData> postChannelInfo(PostResouceField data);
    Observable<Boolean> delChannelInfo(long channelInfoId);
    Observable<PostEntity> channelInfoDetail(long channelInfoId);

    /**
     * Paging uses a page size plus the last comment id as a cursor, and that id is a String here.
     */
    Observable<ChannelCommentsVO> channelCommentList(long channelId, long pagSize, String lastCommentId);

    Observable<List<PostLikeEntity>> likers(long postId);
    Observable<Boolean> addPlayedCount(long id);


    //发红包的接口
    Observable<Long> postReward(String content, String title,double totalPrice);
    /**
     * Pages by page number with a sort key instead of by a last-seen id.
     */
    Observable<RewardListVO> rewardList(int page, String sortType);
    Observable<RewardDetailVO> rewardDetailList(long id);
    Observable<PublishedRewardsVO> publishedRewardsList(int page, String sortType);

    Observable<RewardPostsVO> rewardPostsList(long rewardId, int type, String sortType);


    Observable<List<EventEntity>> eventList(int type, String sortType);
    Observable<Boolean> rewardVote(long eventId);

    Observable<SquareVO> squarePosts(int type, long pagSize, String lastPostId);

    //channel post comment
    Observable<Long> postChannelComment(long channelInfoId, String content);
    Observable<Boolean> delChannelComment(long channelCommentId, long channelInfoId);



    //charge, gifts 接口
    Observable<String> chargeOrderId(int money);
    Observable<Boolean> paidWithOrder(String orderId);
    Observable<List<GiftsEntity>> giftList();
    /**
     * The give type is an int here but a String in giftHistory below, so the two calls do not
     * share one parameter type.
     */
    Observable<GiftHistoryEntity> sendGiftToUser(long userId, long giftId, int num, int giftGiveTypeEnums);
    Observable<List<GiftHistoryEntity>> giftHistory(long userId, String giftGiveTypeEnums);
    Observable<AccountWealthEntity> getAccountAmount(long userId);
    Observable<Boolean> withDraw(long fromUid, long targetUid, String account, String userName);
    Observable<String> getExchangeToRMB(long uid, long amount);

    //有悬赏帖子的接口
    Observable<PostListVO> channelInfoList(long channelId, long pagSize, long lastInfoId);
    /**
     * The cursor is an int here but a long in channelInfoList above, and this version adds an int
     * sort type.
     */
    Observable<PostListVO> channelInfoListV2(long channelId, long pagSize, int lastInfoId, int sortType);

    //绑定银行卡
    Observable<Boolean> bindAccountBank(String accountCode, String beneficiaryName, String bankName);
    Observable<AccountBank> getAccountBank();
}
