/*
 * Shows one channel's feed of posts in a vertical list that pages in both directions, keeps at
 * most one post's video active, and lets the viewer follow the owner, like, share, report, reply
 * to comments and open profiles, images, calls and links. The getInstance factories choose a start
 * post, and initData asks ChannelPresenter for the first page. Presenter callbacks such as
 * ChannelInfoListDone, ChannelInfoDetailDone, ChannelPostDeleteDone and postChannelInfoDone fill
 * the adapter and move the min/max anchors. Pull-to-refresh fetches the page before the first
 * shown post and prepends it, while reaching the end fetches the page after the last one. EventBus
 * events and the FindPresenter callback drive deletion, reporting, replies and local conversation
 * updates, with database work run on RxJava's io scheduler and results handled on the main thread.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ImagePreviewActivity;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.activities.ShowChannelCommentsActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.ChannelVOAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.SenderConversationAdapter;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.event.AddConversationEvent;
import com.teltenex.app.android.event.CancelConversationEvent;
import com.teltenex.app.android.event.ChannelPostDelEvent;
import com.teltenex.app.android.event.ChannelPostReportEvent;
import com.teltenex.app.android.event.CompletedPublishForShareEvent;
import com.teltenex.app.android.event.LikeEvent;
import com.teltenex.app.android.event.ReplyCommentEvent;
import com.teltenex.app.android.event.UpdateConversationStatusEvent;
import com.teltenex.app.android.event.VideoPlayerEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ChannelPresenter;
import com.teltenex.app.android.mvp.presenters.ExtraApiPresenter;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.IChannelView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.ui.widget.MyLinearLayoutManager;
import com.teltenex.app.android.utils.ButtonUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.CommonUtil;
import com.teltenex.app.android.utils.LikeUtils;
import com.teltenex.app.android.views.custom_views.AutoHeightLayoutManager;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.teltenex.app.entity.ChannelCommentEntity;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelEntityResponse;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostLikeEntity;
import com.teltenex.app.entity.PostListVO;
import com.teltenex.app.entity.ResourceInfo;
import com.teltenex.model.entities.ChannelVideoListEntity;
import com.facebook.common.logging.FLog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.universalvideoview.UniversalVideoView;
import com.lormelio.videolist.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lormelio.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.lormelio.videolist.visibility.items.ListItemData;
import com.lormelio.videolist.visibility.scroll.ItemsPositionGetter;
import com.lormelio.videolist.visibility.scroll.RecyclerViewItemPositionGetter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements IChannelView so ChannelPresenter can deliver its results here, and OnRefreshListener
 * for the swipe layout. Fields annotated with InjectView must stay non-private because the view
 * injector assigns them directly.
 */
public class FragmentChannel extends MVPBaseFragment implements IChannelView, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.recycler_popular_movies)
    AutofitRecyclerView recyclerPopularMovies;

    /**
     * Sender conversation list, loaded only for the channel owner and shown only when
     * loadSenderConversation finds entries.
     */
    @InjectView(R.id.tmessage_lv)
    RecyclerView tmessage_lv;


    @InjectView(R.id.activity_movies_progress)
    ProgressBar activityMoviesProgress;

    @InjectView(R.id.loading_view)
    RelativeLayout loadingView;

    /**
     * Toggled by ChannelInfoListDone, ChannelPostDeleteDone and ChannelInfoDetailDone to reflect
     * whether the feed has any items.
     */
    @InjectView(R.id.empty_msg_tip_tv)
    View emptyMsgTipTv;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    @InjectView(R.id.avatarIcon_iv)
    CircularImageView avatarIconIv;

    @InjectView(R.id.nick_name_iv)
    TextView nickNameIv;

    @InjectView(R.id.add_like)
    TextView addLike;

    /**
     * Follow bar, hidden in initUI and shown at most once by ChannelInfoListDone, when the viewer
     * does not follow the owner and is not the owner.
     */
    @InjectView(R.id.container_channel_like)
    View containerChannelLike;

    @InjectView(R.id.avatarIcon_comment_iv)
    CircularImageView mAvatarIconCommentIv;

    @InjectView(R.id.nickname_comment_tv)
    TextView mNicknameCommentTv;

    @InjectView(R.id.comment_tv)
    TextView mCommentTv;

    @InjectView(R.id.post_et)
    EditText mPostEt;

    @InjectView(R.id.btn_post_tv)
    TextView mBtnPostTv;

    /**
     * Reply panel, shown by a ReplyCommentEvent and hidden again by postChannelInfoDone.
     */
    @InjectView(R.id.reply_content_wrap)
    LinearLayout mReplyContentWrap;

    private Activity mActivity;
    private Context mContext;
    /**
     * Owner nickname and uid are filled only when the follow bar is shown; openUserInfo does
     * nothing while mOwnerUid is still 0.
     */
    private String nickname = "";
    private long mOwnerUid = 0;
    private ShareSociailizeController mShareSociailzeController;
    /**
     * Set from the is_owner argument; decides whether the sender conversation list loads, and is
     * passed to every share call.
     */
    private boolean isChannelOwner = false;
    /**
     * Feed items. This list object is passed both to the video calculator in onCreateView and to
     * the adapter in initUI, and releaseVideo indexes it with the calculator's item index.
     */
    private List<ChannelVideoListEntity> mPublicMovieList = new ArrayList<>();
    private List<SenderConversation> mConversationList = new ArrayList<>();

    private ChannelVOAdapter mPublicStoryAdapter;
    private SenderConversationAdapter mConversationAdapter;
    private MyLinearLayoutManager mLinearLayoutManager;
    private FindPresenter mFindPresenter;
    /**
     * True until the first non-empty page arrives. While true, idle scrolling never triggers
     * paging, and ChannelInfoListDone sets both anchors from the page.
     */
    private boolean isFirstLoadingPage= true;
    /**
     * Page size sent with every list request.
     */
    private final int PAGE_COUNT = 20;
    private long channelId;
    /**
     * Anchors of the loaded range: min is the first post of the earliest page, max the last post
     * of the latest. Upward requests send currentMinPostId and downward ones currentMaxPostId.
     * onRefresh treats currentMinIndexId <= 0 as nothing above to load, so before the first page
     * arrives pull-to-refresh only stops the spinner.
     */
    private long currentMinIndexId = 0;
    private long currentMinPostId = 0;
    private long currentMaxIndexId = 0;
    private long currentMaxPostId = 0;
    /**
     * Scratch values from the last idle scroll, used only for the end-of-list check.
     */
    private int pastVisiblesItems;
    private int totalItemCount;
    private int visibleItemCount;

    /**
     * Whether the last downward or upward page returned posts; once a flag is false, that
     * direction stops requesting.
     */
    private boolean hasMoreMax = true;
    private boolean hasMoreMin = true;
    /**
     * Direction of the request in flight, cleared at the end of ChannelInfoListDone and in
     * showErrorMessage. refreshHasMareMax starts true, so the first page's response goes through
     * the downward branch and sets hasMoreMax. The scroll listener requests nothing while either
     * flag is set.
     */
    private boolean refreshHasMareMin = false;
    private boolean refreshHasMareMax = true;
    /**
     * Mode codes sent to channelInfoListV2: up for pull-to-refresh, down for reaching the end,
     * middle when opened on a given post, new when opened without one.
     */
    private final int MODE_UP = 1;
    private final int MODE_DOWN = 2;
    private final int MODE_MIDDLE =3;
    private final int MODE_NEW = -1;
    /**
     * Starts as MODE_NEW and is reassigned by getBundle before the first request.
     */
    private int mode = -1;
    private String videoUrl = "";

    private String channelName;
    private ChannelEntity channelEntity;

    /**
     * Injected by initInjector and attached to this view in initUI; it carries every list, detail,
     * delete and post request.
     */
    @Inject
    ChannelPresenter channelPresenter;
    /**
     * Avatar image options built in initUI: a placeholder while loading, memory and disk caching,
     * EXIF orientation, sampled decoding and RGB_565 bitmaps.
     */
    private DisplayImageOptions options;

    public LinearLayout getReplyContentWrap() {
        return mReplyContentWrap;
    }


    public SingleListViewItemActiveCalculator getCalculator() {
        return mCalculator;
    }

    /**
     * Stops the video of the item the calculator considers active and shows its cover and centre
     * play button again, so another screen or post does not play over it. Returns quietly when no
     * calculator exists yet, no item is active, or the active item has no view.
     */
    public void releaseVideo() {
        if (mCalculator == null) {
            return;
        }
        ListItemData listItemData = mCalculator.getmCurrentItem();
        if (listItemData == null || listItemData.getView() == null) {
            return;
        }
        int index = listItemData.getIndex();
        // The calculator's index is used directly as a position in mPublicMovieList, so both must
        // describe the same items in the same order.
        ChannelVideoListEntity entity = mPublicMovieList.get(index);
        UniversalVideoView videoView = entity.getVideoView();
        if(videoView!=null) {
            videoView.stopPlayback();
            videoView.getMediaController().getVideoCover().setVisibility(View.VISIBLE);
            videoView.getMediaController().getCenterPlayButton().setVisibility(View.VISIBLE);
        }
    }
    public List<ChannelVideoListEntity> getPublicMovieList() {
        return mPublicMovieList;
    }

    /**
     * Opens the feed on postId; a postId above 0 makes getBundle choose MODE_MIDDLE.
     */
    public static FragmentChannel getInstance(long channelId, String channelName, long postId, long indexId, boolean isOowner) {
        FragmentChannel frag = new FragmentChannel();
        Bundle args = new Bundle();
        args.putLong("channel_id", channelId);
        args.putString("channel_name", channelName);
        args.putLong("index_id", indexId);
        args.putLong("post_id", postId);
        args.putBoolean("is_owner", isOowner);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Without post_id the argument reads back as 0, so getBundle switches to MODE_NEW and sets
     * currentMaxIndexId to -1.
     */
    public static FragmentChannel getInstance(long channelId, String channelName, long indexId, boolean isOowner) {
        FragmentChannel frag = new FragmentChannel();
        Bundle args = new Bundle();
        args.putLong("channel_id", channelId);
        args.putString("channel_name", channelName);
        args.putLong("index_id", indexId);
        args.putBoolean("is_owner", isOowner);
        frag.setArguments(args);
        return frag;
    }

    /**
     * A null entity leaves only is_owner set, so channel_id and post_id read back as 0 and the
     * feed opens in MODE_NEW.
     */
    public static FragmentChannel getInstance(PostEntity entity, boolean isOowner) {
        FragmentChannel frag = new FragmentChannel();
        Bundle args = new Bundle();
        if (entity != null) {
            args.putLong("channel_id", entity.getChannelId());
            args.putString("channel_name", entity.getNickName());
            args.putLong("index_id", entity.getIndexId());
            args.putLong("post_id", entity.getPostId());
        }
        args.putBoolean("is_owner", isOowner);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The video calculator is created here over mPublicMovieList, because the scroll listener and
     * releaseVideo both use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_channel, container, false);
        ButterKnife.inject(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
        mCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mPublicMovieList);
        return view;
    }

    /**
     * Registers with EventBus in onCreate, so the onEvent methods below receive posts from then
     * until onDestroy. FindPresenter reports follow results through mUICallBackView.
     */
    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        mFindPresenter = new FindPresenter(getContext(), mUICallBackView);
        EventBus.getDefault().register(this);
    }

    /**
     * Stops the follow presenter and the share controller, drops the controller reference and
     * unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        mFindPresenter.stop();
        if (mShareSociailzeController != null) {
            mShareSociailzeController.stop();
            mShareSociailzeController = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the keys written by getInstance. A positive post_id anchors the first request on that
     * post in MODE_MIDDLE. Otherwise currentMaxIndexId becomes -1 and mode MODE_NEW: with post_id
     * 0, initData sends channelInfoListV2(channelId, 0, -1, 20).
     */
    @Override
    public void getBundle(Bundle bundle) {
        channelId = bundle.getLong("channel_id");
        currentMaxIndexId = bundle.getLong("index_id");
        channelName = bundle.getString("channel_name");
        isChannelOwner = bundle.getBoolean("is_owner");
        currentMaxPostId = bundle.getLong("post_id");
        if(currentMaxPostId>0){
            mode = MODE_MIDDLE;
        }else{
            currentMaxIndexId = -1;
            mode = MODE_NEW;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.comments_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the same comments intent as the menu action, passing owner uid 0 when the channel has
     * not loaded yet.
     */
    public Intent getChannelCommentsIntent() {
        Intent intent = ShowChannelCommentsActivity.getCallingIntent(mFragmentComponent.getActivity(), channelId, channelName,channelEntity!=null ? channelEntity.getOwner():0);
        return intent;
    }

    /**
     * The comment action opens the channel comments screen through the hosting activity with
     * request code 100 and a slide-in animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_comment_menu:
                Intent intent = ShowChannelCommentsActivity.getCallingIntent(mFragmentComponent.getActivity(), channelId, channelName,channelEntity!=null ? channelEntity.getOwner():0);
                mFragmentComponent.getActivity().startActivityForResult(intent, 100);
                mFragmentComponent.getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before initUI, so that channelPresenter exists when it is attached; it also hands
     * the presenter to the base class as mIPresenter.
     */
    @Override
    public void initInjector() {
        mFragmentComponent.inject(this);
        mIPresenter=channelPresenter;
    }

    /**
     * Wires both lists. The feed uses MyLinearLayoutManager, the item click listener and a
     * position getter for the video calculator. The sender list uses an auto-height manager with a
     * fixed size.
     */
    @Override
    public void initUI(View view) {
        mActivity = getActivity();
        mContext = getActivity();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_large)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        mShareSociailzeController = new ShareSociailizeController(mFragmentComponent.getActivity());
        mPublicStoryAdapter = new ChannelVOAdapter(mPublicMovieList);
        mPublicStoryAdapter.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
        mLinearLayoutManager = new MyLinearLayoutManager(getContext());
        recyclerPopularMovies.setLayoutManager(mLinearLayoutManager);
        recyclerPopularMovies.setItemAnimator(new DefaultItemAnimator());
        recyclerPopularMovies.setAdapter(mPublicStoryAdapter);
        recyclerPopularMovies.setItemAnimator(new DefaultItemAnimator());
        containerChannelLike.setVisibility(View.GONE);
        // The position getter lets the calculator read the feed's child views through the same
        // layout manager that the paging check uses.
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(mLinearLayoutManager, recyclerPopularMovies);
        mPostEt.addTextChangedListener(mTextWatcher);
        mConversationAdapter = new SenderConversationAdapter(mConversationList);
        mConversationAdapter.setmSenderList(true);

        AutoHeightLayoutManager mgr = new AutoHeightLayoutManager(mActivity);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        tmessage_lv.setLayoutManager(mgr);
        tmessage_lv.setAdapter(mConversationAdapter);
        tmessage_lv.setHasFixedSize(true);
        tmessage_lv.setItemAnimator(new DefaultItemAnimator());
        // Attached last, after every view and adapter exists, because presenter callbacks touch
        // them.
        channelPresenter.attachView(this);
    }

    /**
     * Shows the full-screen loader, which ChannelInfoListDone hides, and requests the first page
     * anchored on currentMaxPostId.
     */
    @Override
    public void initData() {
        loadingView.setVisibility(View.VISIBLE);
        channelPresenter.channelInfoListV2(channelId, currentMaxPostId, mode, PAGE_COUNT);
        if (isChannelOwner){
            loadSenderConversation();
        }
    }

    @Override
    public void initListener(View view) {
        // The scroll listener drives both video activation and downward paging.
        recyclerPopularMovies.addOnScrollListener(recyclerScrollListener);
        addLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Following needs the loaded channel. The button flips to its followed label at
                // once, and the server result arrives later in mUICallBackView.onCompleted.
                if (channelEntity != null) {
                    mFindPresenter.executeAddFollow(String.valueOf(mOwnerUid));
                    SyncHelper.getInstance().addChannelConversition(channelEntity);
                    MobclickAgent.onEvent(mActivity,"channel_follow");
                    addLike.setEnabled(false);
                    addLike.setText("已关注");
                } else {
                    addLike.setEnabled(true);
                    addLike.setText("+关注");
                    CommonHelper.display(mActivity, "关注失败.");
                }

            }
        });

        recyclerPopularMovies.setVisibility(View.VISIBLE);
        emptyMsgTipTv.setVisibility(View.GONE);
        swipeLayout.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh loads the page before the first shown post. It stops at once when the top
     * was already reached, an upward request is in flight, or no page has set currentMinIndexId
     * yet. Otherwise it marks the upward direction, clears the downward flag and requests with
     * currentMinPostId in MODE_UP.
     */
    @Override
    public void onRefresh() {
        //如果currentMinIndex等于0, 则已加载完, 新数据为空, 无需再拉取新数据
        if (!hasMoreMin||refreshHasMareMin || currentMinIndexId <= 0 ) {
            // The anchors and hasMoreMin are left as they are, so a later pull can still load
            // earlier posts.
            swipeLayout.setRefreshing(false);
        } else {
            refreshHasMareMin = true;
            refreshHasMareMax = false;
            swipeLayout.setRefreshing(true);
            mode = MODE_UP;
            channelPresenter.channelInfoListV2(channelId, currentMinPostId, mode, PAGE_COUNT);
        }
    }



    @Override
    public String getPageName() {
        return "fragment_channel";
    }

    /**
     * Clears the injected view fields through the injector's reset, and unregisters from EventBus
     * as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Share sheet for an existing post; the title is passed as both the title and the text.
     */
    private void sharePost(String postId, String channelId, String title, String imageCoverUrl) {
        mShareSociailzeController.shareToSocializeV2(postId, channelId, imageCoverUrl, title, title ,isChannelOwner);
    }

    /**
     * Same as sharePost, but through the publish variant; it is used right after the viewer
     * publishes a post.
     */
    private void sharePublishPost(String postId, String channelId, String title, String imageCoverUrl) {
        mShareSociailzeController.shareToSocializeForPublishV2(postId, channelId, imageCoverUrl, title, title ,isChannelOwner);
    }

    /**
     * Besides the toast, it stops the spinner and clears both direction flags, so the next scroll
     * or refresh can request again. Follow errors also pass through here and reset the same flags.
     */
    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(mActivity, message);
        swipeLayout.setRefreshing(false);
        refreshHasMareMin = false;
        refreshHasMareMax = false;
    }

    @Override
    public void ChannelLikersDone(List<PostLikeEntity> data) {

    }

    @Override
    public void ChannelListDetailDone(List<ChannelEntity> data) {

    }

    /**
     * Removes the row only when the server confirmed the deletion; position comes from the
     * caller's adapter lookup.
     */
    @Override
    public void ChannelPostDeleteDone(int position, boolean data) {
        if (data) {
            mPublicStoryAdapter.getMovieList().remove(position);
            mPublicStoryAdapter.notifyItemRemoved(position);
            if (mPublicMovieList.size() == 0) {
                emptyMsgTipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void ChannelAddPlayedCountDone(boolean data) {

    }

    public void onEventMainThread(VideoPlayerEvent event) {
        if (!event.isPlayStatus()) {
        }

    }

    /**
     * Handles every page response. It prepends when the upward flag is set and appends otherwise,
     * then picks a scroll target and moves the anchors. The first page sets both anchors from the
     * page's ends, upward pages move the min anchor, and downward pages move the max anchor.
     */
    @Override
    public void ChannelInfoListDone(PostListVO data) {
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        channelEntity = data.getChannel();
        if(data.getPosts()!=null && data.getPosts().size()>0) {
            // The follow bar appears once, and only when the viewer does not follow the owner and
            // the owner uid differs from the uid stored under extra_uid.
            if (!data.isFollowChannelOwner()&&containerChannelLike.getVisibility()==View.GONE &&data.getChannel().getOwner()!=PreferenceUtils.getLong("extra_uid", 0L)){
                containerChannelLike.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(data.getChannel().getOwnerAvatarUrl() + "@!80-80", avatarIconIv, options);
                nickNameIv.setText(data.getChannel().getOwnerNickName()+"的日常");
                nickname = data.getChannel().getOwnerNickName();
                mOwnerUid = data.getChannel().getOwner();
            }
            if (refreshHasMareMin) {
                mPublicStoryAdapter.appendFirstMovies(data.getPosts());
            } else {
                mPublicStoryAdapter.appendMovies(data.getPosts());
            }
             int position =0;
            // On the first page, scroll to the requested post when one was given, otherwise to the
            // last post of the page.
            if(isFirstLoadingPage) {
                if(currentMaxPostId>0) {
                    position = mPublicStoryAdapter.getCurrentPostIdPosition(currentMaxPostId);
                }else{
                    position =data.getPosts().size()-1;
                }
                // Anchors come from the page ends: a first page holding posts 101 to 120 in that
                // order sets min post 101 and max post 120.
                currentMaxIndexId = data.getPosts().get(data.getPosts().size() - 1).getIndexId();
                currentMaxPostId = data.getPosts().get(data.getPosts().size() - 1).getPostId();
                currentMinIndexId = data.getPosts().get(0).getIndexId();
                currentMinPostId = data.getPosts().get(0).getPostId();
            }

            // After a prepend, scroll to where the previous first post now sits, so the view stays
            // on it. The min anchor then moves to this page's first post.
            if (refreshHasMareMin) {
                position = mPublicStoryAdapter.getCurrentPostIdPosition(currentMinPostId);
                currentMinIndexId = data.getPosts().get(0).getIndexId();
                currentMinPostId = data.getPosts().get(0).getPostId();
            } else if (refreshHasMareMax) {
                if(!isFirstLoadingPage) {
                    position = -1;
                }
                currentMaxIndexId = data.getPosts().get(data.getPosts().size() - 1).getIndexId();
                currentMaxPostId = data.getPosts().get(data.getPosts().size() - 1).getPostId();
            }

            if (position >= 0) {
                mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
            isFirstLoadingPage = false;
        }else {
            CommonHelper.display(mActivity, "没有更多动态了.");
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }

        // The empty tip follows the adapter count after every response, including empty pages.
        if (mPublicStoryAdapter.getItemCount() > 0) {
            emptyMsgTipTv.setVisibility(View.GONE);
        } else {
            emptyMsgTipTv.setVisibility(View.VISIBLE);
        }
        // Only the direction that was requested learns whether more posts exist. A downward page
        // with 0 posts sets hasMoreMax false, and the scroll listener stops asking.
        if(refreshHasMareMax){
            if(data.getPosts().size()>0){
                hasMoreMax = true;
            }else{
                hasMoreMax = false;
            }
        }else if(refreshHasMareMin){
            if(data.getPosts().size()>0){
                hasMoreMin = true;
            }else{
                hasMoreMin = false;
            }
        }
        // Clearing both flags lets the scroll listener and onRefresh request again.
        refreshHasMareMax=false;
        refreshHasMareMin=false;

    }

    @Override
    public void postChannelInfoDone(boolean data) {
    }

    @Override
    public void ChannelInfoLikeDone(boolean data, long postId) {

    }

    /**
     * Tracks scrolling for video activation and downward paging.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            try {
                // Lets the calculator pick the active video item while scrolling. Its exceptions
                // are printed and ignored so scrolling is not interrupted.
                mCalculator.onScrolled(mItemsPositionGetter, mScrollState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stored for the calculator calls made in onScrolled.
            mScrollState = newState;

            //仅在首次加载完成后且滚动停止时处理
            if (isFirstLoadingPage || newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // Recomputes the active item once more at rest, but only when the adapter has items.
            if (mPublicStoryAdapter != null && mPublicStoryAdapter.getMovieList() != null && !mPublicStoryAdapter.getMovieList().isEmpty()) {
                try {
                    mCalculator.onScrolled(mItemsPositionGetter, mScrollState);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (recyclerPopularMovies != null) {
                visibleItemCount = recyclerPopularMovies.getLayoutManager().getChildCount();
                totalItemCount = recyclerPopularMovies.getLayoutManager().getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) recyclerPopularMovies.getLayoutManager()).findFirstVisibleItemPosition();

                // The end is reached when the visible children plus the first visible position
                // cover all items: 3 visible from position 17 with 20 items gives 20 >= 20. A
                // downward request is then sent only if neither direction is flagged, the
                // presenter is idle and the last downward page was not empty.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if(!refreshHasMareMin&&!refreshHasMareMax) {
                        if (!channelPresenter.isLoading()) {
                            if (hasMoreMax) {
                                mode = MODE_DOWN;
                                refreshHasMareMax = true;
                                channelPresenter.channelInfoListV2(channelId, currentMaxPostId, mode, PAGE_COUNT);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Clicks carry an action code from the adapter. Each case below handles one kind of click on
     * the row at position.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            ChannelVideoListEntity story = mPublicStoryAdapter.getMovieList().get(position);
            final PostEntity postEntity = story.getEntity();
            switch (action) {
                // Case 2 opens the post author's profile.
                case 2:
                    Intent intent = new Intent(mActivity, ShowUserProfileActivity.class);
                    intent.putExtra("extra_uid", story.getEntity().getUid());
                    intent.putExtra("extra_nick_name", story.getEntity().getNickName());
                    mActivity.startActivityForResult(intent, 0);
                    mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    break;
                // Case 3 plays the like animation, records one like locally and raises the shown
                // count. Empty text or a value below 1 counts as 0, so "" becomes 1 and "5"
                // becomes 6. The cached post's likedCount is raised by one as well.
                case 3:
                    MobclickAgent.onEvent(mActivity,"channel_like");
                    feedbackLike(view, story.getEntity().getPostId());
                    TextView tv = (TextView) view.findViewById(R.id.likeCount_tv);
                    if (tv != null) {
                        String val = tv.getText().toString();
                        if ("".equals(val) || Long.parseLong(val) < 1) {
                            val = "0";
                        }
                        long new_val = Long.parseLong(val) + 1;
                        tv.setText(String.valueOf(new_val));
                        tv.setVisibility(View.VISIBLE);
                        // add local
                        if (postEntity != null) {
                            Long likeCount = postEntity.getLikedCount();
                            postEntity.setLikedCount(likeCount + 1);
                        }

                    }
                    break;
                // Case 4 shares the post, using its content as the title and the item's cover
                // image.
                case 4:
                    sharePost(String.valueOf(story.getEntity().getPostId()), String.valueOf(channelId), story.getEntity().getContent(), story.getCoverUrl());

                    break;
                // Case 6 stops the active video and opens the profile of the referenced comment's
                // author, only when that uid is non-zero.
                case 6:
                    releaseVideo();
                    long uid = story.getEntity().getReferenceCmtBody().getUid();
                    if (uid != 0) {
                        String nickname = story.getEntity().getReferenceCmtBody().getNickName();
                        Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
                        intentUserProfile.putExtra("extra_uid", uid);
                        intentUserProfile.putExtra("extra_nick_name", nickname);
                        mActivity.startActivityForResult(intentUserProfile, 0);
                        mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    }
                    break;
                // Case 8 stops the active video and opens the call screen as an outgoing replay of
                // the post's audio. The call is built from the post's duration, URL, creation time
                // and author.
                case 8:
                    releaseVideo();
                    AudioCallConversation audioCallConversation = new AudioCallConversation();
                    audioCallConversation.setAudioDruation((int) postEntity.getResourceDuration());
                    audioCallConversation.setStatus(1);
                    audioCallConversation.setType("audio");
                    audioCallConversation.setCreateDateTime(postEntity.getCreateTime());
                    audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
                    audioCallConversation.setAudioUrl(postEntity.getResourceUrl());
                    audioCallConversation.setUserName(postEntity.getNickName());
                    audioCallConversation.setTalker(postEntity.getUid());
                    audioCallConversation.setAvatarUrl(postEntity.getAvatarUrl());
                    audioCallConversation.setContent("");
                    audioCallConversation.setReserved("");
                    Intent intentCall = new Intent(mContext, ReceivedCallActivity.class);
                    intentCall.putExtra("audio_call", audioCallConversation);
                    intentCall.putExtra("is_stranger", false);
                    intentCall.putExtra("recall_again", true);
                    intentCall.putExtra("reply_status", 0);
                    intentCall.putExtra("reference_id", 0L);
                    intentCall.putExtra("audio_message", 0L);
                    intentCall.putExtra("event_id", 0L);
                    intentCall.putExtra("audio_direction", "dail_out");
                    intentCall.putExtra("is_sender", 1);
                    startActivity(intentCall);
                    mActivity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                    break;
                // Case 9 stops the active video and previews the post's single image. Width and
                // height are set only when the post carries a non-empty resourceInfo JSON string,
                // which is parsed with Gson.
                case 9:
                    releaseVideo();
                    Intent intentImage = new Intent(getContext(), ImagePreviewActivity.class);
// 启动的时候，传入的参数
                    intentImage.putExtra("selected_image_position", 0);
                    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                    ImageItem item = new ImageItem();
                    item.path = postEntity.getResourceUrl();
                    String resourceInfoString = postEntity.getResourceInfo();
                    if (resourceInfoString != null && resourceInfoString.equals("") == false) {
                        Gson gson = new Gson();
                        ResourceInfo resourceInfo = gson.fromJson(resourceInfoString, ResourceInfo.class);
                        item.width = resourceInfo.getResourceWidth();
                        item.height = resourceInfo.getResourceHeight();
                    }
                    images.add(item);
                    intentImage.putExtra("extra_image_items", images);
                    startActivityForResult(intentImage, 1003);
                    break;
                // Case 7 stops the active video and extracts a URL from the post's outside link
                // with CommonUtil.matchUrl. When a match is found, it hands the URL to any app
                // that can view it.
                case 7:
                    releaseVideo();
                    String outsideLink = story.getEntity().getOutsideLink();
                    String newUrl = CommonUtil.matchUrl(outsideLink);
                    String matchUrl = CommonUtil.matchUrl(outsideLink);
                    if (matchUrl != null) {
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                        startActivity(intentUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ItemsPositionGetter mItemsPositionGetter;
    private SingleListViewItemActiveCalculator mCalculator;

    private int mScrollState;


    /**
     * Plays the like animation on the clicked view and stores one like for the post. Any exception
     * while building or queuing the like is swallowed.
     */
    private void feedbackLike(View view, long postId) {
        LikeUtils.likeAnimation(getActivity(), view);
        try {
            final LikeEvent likeEvent = new LikeEvent();
            likeEvent.setLikeCounter(1);
            likeEvent.setEventId(postId);
            addPostLike(likeEvent);
        } catch (Exception e) {

        }
    }

    /**
     * Creates or updates the local conversation for a channel on the io scheduler, then posts
     * AddConversationEvent on the main thread. Both new and existing entries get unread count 1,
     * reserved "0", the channel icon and title, the last post's content or a fixed placeholder,
     * and the channel's last update time. Errors are dropped silently.
     */
    private void addChannelConversation(ChannelEntity channelEntity) {

        Observable.just(channelEntity).map(new Func1<ChannelEntity, Conversation>() {
            @Override
            public Conversation call(ChannelEntity entity) {
                Conversation channelConversation = SyncHelper.getInstance().getConversation(entity.getId());
                String defaultTitle = "频道主尚未发布任何内容耶...";
                if (channelConversation == null) {
                    channelConversation = new Conversation();
                    // A new entry also needs a conversation id from Storage, and is typed video
                    // with status 0 and isSend 0.
                    String conversationId = Storage.createConversation(String.valueOf(entity.getId()));
                    channelConversation.setId(entity.getId());
                    channelConversation.setType("video");
                    channelConversation.setIsSend(0);
                    channelConversation.setConversationId(conversationId);
                    channelConversation.setStatus(0);
                    channelConversation.setTalker(entity.getId());
                    channelConversation.setAvatarUrl(entity.getIconUrl());
                    channelConversation.setUserName(entity.getTitle());
                    channelConversation.setContent(entity.getLastPost() != null ? entity.getLastPost().getContent() : defaultTitle);
                    channelConversation.setUnReadCount(1);
                    channelConversation.setReserved("0");
                    channelConversation.setLastUpdatetime(entity.getLastUpdateTime());
                    SyncHelper.getInstance().insertConversation(channelConversation);
                } else {
                    channelConversation.setAvatarUrl(entity.getIconUrl());
                    channelConversation.setUserName(entity.getTitle());
                    channelConversation.setContent(entity.getLastPost() != null ? entity.getLastPost().getContent() : defaultTitle);
                    channelConversation.setUnReadCount(1);
                    channelConversation.setReserved("0");
                    channelConversation.setLastUpdatetime(entity.getLastUpdateTime());
                    SyncHelper.getInstance().updateConversation(channelConversation);
                }
                return channelConversation;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Conversation>() {
                    @Override
                    public void call(Conversation channelConversation) {
                        AddConversationEvent event = new AddConversationEvent();
                        event.setConversation(channelConversation);
                        EventBus.getDefault().post(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }

    /**
     * Off the main thread, deletes the local conversation whose talker is the channel id, then
     * posts CancelConversationEvent with that id. Errors are ignored.
     */
    private void removeChannelConversation(Long channelId) {
        Observable.just(channelId).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long channelId) {
                SyncHelper.getInstance().deleteConversationByTalker(channelId);
                return channelId;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long channel) {
                        CancelConversationEvent event = new CancelConversationEvent();
                        event.setChannelId(channel);
                        EventBus.getDefault().post(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }

    /**
     * Enables the post button whenever the box holds any character. The reply click handler still
     * trims, so whitespace alone sends nothing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                mBtnPostTv.setEnabled(true);
            } else {
                mBtnPostTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Reloads the sender conversation list off the main thread. The adapter contents are replaced,
     * and the list is hidden when the query returns nothing. A failure leaves the list as it was.
     */
    private void loadSenderConversation() {
        Observable.just(channelId).map(new Func1<Long, List<SenderConversation>>() {
            @Override
            public List<SenderConversation> call(Long channelId) {
                List<SenderConversation> data = SyncHelper.getInstance().fetchMyIsSenderConversations(1, 5);
                return data;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SenderConversation>>() {
                    @Override
                    public void call(List<SenderConversation> data) {
                        // An empty result clears the adapter too, so stale entries do not remain
                        // behind the hidden list.
                        if(data.size()>0){
                            tmessage_lv.setVisibility(View.VISIBLE);
                            mConversationAdapter.clearMovies();
                            mConversationAdapter.appendMovies(data);
                        }else{
                            tmessage_lv.setVisibility(View.GONE);
                            mConversationAdapter.clearMovies();
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Writes the like count for the event id through SyncHelper on the io scheduler; the result
     * and any error are ignored.
     */
    private void addPostLike(LikeEvent likeEvent) {
        Observable.just(likeEvent).map(new Func1<LikeEvent, Boolean>() {
            @Override
            public Boolean call(LikeEvent likeEvent) {
                SyncHelper.getInstance().addEventLike(likeEvent.getEventId(), likeEvent.getLikeCounter(), 0L);
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    /**
     * Receives FindPresenter results; only onCompleted does any work.
     */
    UICallBackView mUICallBackView = new UICallBackView() {
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(long locakKey, String error) {

        }

        @Override
        public void hideError() {

        }

        @Override
        public void showLoadingLabel() {
        }

        @Override
        public void hideActionLabel() {

        }

        @Override
        public void showProgress(int count, String desc) {
        }

        // A response whose action is follow is parsed into ChannelEntityResponse. Status 0 marks
        // the button as followed and adds a conversation for the returned default channel.
        // Non-zero statuses show the server message, and any JSON error shows a generic message.
        @Override
        public void onCompleted(JSONObject jsonObject) {
            try {
                if (jsonObject.getString("action").equals("follow")) {
                    ChannelEntityResponse findDataEntity = null;
                    try {
                        findDataEntity = JSON.parseObject(jsonObject.toString(), ChannelEntityResponse.class);
                    } catch (Exception ex) {
                        FLog.e("MessageIntentService", "Parse message error", ex);
                    }

                    if (findDataEntity != null) {
                        if (findDataEntity.getStatus() == 0) {
                            addLike.setEnabled(false);
                            addLike.setText("已关注");
                            addChannelConversation(findDataEntity.getData().getDefaultChannel());
                        } else {
                            showErrorMessage(findDataEntity.getMessage());
                        }
                    } else showErrorMessage("关注频道错误");
                } else {
                    // Any other action with status 0 removes the conversation for
                    // data.defaultChannelId.
                    if (jsonObject.getInt("status") == 0) {
                        long channelId = jsonObject.getJSONObject("data").getLong("defaultChannelId");
                        removeChannelConversation(channelId);
                    } else {
                        showErrorMessage(jsonObject.getString("message"));
                    }
                }
            } catch (Exception e) {
                showErrorMessage("处理频道关系错误");
            }

        }

        // Uses the fragment component's context.
        @Override
        public Context getContext() {
            return mFragmentComponent.getContext();
        }

    };

    /**
     * 删除帖子/公开帖子可以 转发给其他人
     */
    private void addDeletePopupMen(final long postId, final long channelId, final String mTitle, final String imgCoverUrl, final int position){
        // Shows share and delete when a cover URL is present, and delete alone otherwise. The item
        // index shifts, so delete is index 1 in the first menu and 0 in the second. Deletion goes
        // to channelPresenter and completes in ChannelPostDeleteDone.
        CharSequence [] items;
        if (imgCoverUrl != null && imgCoverUrl != "") {
            items = new CharSequence[]{"分享", getString(R.string.action_delete)};
            new MaterialDialog.Builder(mActivity)
                    .items(items).theme(Theme.LIGHT)
                    .dividerColorRes(R.color.theme_window_background)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            switch (which) {
                                case 0:
                                    sharePost(String.valueOf(postId), String.valueOf(channelId), mTitle, imgCoverUrl);
                                    break;
                                case 1:
                                    channelPresenter.delChannelInfo(position,postId);
                                    break;
                                default:
                                    break;
                            }

                        }
                    })
                    .show();
        } else {
            items = new CharSequence[]{getString(R.string.action_delete)};
            new MaterialDialog.Builder(mActivity)
                    .items(items).theme(Theme.LIGHT)
                    .dividerColorRes(R.color.theme_window_background)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            switch (which) {
                                case 0:
                                    channelPresenter.delChannelInfo(position,postId);
                                    break;
                                default:
                                    break;
                            }

                        }
                    })
                    .show();
        }

    }

    /**
     * Menu texts for reportPostInfo: index 0 shares, and index 1 reports with the item text as the
     * reason.
     */
    private CharSequence [] itemsObj = {"分享","举报"};
    /**
     * Uses the same split as the delete menu: with a cover URL both share and report are shown,
     * otherwise only report. The chosen item's text becomes the report reason.
     */
    private void reportPostInfo(final long postId,final long channelId, final String mTitle, final String imgCoverUrl ){
        if (imgCoverUrl != null && imgCoverUrl != "") {
            new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .items(itemsObj)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            if(which == 0){
                                sharePost(String.valueOf(postId), String.valueOf(channelId),mTitle, imgCoverUrl);
                            }else if(which==1){
                                excuteReport(postId,text);
                            }
                        }
                    })
                    .show();
        }else{
            CharSequence [] sourceItems = {"举报"};
            new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .items(sourceItems)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                excuteReport(postId,text);
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows the success toast before the request is sent, and ignores the outcome. The report type
     * is fixed at 1 and the text is sent as the reason. Exceptions while starting the request are
     * swallowed.
     */
    private void excuteReport(long postId, CharSequence text){
        CommonHelper.display(mActivity, R.string.sucesss_report_story);
        int reportType = 1;
        try {
            ExtraApiPresenter mApiPresenter = new ExtraApiPresenter();
            mApiPresenter.executeReport(postId, reportType, 0, text.toString(),new UICallBackView() {
                @Override
                public void onCompleted(JSONObject jsonObject) {

                }

                @Override
                public void showError(long localKey, String errorString) {

                }

                @Override
                public void showProgress(int count, String description) {

                }

                @Override
                public void showLoadingLabel() {

                }

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void hideActionLabel() {

                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void hideError() {

                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * Deletes the post named by the event after looking up its adapter position.
     */
    public void onEvent(ChannelPostDelEvent event) {
        int position = mPublicStoryAdapter.getCurrentPostIdPosition(event.getPostId());
        channelPresenter.delChannelInfo(position,event.getPostId());
    }
    /**
     * Reports the post named by the event with a fixed reason text.
     */
    public void onEvent(ChannelPostReportEvent event){
        excuteReport(event.getPostId(),"举报频道内容违规");
    }


    /**
     * Bound to the avatar and nickname in the follow bar. It does nothing until
     * ChannelInfoListDone has set mOwnerUid.
     */
    @OnClick({R.id.nick_name_iv,R.id.avatarIcon_iv})
    public void openUserInfo(View view){
        if(mOwnerUid != 0) {
            Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", mOwnerUid);
            intentUserProfile.putExtra("extra_nick_name", nickname);
            mActivity.startActivityForResult(intentUserProfile, 0);
            mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }
    /**
     * Any conversation status change reloads the sender list.
     */
    public void onEvent(UpdateConversationStatusEvent statusEvent){
        loadSenderConversation();
    }

    /**
     * Reacts only to publishes in this channel. It reloads the sender list and opens the share
     * sheet for the new post. When the post id is positive, it also fetches the post so
     * ChannelInfoDetailDone appends it; the local named mode holds that post id.
     */
    public void onEvent(CompletedPublishForShareEvent event){
        if(event.getChannelId() == channelId) {
            loadSenderConversation();
            sharePublishPost(String.valueOf(event.getPostId()), String.valueOf(event.getChannelId()), event.getTitle(), event.getCoverImageUrl());
            long mode = event.getPostId();
            if(mode>0) {
                channelPresenter.channelInfoDetail(mode);
            }
        }

    }

    /**
     * Shows the reply panel for the chosen comment and replaces the post button's listener, so the
     * button replies to this comment's id. Rapid double clicks are filtered by ButtonUtils and
     * blank text is ignored. The input is cleared before the request is sent.
     */
    public void onEvent(ReplyCommentEvent event) {
        final ChannelCommentEntity commentEntity = event.getChannelCommentEntity();
        if(mReplyContentWrap!=null){
            mReplyContentWrap.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(commentEntity.getAvatarUrl() + "@!80-80",mAvatarIconCommentIv,options);
            mNicknameCommentTv.setText(commentEntity.getNickName());
            mCommentTv.setText(commentEntity.getContent());
            mBtnPostTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(R.id.btn_post_tv)) {
                        String cmtBody = mPostEt.getText().toString();
                        if (!cmtBody.trim().isEmpty()) {
                            mPostEt.setText("");
                            channelPresenter.postChannelInfo(channelId, 4, "", 0L, 0, "", cmtBody,commentEntity.getId(),0L);
                        }
                    }
                }
            });
        }
    }

    /**
     * The reply succeeded: clears and unfocuses the input, hides the keyboard and the reply panel,
     * then fetches the created post so ChannelInfoDetailDone appends it.
     */
    @Override
    public void postChannelInfoDone(ChannelPostData data) {
        mPostEt.setText("");
        mPostEt.clearFocus();
        InputMethodManager imm =(InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mPostEt.getWindowToken(),0);
        mReplyContentWrap.setVisibility(View.GONE);
        CommonHelper.display(mActivity,"回复成功");
        Long postId = data.getPostId();
        channelPresenter.channelInfoDetail(postId);
    }

    /**
     * Appends one fetched post to the end of the list. When it is the only item, the whole adapter
     * refreshes and the empty tip hides. Otherwise the list scrolls to the post's index position
     * and a channel post conversation is recorded through SyncHelper.
     */
    @Override
    public void ChannelInfoDetailDone(PostEntity data) {
        ChannelVideoListEntity channelVideoListEntity = new ChannelVideoListEntity(data);
        mPublicMovieList.add(channelVideoListEntity);
        if (mPublicMovieList.size() <= 1) {
            emptyMsgTipTv.setVisibility(View.GONE);
            mPublicStoryAdapter.notifyDataSetChanged();
        } else {
            mPublicStoryAdapter.notifyItemInserted(mPublicMovieList.size() - 1);
            int position = mPublicStoryAdapter.getCurrentIndexPosition(data.getIndexId());

            // Position 0 is never scrolled to; only later positions move the list.
            if (position > 0) {
                mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
            SyncHelper.getInstance().addChannelPostConversition(data);
        }
    }

}
