/*
 * Shows one event picture with its story header, a paged list of replies and a list of likes, with
 * two tabs to switch between the lists. newInstance packs the event id, a sender conversation and
 * the starting counts into arguments. onActivityCreated reads them back, wires the views and asks
 * MessagePresenter for replies, likes and counters; a StoryLoader fills the header. Reply pages
 * come back through onCompleted, while likes and counters arrive as EventBus events, which are
 * received only between onCreate and onDestroy. After each list result, switchTabIndex decides
 * which list or empty tip is visible. Deleting the story goes through ExtraApiPresenter with a
 * separate callback, mUICallBackView, which posts DeletePublicStoryEvent.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ChatingActivity;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.EventLikeAdapter;
import com.teltenex.app.android.adapter.EventReplyAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.entity.EventLikesEntity;
import com.teltenex.app.android.entity.MessageReplyVo;
import com.teltenex.app.android.entity.MessageReplyVoListData;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.DeletePublicStoryEvent;
import com.teltenex.app.android.event.VolleyEventCounterEvent;
import com.teltenex.app.android.event.VolleyEventLikesEvent;
import com.teltenex.app.android.event.VolleyMessageReplyCallBackCompletedEvent;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ExtraApiPresenter;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ThreadPoolUtil;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Use the {@link EventPictureDetailFragment#newInstance} factory method to create instances of
 * this fragment.
 */
public class EventPictureDetailFragment extends BaseFragment implements OnRecyclerViewItemClickListener, View.OnClickListener, UICallBackView, LoaderManager.LoaderCallbacks<StoryEntity> {
    /**
     * Last story delivered by the loader. It is null until onLoadFinished runs, and the picture
     * tap does nothing while it is null.
     */
    private StoryEntity mData;
    /**
     * Event id text from the arguments, replaced by "0" when empty. onCreateLoader and the delete
     * confirmation both turn it into a number with Long.parseLong.
     */
    private String mEventId;
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;
    /**
     * Tip shown on the likes tab when mLikesList is empty.
     */
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;

    /**
     * Tip shown on the comments tab when mStarList is empty.
     */
    @InjectView(R.id.reply_msg_tip_tv)
    View mReplyMsgTipTv;


    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.chatting_avatar_iv)
    SimpleDraweeView chatting_avatar_iv;

    @InjectView(R.id.iv_event_datetime)
    TextView iv_event_datetime;

    @InjectView(R.id.iv_event_title)
    TextView iv_event_title;

    @InjectView(R.id.iv_event_view_times)
    TextView iv_event_view_times;

    @InjectView(R.id.iv_event_view_comment)
    TextView iv_event_view_comment;

    @InjectView(R.id.iv_event_view_like)
    TextView iv_event_view_like;

    /**
     * Tapping this opens the story picture full screen with the story title.
     */
    @InjectView(R.id.chatting_voice_play_content)
    ImageView chattingVoicePlayContent;

    @InjectView(R.id.image_back)
    ImageView imageBack;

    @InjectView(R.id.detail_option)
    ImageView detailOption;


    @InjectView(R.id.cnt_event_view_comment)
    LinearLayout cntEventViewComment;
    @InjectView(R.id.cnt_event_view_like)
    LinearLayout cntEventViewLike;
    @InjectView(R.id.tmlikes_lv)
    AutofitRecyclerView tmlikesLv;

    @InjectView(R.id.tab_indicator_event)
    ImageView tabIndicatorEvent;

    @InjectView(R.id.tab_indicator_like)
    ImageView tabIndicatorLike;




    /**
     * Backing list handed to EventReplyAdapter. The fragment never adds to it directly, yet
     * switchTabIndex reads its size and onItemClick reads items by adapter position.
     */
    private List<MessageReplyVo> mStarList = new ArrayList<MessageReplyVo>();
    /**
     * Backing list for EventLikeAdapter, read by switchTabIndex and by the like click listener in
     * the same way as mStarList.
     */
    private List<EventLikesEntity.DataEntity> mLikesList = new ArrayList<EventLikesEntity.DataEntity>();
    private DisplayImageOptions options;

    private EventReplyAdapter mStarAdapter;
    private EventLikeAdapter mEventLikeAdapter;
    private MessagePresenter mMessagePresenter;
    private ExtraApiPresenter mApiPresenter;
    /**
     * Conversation passed in the arguments, possibly null. The counter handler writes new counts
     * into it, and a successful delete posts its id.
     */
    private SenderConversation mConversation;
    private OnFragmentMainPageInteractionListener mListener;
    private ShareSociailizeController mShareSociailzeController;
    private Activity mContext;

    /**
     * 0 selects the comments tab and 1 the likes tab; only onClick changes it.
     */
    private int tabIndex = 0;

    /**
     * The four argument keys must match the ones read back in onActivityCreated. The conversation
     * travels with putSerializable, so SenderConversation has to be Serializable.
     */
    public static EventPictureDetailFragment newInstance(String param1, SenderConversation senderconversation, int likeCounter, int commentCounter) {
        EventPictureDetailFragment fragment = new EventPictureDetailFragment();
        Bundle args = new Bundle();
        args.putString("event_id", param1);
        args.putSerializable("conversation", senderconversation);
        args.putInt("likecount", likeCounter);
        args.putInt("commentcount", commentCounter);
        fragment.setArguments(args);
        return fragment;
    }

    public EventPictureDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Always set to "0" in onActivityCreated before the loader is started, then passed to
     * StoryLoader as a number.
     */
    private String mStoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The injected fields become usable from here and stay usable until ButterKnife.reset in
        // onDestroyView.
        View view = inflater.inflate(R.layout.frag_picture_detail, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * The adapters are attached before any request goes out, so the result handlers find them
     * already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new EventReplyAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mRecycler.setOnScrollListener(this.recyclerScrollListener);
        mRecycler.setHasFixedSize(true);

        tmlikesLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEventLikeAdapter = new EventLikeAdapter(mLikesList);
        mEventLikeAdapter.setRecyclerListListener(this.likeLvItemClickListener);
        tmlikesLv.setAdapter(mEventLikeAdapter);

        mApiPresenter = new ExtraApiPresenter();
        // The fragment itself is the callback view, so reply results and errors come back to
        // onCompleted and showError.
        mMessagePresenter = new MessagePresenter(this, true);
        // Without arguments, no requests are sent and mEventId stays unset. With arguments, the
        // counters first show the passed numbers, and the counter event may raise them later.
        if (getArguments() != null) {
            mConversation = (SenderConversation) getArguments().getSerializable("conversation");
            mEventId = getArguments().getString("event_id");
            mReplysCounter = getArguments().getInt("commentcount");
            mLikeCounter = getArguments().getInt("likecount");
            iv_event_view_comment.setText(String.valueOf(mReplysCounter));
            iv_event_view_like.setText(String.valueOf(mLikeCounter));
            mStoryId = "0";
            if (!TextUtils.isEmpty(mEventId)) {
                mMessagePresenter.getReplyMessageList(mEventId);
                mMessagePresenter.getEventLikes(mEventId);
                mMessagePresenter.getEventCounts(mEventId);
            } else {
                // An empty id sends no requests and later parses to 0 for the loader and for
                // delete.
                mEventId = "0";
            }
        }

        // Starts on the comments tab; which list is visible is settled only when a result calls
        // switchTabIndex.
        tabIndicatorEvent.setVisibility(View.VISIBLE);
        tabIndicatorLike.setVisibility(View.GONE);


        cntEventViewComment.setOnClickListener(this);
        cntEventViewLike.setOnClickListener(this);


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this fragment.
                mContext.finish();
            }
        });
        detailOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteEventStory();
            }
        });
        detailOption.setVisibility(View.VISIBLE);

        chattingVoicePlayContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the loader has delivered a story are ignored.
                if (mData != null && mData.getStory() != null) {
                    ArrayList<String> imageList = new ArrayList<String>();
                    imageList.add(mData.getStory().getResourceUrl());
                    Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    intent.putStringArrayListExtra("extra_image_list", imageList);
                    intent.putExtra("contents", mData.getStory().getTitle());
                    mContext.startActivityForResult(intent, 0);
                }
            }
        });


        // Shows the progress bar. It is hidden only by hideLoading, which onCompleted, showError
        // and the likes handler call; the loader result does not hide it.
        showProgress(0, "");
        // Loader id 0, with this fragment as the callbacks, so onCreateLoader and onLoadFinished
        // below handle it.
        getLoaderManager().initLoader(0, null, EventPictureDetailFragment.this);
    }

    private boolean mIsForceLoad;

    /**
     * Only the two tab containers register this listener, so other view ids fall through the
     * switch unhandled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cnt_event_view_comment:
                tabIndex = 0;
                this.switchTabIndex();
                break;
            case R.id.cnt_event_view_like:
                tabIndex = 1;
                this.switchTabIndex();
                break;
        }
    }

    /**
     * Recomputes visibility from tabIndex and list sizes. For example, with tabIndex 1 and no
     * likes, the empty tip shows, the likes list hides, and both reply views hide. Indicators use
     * INVISIBLE rather than GONE, which keeps the hidden indicator's layout space, except for the
     * initial GONE set in onActivityCreated.
     */
    private void switchTabIndex() {
        if (tabIndex == 0) {
            if (mStarList.size() > 0) {
                mReplyMsgTipTv.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
            } else {
                mReplyMsgTipTv.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.GONE);
            }
            mEmptyMsgTipTv.setVisibility(View.GONE);
            tmlikesLv.setVisibility(View.GONE);

            tabIndicatorEvent.setVisibility(View.VISIBLE);
            tabIndicatorLike.setVisibility(View.INVISIBLE);
        } else {
            if (mLikesList.size() > 0) {
                mEmptyMsgTipTv.setVisibility(View.GONE);
                tmlikesLv.setVisibility(View.VISIBLE);
            } else {
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
                tmlikesLv.setVisibility(View.GONE);
            }
            mReplyMsgTipTv.setVisibility(View.GONE);
            mRecycler.setVisibility(View.GONE);

            tabIndicatorEvent.setVisibility(View.INVISIBLE);
            tabIndicatorLike.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Registering here and unregistering in onDestroy limits the onEvent handlers to that
        // span.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        // The presenters are created in onActivityCreated, so this relies on that method having
        // run.
        mApiPresenter.stop();
        mMessagePresenter.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gates paging in the scroll listener. It is set from each non-empty reply page and cleared by
     * errors and empty results.
     */
    private boolean hasMore = true;
    /**
     * True until the first non-empty reply page arrives; that page replaces the adapter contents,
     * and later pages append.
     */
    private boolean forceLoad = true;

    /**
     * These scroll figures are written only by recyclerScrollListener.
     */
    private int visibleItemCount;

    private int pastVisiblesItems;
    private int totalItemCount;
    private int hasLikeCounter;
    private int hasCommentCounter;

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentMainPageInteractionListener, otherwise attaching
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Cancelling does nothing. Confirming sends the delete for the numeric event id with
     * mUICallBackView, so the reply goes to that callback rather than to this fragment's
     * onCompleted.
     */
    private void confirmDeleteEventStory() {
        new MaterialDialog.Builder(getContext()).theme(Theme.LIGHT)
                .content(R.string.title_delete_story_confirm)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .negativeColor(R.color.text_grey)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        mApiPresenter.executeDelete(Long.parseLong(mEventId), mUICallBackView);
                    }
                })
                .show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "fragment_picture_event_detail";
    }

    @Override
    public Context getContext() {
        return getActivity();
    }


    /**
     * position indexes mStarList. action 0 opens a chat with the replier, 1 opens their profile,
     * and 2 opens the reply's resource only when it is a picture. The chat reuses the stored
     * conversation for that uid; otherwise it builds a new one with zero counts and an id from
     * Storage.createConversation.
     */
    @Override
    public void onItemClick(View view, int position, int action) {
        long uid = mStarList.get(position).getUid();
        String resUrl;
        int resType;
        resUrl = mStarList.get(position).getResourceUrl();
        resType = mStarList.get(position).getResourceType();
        switch (action) {
            case 0: {
                Conversation conversation = SyncHelper.getInstance().getConversation(uid);
                if (conversation == null) {
                    conversation = new Conversation();
                    conversation.setIsSend(0);
                    conversation.setUnReadCount(0);
                    conversation.setStatus(0);
                    conversation.setTalker(uid);
                    conversation.setUserName(mStarList.get(position).getNickName());
                    conversation.setAvatarUrl(mStarList.get(position).getAvatarUrl());
                    conversation.setContent("");
                    conversation.setLastUpdatetime(System.currentTimeMillis());
                    String name = Storage.createConversation(String.valueOf(uid));
                    conversation.setConversationId(name);
                }
                Intent intentChat = new Intent(mContext, ChatingActivity.class);
                intentChat.putExtra("talker", uid);
                intentChat.putExtra("fromDetail", true);
                intentChat.putExtra("extra_conversation", conversation);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult; the other screens start from the activity, so their results go
                // there.
                startActivityForResult(intentChat, 0);
                break;
            }
            case 1: {
                Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", uid);
                mContext.startActivityForResult(intentUserProfile, 0);
            }
            // This break ends case 1, so a profile click does not go on to the picture branch.
            break;
            case 2: {
                // resource type 1 is a picture
                if (resType == 1) {
                    viewImage(resUrl);
                }
                break;
            }
        }
    }

    private void viewImage(String url) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(url);
        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        mContext.startActivityForResult(intent, 0);
    }

    /**
     * Loads the next reply page when the last item comes into view. For example, 5 visible
     * children, first visible position 15 and 20 items give 20 >= 20, so a request goes out if the
     * presenter is not loading and hasMore is set. onCompleted clears the loading flag, which
     * allows the next request.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            if (((visibleItemCount + pastVisiblesItems) >= totalItemCount) && (!mMessagePresenter.isLoading())) {
                if (hasMore) {
                    mMessagePresenter.getReplyMessageList(mEventId);
                }
            }
        }
    };

    /**
     * Opens the profile of the user who liked, using the position into mLikesList.
     */
    OnRecyclerViewItemClickListener likeLvItemClickListener = new OnRecyclerViewItemClickListener() {

        @Override
        public void onItemClick(View view, int position, int action) {
            long uid = mLikesList.get(position).getUid();
            Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", uid);
            mContext.startActivityForResult(intentUserProfile, 0);
        }
    };

    /**
     * Callback for the delete request only. Every method except onCompleted and getContext is
     * empty.
     */
    UICallBackView mUICallBackView = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long localKey, String error) {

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
        public void showProgress(int progress, String progressDesc) {

        }

        // Success needs status 0, data.eventId and action "delete"; the delete event then carries
        // the conversation's local id. Any other action shows the failure text. Missing data or
        // eventId shows nothing, and any exception, such as a missing action key, shows the
        // failure text.
        @Override
        public void onCompleted(JSONObject data) {
            try {
                if (data.getInt("status") == 0) {
                    if (data.has("data")) {
                        if (data.getJSONObject("data").has("eventId")) {
                            long eventId = data.getJSONObject("data").getLong("eventId");
                            if (data.getJSONObject("data").getString("action").equals("delete")) {
                                final DeletePublicStoryEvent event = new DeletePublicStoryEvent(eventId);
                                event.setLocalConversationId(mConversation.getId());
                                EventBus.getDefault().post(event);
                            } else {
                                CommonHelper.display(mContext, R.string.failed_delete_story);
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                CommonHelper.display(mContext, R.string.failed_delete_story);
                return;
            }
        }

        @Override
        public Context getContext() {
            return mContext;
        }
    };

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Stops further paging. An empty message hides the bar without showing a toast.
     */
    @Override
    public void showError(long localKey, String error) {
        hideLoading();
        hasMore = false;
        if (error.length() > 0) {
            CommonHelper.display(mContext, error);
        }
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideActionLabel() {

    }

    /**
     * Both arguments are ignored; this only makes the bar visible.
     */
    @Override
    public void showProgress(int progress, String progressDesc) {
        mProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Reply results can also arrive through EventBus, and they are passed into the same
     * onCompleted as direct callbacks.
     */
    public void onEvent(VolleyMessageReplyCallBackCompletedEvent replyCallBackCompletedEvent) {
        this.onCompleted(replyCallBackCompletedEvent.getJsonObject());
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the fragment. It only delays the badge cleanup below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Counts currently shown. They start from the arguments, and the counter event only ever
     * raises them.
     */
    private int mLikeCounter;
    private int mReplysCounter;
    private int mWatchedCounter;

    /**
     * Shows growth since the last count as a "+n" badge and folds it into the main number a second
     * later. For example, mReplysCounter 3 and replysCount 5 give the badge "+2" and set
     * mReplysCounter to 5; after 1000 ms the comment count reads 5 and the badge is cleared. An
     * equal or lower count empties the badge, so the delayed task skips it. Any exception is
     * swallowed.
     */
    public void onEvent(VolleyEventCounterEvent volleyEventCounterEvent) {
        try {
            if (volleyEventCounterEvent.getJsonObject().getInt("status") == 0) {
                mWatchedCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("watchedCount");
                int likeCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("likedCount");
                int replysCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("replysCount");
                if (replysCounter > mReplysCounter) {
                    ivEventViewCommentAdd.setVisibility(View.VISIBLE);
                    ivEventViewCommentAdd.setText("+" + String.valueOf(replysCounter - mReplysCounter));
                    ivEventViewCommentAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mReplysCounter = replysCounter;
                } else {
                    ivEventViewCommentAdd.setText("");
                }
                if (likeCounter > mLikeCounter) {
                    ivEventViewLikeAdd.setVisibility(View.VISIBLE);
                    ivEventViewLikeAdd.setText("+" + String.valueOf(likeCounter - mLikeCounter));
                    ivEventViewLikeAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mLikeCounter = likeCounter;
                } else {
                    ivEventViewLikeAdd.setText("");
                }
                // Watched count followed by a fixed text suffix.
                iv_event_view_times.setText(String.valueOf(mWatchedCounter) + "次阅读");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Views are null once ButterKnife.reset has run in onDestroyView.
                        if (ivEventViewCommentAdd == null || ivEventViewLikeAdd == null) {
                            return;
                        }
                        if (ivEventViewCommentAdd.getText().length() > 0) {
                            iv_event_view_comment.setText(String.valueOf(mReplysCounter));
                            iv_event_view_comment.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewCommentAdd.setText("");
                            ivEventViewCommentAdd.setVisibility(View.GONE);
                            ivEventViewCommentAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                        if (ivEventViewLikeAdd.getText().length() > 0) {
                            iv_event_view_like.setText(String.valueOf(mLikeCounter));
                            iv_event_view_like.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewLikeAdd.setText("");
                            ivEventViewLikeAdd.setVisibility(View.GONE);
                            ivEventViewLikeAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                    }
                }, 1000);

                // The new counts are stored back into the passed conversation on ThreadPoolUtil,
                // off the calling thread.
                if (mConversation != null) {
                    mConversation.setLikedCount(likeCounter);
                    mConversation.setReplysCount(replysCounter);
                    ThreadPoolUtil.execute(new Runnable() {
                                               @Override
                                               public void run() {
                                                   SyncHelper.getInstance().updateSenderConversation(mConversation);
                                               }
                                           }
                    );
                }
            }
        } catch (Exception ex) {

        }
    }

    @InjectView(R.id.iv_event_view_comment_add)
    TextView ivEventViewCommentAdd;
    @InjectView(R.id.iv_event_view_like_add)
    TextView ivEventViewLikeAdd;

    /**
     * Like results replace the whole list, but only when they are non-empty. A status-0 response
     * with an empty list leaves the old list in place; a failed status shows its message.
     */
    public void onEvent(VolleyEventLikesEvent eventLikesEvent) {
        EventLikesEntity findDataEntity = null;
        hideLoading();
        String jsonObject = eventLikesEvent.getJsonObject();
        try {
            findDataEntity = JSON.parseObject(jsonObject, EventLikesEntity.class);
        } catch (Exception e) {
            FLog.e("MessageIntentService", "Parse message error", e);
        }
        // A parse failure leaves findDataEntity null, so neither branch runs and no error is
        // shown.
        if ((findDataEntity != null) && (findDataEntity.getStatus() == 0) && findDataEntity.getData().size() > 0) {
            mEventLikeAdapter.clearMovies();
            mEventLikeAdapter.appendMovies(findDataEntity.getData());
        } else if (findDataEntity != null && findDataEntity.getStatus() != 0) {
            showError(0, findDataEntity.getMessage());
        }

        // Runs on every result, so the likes tab tip always matches the current list.
        this.switchTabIndex();

    }

    /**
     * Handles one reply page. A non-empty page takes hasMore from the response; the first page
     * replaces the list and later pages append. A "no more data" toast appears only on a final
     * appended page when the list holds over 20 items. The returned context is kept for the next
     * request. Otherwise paging stops and the context is reset. The loading flag is cleared in
     * every case, so the scroll listener may ask again.
     */
    @Override
    public void onCompleted(JSONObject response) {
        hideLoading();
        MessageReplyVoListData messageVo = null;
        try {
            messageVo = JSON.parseObject(response.toString(), MessageReplyVoListData.class);
        } catch (Exception e) {
            FLog.e("MessageIntentService", "Parse message error", e);
        }
        if ((messageVo != null) && (messageVo.getStatus() == 0) && (messageVo.getData() != null) && (messageVo.getData().getReplys() != null) && messageVo.getData().getReplys().size() > 0) {
            hasMore = messageVo.getData().isHasMore();
            if (forceLoad) {
                mStarAdapter.clearMovies();
                forceLoad = false;
                mStarAdapter.appendMovies(messageVo.getData().getReplys());
            } else {
                mStarAdapter.appendMovies(messageVo.getData().getReplys());
                if (!hasMore && mStarAdapter.getMovieList().size() > 20) {
                    CommonHelper.display(this.mContext, R.string.no_more_data);
                }
            }
            mMessagePresenter.setSessionContext(messageVo.getData().getContext());
            mMessagePresenter.setHasMore(hasMore);
        } else {
            if (messageVo != null && messageVo.getStatus() != 0) {
                showError(0, messageVo.getMessage());
            }
            mMessagePresenter.setHasMore(false);
            mMessagePresenter.setSessionContext("");
            hasMore = false;
        }
        mMessagePresenter.setIsLoading(false);
        this.switchTabIndex();
    }


    /**
     * Both ids are parsed as numbers; mStoryId is always "0", and mEventId is "0" when no id was
     * passed.
     */
    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
        return new StoryLoader(mContext, Long.parseLong(mEventId), Long.parseLong(mStoryId), false);
    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
        mData = data;
        if (data != null && data.getStory() != null) {
            iv_event_datetime.setText(TimeUtils.getTimeline(Long.valueOf(data.getStory().getUpdateTime() / 1000)));
            if (!StringUtils.isEmpty(data.getStory().getDesc())) {
                iv_event_title.setText(data.getStory().getDesc());
                iv_event_title.setVisibility(View.VISIBLE);
            } else {
                iv_event_title.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(data.getStory().getResourceUrl())) {
                chatting_avatar_iv.setImageURI(Uri.parse(data.getStory().getResourceUrl() + "@!300-300"));
            } else if (!StringUtils.isEmpty(data.getStory().getLocalCoverUrl())) {
                File localFile = new File(data.getStory().getLocalCoverUrl());
                if (localFile.exists()) {
                    chatting_avatar_iv.setImageURI(Uri.parse("file://" + data.getStory().getLocalCoverUrl()));
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which is why the delayed counter task checks them before use.
        ButterKnife.reset(this);
    }
}
