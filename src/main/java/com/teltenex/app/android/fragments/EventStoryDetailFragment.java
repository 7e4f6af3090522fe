/*
 * Shows one event's story and its paged list of replies, with counters for views, likes and
 * replies. Arguments from newInstance give the event id and conversation. onActivityCreated uses
 * them to start three loads: reply pages and counts through MessagePresenter, and the story
 * through a StoryLoader. Results come back as EventBus events and through loader callbacks. The
 * presenter and the fields hasMore and forceLoad track paging between onCompleted, the scroll
 * listener and pull-to-refresh. The presenter is created in onCreate and must exist before
 * onActivityCreated uses it.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ChatingActivity;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.EventReplyAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.entity.MessageReplyVo;
import com.teltenex.app.android.entity.MessageReplyVoListData;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.VolleyEventCounterEvent;
import com.teltenex.app.android.event.VolleyMessageReplyCallBackCompletedEvent;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventStoryDetailFragment extends BaseFragment implements OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener, UICallBackView, LoaderManager.LoaderCallbacks<StoryEntity> {
    private final static String ARG_EVENTID = "event_id";
    private final static String ARG_CONVERSATION = "conversation";
    private final static String ARG_CURR_HAS_LIKECOUNT = "has_likecount";
    private final static String ARG_CURR_HAS_COMMENTCOUNT = "has_commentcount";
    private OnFragmentMainPageInteractionListener mListener;
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    @InjectView(R.id.reply_msg_tip_tv)
    View mReplyMsgTipTv;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.chatting_avatar_iv)
    SimpleDraweeView chatting_avatar_iv;

    @InjectView(R.id.iv_event_img_like)
    ImageView iv_event_img_like;
    @InjectView(R.id.iv_event_img_comment)
    ImageView iv_event_img_comment;
    @InjectView(R.id.iv_event_datetime)
    TextView iv_event_datetime;

    @InjectView(R.id.iv_event_title)
    TextView iv_event_title;
    @InjectView(R.id.iv_event_view_times)
    TextView iv_event_view_times;
    @InjectView(R.id.iv_event_view_like)
    TextView iv_event_view_like;
    @InjectView(R.id.iv_event_view_comment)
    TextView iv_event_view_comment;

    private Activity mContext;
    private MessagePresenter mMessagePresenter;
    private EventReplyAdapter mStarAdapter;
    private com.teltenex.app.android.dao.SenderConversation mConversation;
    /**
     * Rows of the reply list, handed to the adapter at setup; onItemClick reads rows from it by
     * position.
     */
    private List<MessageReplyVo> mStarList = new ArrayList<MessageReplyVo>();
    private String mEventId;
    /**
     * Last values taken from a counter event; they only feed the three counter labels.
     */
    private int mReplysCounter,mWatchedCounter,mLikeCounter;
    /**
     * Like and comment counts passed in through the arguments; onLoadFinished uses them only to
     * pick the two icons.
     */
    private int hasLikeCounter, hasCommentCounter;
    /**
     * Cleared whenever a page ends the list or an error comes in, which stops the scroll listener
     * from asking for more; onRefresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Starts true, so the first page replaces the rows instead of appending to them; onCompleted
     * clears it after one non-empty page.
     */
    private boolean forceLoad = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private String mStoryId;
    /**
     * Story from the loader, or null until it finishes; the cover click does nothing while it is
     * null.
     */
    private StoryEntity mData;
    private DisplayImageOptions options;

    public EventStoryDetailFragment() {

    }

    /**
     * Packs the four values into the argument bundle. The conversation must be Serializable for
     * putSerializable.
     */
    public static EventStoryDetailFragment newInstance(String eventId, com.teltenex.app.android.dao.SenderConversation conversationName, int has_likecount, int has_commentcount) {
        EventStoryDetailFragment fragment = new EventStoryDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENTID, eventId);
        args.putSerializable(ARG_CONVERSATION, conversationName);
        args.putInt(ARG_CURR_HAS_LIKECOUNT, has_likecount);
        args.putInt(ARG_CURR_HAS_COMMENTCOUNT, has_commentcount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_story_detail, container, false);
        // Fills the @InjectView fields from the new view; none of them may be used before this
        // runs.
        ButterKnife.inject(this, view);
        return view;
    }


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

        // The adapter and listeners are wired before any load starts, so the first page has
        // somewhere to go.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new EventReplyAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecycler.setOnScrollListener(recyclerScrollListener);
        mRecycler.setHasFixedSize(true);
        if (getArguments() != null) {
            mConversation = (com.teltenex.app.android.dao.SenderConversation) getArguments().getSerializable(ARG_CONVERSATION);
            mEventId = getArguments().getString(ARG_EVENTID);
            hasLikeCounter = getArguments().getInt(ARG_CURR_HAS_LIKECOUNT);
            hasCommentCounter = getArguments().getInt(ARG_CURR_HAS_COMMENTCOUNT);
            // The conversation's local key becomes the story id that onCreateLoader parses as a
            // long.
            mStoryId = mConversation.getLocalKey();
            // Reply list and counters are requested here and again on each refresh; their results
            // arrive later as EventBus events.
            mMessagePresenter.getReplyMessageList(mEventId);
            mMessagePresenter.getEventCounts(mEventId);
        }
        chatting_avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.getStory() != null) {
                    long eventId = mData.getStory().getEventId();
                    Intent intent = new Intent(mContext, StoryPlayActivity.class);
                    intent.putExtra("extra_story_event_id", eventId);
                    intent.putExtra("extra_story_id", 0L);
                    // Request code 8005 sends the play screen's result back to this fragment, and
                    // the presenter is told about the event at the same time.
                    startActivityForResult(intent, 8005);
                    //trick event
                    mMessagePresenter.trickEvent(eventId);
                }
            }
        });

        // The progress bar stays visible until hideLoading runs at the end of onCompleted or
        // through showError.
        showProgress(0, "");
        // Loader id 0 is the only loader; onLoadFinished fills the header views.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        mMessagePresenter = new MessagePresenter(this, true);
        // Registering here, before any request is made, makes sure no result event is posted while
        // this fragment isn't listening; onDestroy unregisters in the matching callback.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before unregistering, so no request it still has running gets a
        // listener after this.
        mMessagePresenter.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; any other host fails at attach with a
            // ClassCastException carrying this message.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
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
        return "fragment_find";
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {


        public boolean flag = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Loads the next page when the last visible row reaches the end. Example: 5 children
            // shown, first visible at 15, 20 items in all: 5 + 15 >= 20, so a request goes out
            // unless one is already running or hasMore is false.
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                if (!mMessagePresenter.isLoading() && hasMore) {
                    mMessagePresenter.getReplyMessageList(mEventId);
                }
            }
        }
    };

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        // Action 0 opens a chat, 1 the user's profile, and 2 the row's resource as an image; any
        // other action does nothing.
        long uid = mStarList.get(position).getUid();
        String resUrl = mStarList.get(position).getResourceUrl();
        int resType = mStarList.get(position).getResourceType();
        switch (action) {
            case 0://open chat
                Conversation conversation = SyncHelper.getInstance().getConversation(uid);
                // When no conversation exists for this user yet, a new one is built with zero
                // counts and a fresh conversation id from Storage.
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
                // Started from the fragment, so the chat result comes back here; the profile and
                // image screens below are started from the host activity.
                startActivityForResult(intentChat, 0);
                break;

            case 1://open user profile

                Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", uid);
                mContext.startActivityForResult(intentUserProfile, 0);
                break;

            case 2://view image
                // Only resource type 1 opens the viewer; other types ignore the tap.
                if (resType == 1) {
                    viewImage(resUrl);
                }
                break;
        }

    }

    private void viewImage(String url) {
        ArrayList<String> imageList = new ArrayList<String>();
        // The viewer gets a list with this one URL.
        imageList.add(url);
        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        mContext.startActivityForResult(intent, 0);
    }

    @Override
    public void onRefresh() {

        // Emptying the session context makes the next request start over from the first page,
        // since onCompleted stores the paging context there; forceLoad makes that page replace the
        // rows.
        hasMore = true;
        forceLoad = true;
        mMessagePresenter.setSessionContext("");
        mMessagePresenter.getReplyMessageList(mEventId);
        mMessagePresenter.getEventCounts(mEventId);

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Also clears the presenter's loading flag, so the scroll listener may ask for another
        // page.
        mMessagePresenter.setIsLoading(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(long localId, String error) {
        hideLoading();
        // Stops paging after any error, so scrolling won't retry until a refresh.
        hasMore = false;
        // A message is shown only when it is non-null and non-empty.
        if (error != null && error.length() > 0) {
            CommonHelper.display(mContext, error);
        }
    }

    @Override
    public void hideError() {
        // Stops the pull-to-refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int progress, String progressDesc) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void onEvent(VolleyMessageReplyCallBackCompletedEvent replyCallBackCompletedEvent) {
        // Reply pages arrive as this EventBus event and are handled as a normal completion.
        onCompleted(replyCallBackCompletedEvent.getJsonObject());
    }
    public void onEvent(VolleyEventCounterEvent volleyEventCounterEvent) {

        try {
            // Only status 0 updates the labels. A JSON error is caught and dropped: labels stay as
            // they were, but counters read before the failing key keep their new values.
            if(volleyEventCounterEvent.getJsonObject().getInt("status")==0){
               mReplysCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("replysCount");
               mWatchedCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("watchedCount");
               mLikeCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("likedCount");
               iv_event_view_times.setText(String.valueOf(mWatchedCounter));
               iv_event_view_comment.setText(String.valueOf(mReplysCounter));
               iv_event_view_like.setText(String.valueOf(mLikeCounter));
            }
        }catch (Exception e){

        }
    }
    @Override
    public void onCompleted(JSONObject response) {

        MessageReplyVoListData messageVo = null;
        try {
            // A parse failure is logged and leaves messageVo null, which takes the else branch
            // below without an error message and without clearing rows.
            messageVo = JSON.parseObject(response.toString(), MessageReplyVoListData.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        // A successful but empty page lands in the else branch. It ends paging, and while
        // forceLoad is set it also clears the old rows. Any result in the else branch stops the
        // refresh spinner while forceLoad is set.
        if (messageVo != null && messageVo.getStatus() == 0 && messageVo.getData() != null && messageVo.getData().getReplys() != null && messageVo.getData().getReplys().size() > 0) {
            hasMore = messageVo.getData().isHasMore();
            if (forceLoad) {
                // On the first page or a refresh, the old rows are cleared first, so the new page
                // replaces them.
                mStarAdapter.clearMovies();
                mSwipeRefreshLayout.setRefreshing(false);
                forceLoad = false;
                mStarAdapter.appendMovies(messageVo.getData().getReplys());
            } else {
                mStarAdapter.appendMovies(messageVo.getData().getReplys());
                if (!hasMore) {
                    // The end-of-list notice appears only past 20 rows. Example: 25 rows and
                    // hasMore false shows it; 15 rows ends quietly.
                    if (mStarAdapter.getMovieList().size() > 20) {
                        CommonHelper.display(mContext, R.string.no_more_data);
                    }
                }
            }
            // Stores the server's paging context and hasMore in the presenter for the next
            // request.
            mMessagePresenter.setSessionContext(messageVo.getData().getContext());
            mMessagePresenter.setHasMore(hasMore);
        } else {
            if (messageVo != null && messageVo.getStatus() != 0) {
                showError(0, messageVo.getMessage());
            }
            if (forceLoad) {
                if (messageVo != null && messageVo.getStatus() == 0) {
                    mStarAdapter.clearMovies();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mMessagePresenter.setHasMore(false);
            // The paging context is reset, so a later request starts again from the first page.
            mMessagePresenter.setSessionContext("");
            hasMore = false;
        }
        mMessagePresenter.setIsLoading(false);
        // Exactly one of the two tip views is shown, chosen by whether the adapter's list is empty
        // after this result.
        if (mStarAdapter.getMovieList().size() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
            mReplyMsgTipTv.setVisibility(View.GONE);
        } else {
            mEmptyMsgTipTv.setVisibility(View.GONE);
            mReplyMsgTipTv.setVisibility(View.VISIBLE);
        }
        hideLoading();

    }

    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
        // Both ids must be numeric strings; Long.parseLong throws otherwise.
        return new StoryLoader(mContext, Long.parseLong(mEventId), Long.parseLong(mStoryId), true);
    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
        mData = data;
        if (data != null && data.getStory() != null) {
            // Passes the story's update time divided by 1000 to TimeUtils.getTimeline.
            iv_event_datetime.setText(TimeUtils.getTimeline(data.getStory().getUpdateTime() / 1000));
            // A blank title hides its view rather than leaving an empty line.
            if (!com.teltenex.app.android.utils.StringUtils.isEmpty(data.getStory().getTitle())) {
                iv_event_title.setText(data.getStory().getTitle());
                iv_event_title.setVisibility(View.VISIBLE);
            } else {
                iv_event_title.setVisibility(View.GONE);
            }

            // Icons follow the counts given at creation, not the counts from the counter event.
            if (hasLikeCounter > 0) {
                iv_event_img_like.setImageResource(R.drawable.list_like_new);
            } else {
                iv_event_img_like.setImageResource(R.drawable.detail_like);
            }
            if (hasCommentCounter > 0) {
                iv_event_img_comment.setImageResource(R.drawable.list_commen_new);
            } else {
                iv_event_img_comment.setImageResource(R.drawable.detail_commen);
            }

            // A non-empty local cover path wins. If that file no longer exists, nothing is shown
            // and the remote URL is not tried.
            if (!StringUtils.isEmpty(data.getStory().getLocalCoverUrl())) {
                File imgFile = new File(data.getStory().getLocalCoverUrl());
                if (imgFile.exists()) {
                    chatting_avatar_iv.setImageURI(Uri.fromFile(imgFile));
                }
            } else if (!StringUtils.isEmpty(data.getStory().getCoverUrl())) {
                // The remote cover URL gets the fixed suffix "@!300-300" appended before loading.
                chatting_avatar_iv.setImageURI(Uri.parse(data.getStory().getCoverUrl() + "@!300-300"));

            }
        }


    }

    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {

    }


}
