/*
 * Shows the comments of one channel and lets the user post, copy or report them, and in owner mode
 * also reply to or delete them. getInstance stores the channel and owner ids, and getBundle reads
 * them back. initInjector supplies the CommentPresenter, initUI builds the adapter and input box,
 * initData requests the first page, and initListener wires clicks, scrolling and pull-to-refresh.
 * The presenter answers through the ICommentView methods at the end of the class. Those methods
 * share the paging state dataContext, hasMoreData and forceRefresh with the scroll listener and
 * onRefresh.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.ChannelCommentsAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.event.ReplyCommentEvent;
import com.teltenex.app.android.mvp.presenters.CommentPresenter;
import com.teltenex.app.android.mvp.presenters.ExtraApiPresenter;
import com.teltenex.app.android.mvp.views.ICommentView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.ButtonUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.ScreenUtil;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.teltenex.app.entity.ChannelCommentEntity;
import com.teltenex.app.entity.ChannelCommentsVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.json.JSONObject;

public class FragmentChannelComment extends MVPBaseFragment implements ICommentView, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.recycler_popular_movies)
    AutofitRecyclerView recyclerPopularMovies;

    @InjectView(R.id.activity_movies_progress)
    ProgressBar activityMoviesProgress;

    @InjectView(R.id.loading_view)
    RelativeLayout loadingView;

    @InjectView(R.id.empty_msg_tip_tv)
    View emptyMsgTipTv;

    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;

    @InjectView(R.id.img_profile_edit)
    TextView imgProfileEdit;

    @InjectView(R.id.et_input_comment)
    EditText etInputComment;

    @Inject
    CommentPresenter commentPresenter;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    @InjectView(R.id.et_input_comment_wrap)
    View getEmptyMsgTipTv;

    /**
     * Set in initUI and used to start activities, build dialogs and reach system services.
     */
    private Activity mActivity;

    private ChannelCommentsAdapter mPublicStoryAdapter;

    /**
     * Paging cursor passed to channelCommentList. An empty string asks for the first page, and the
     * field is reset to empty whenever a reload starts or a response reports no more data.
     */
    private String dataContext = "";

    private long channelId;

    /**
     * Cleared when a response reports no further pages, which stops the scroll listener from
     * requesting more.
     */
    private boolean hasMoreData = true;

    /**
     * While true, the next response replaces the adapter contents instead of appending to them,
     * and it also stops the swipe spinner.
     */
    private boolean forceRefresh = true ;
    /**
     * User id of the channel owner taken from the arguments, or 0 when none was passed.
     */
    private long owner = 0L ;
    /**
     * Holds working values that the scroll listener overwrites on every scroll event.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private List<ChannelCommentEntity> mPublicMovieList = new ArrayList<>();

    /**
     * Puts both ids into the arguments Bundle under the keys that getBundle reads. isOwner carries
     * a user id that initUI compares with the stored uid, not a yes/no flag.
     */
    public static FragmentChannelComment getInstance(long channelId , long isOwner) {
        FragmentChannelComment fragmentPublicStory = new FragmentChannelComment();
        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelId);
        bundle.putLong("is_owner" , isOwner);
        fragmentPublicStory.setArguments(bundle);
        return fragmentPublicStory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_channel, container, false);
        // Binds the InjectView fields before any other method uses them. The matching reset
        // happens in onDestroyView.
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void getBundle(Bundle bundle) {
        // getLong returns 0 for a missing key, so a missing owner id cannot turn on owner mode.
        this.channelId = bundle.getLong("channel_id");
        this.owner = bundle.getLong("is_owner");
    }

    @Override
    public void initInjector() {
        // Fills commentPresenter and then stores the same instance in the inherited mIPresenter
        // field.
        mFragmentComponent.inject(this);
        mIPresenter = commentPresenter;
    }

    @Override
    public void initUI(View view) {
        mActivity = getActivity();


        mPublicStoryAdapter = new ChannelCommentsAdapter(mPublicMovieList);
        // Owner mode needs a nonzero stored uid equal to owner, so two zeros never match. For
        // example, uid 42 with owner 42 hides the input area and enables the owner menus, while
        // uid 0 with owner 0 does not.
        long uid = PreferenceUtils.getLong("extra_uid", 0L) ;
        if (uid == owner && uid != 0L) {
            getEmptyMsgTipTv.setVisibility(View.GONE);
            etInputComment.setVisibility(View.GONE);
            mPublicStoryAdapter.setOwner(true);
        }

        LinearLayoutManager mLinearLayout = new LinearLayoutManager(getContext());
        recyclerPopularMovies.setLayoutManager(mLinearLayout);
        recyclerPopularMovies.setItemAnimator(new DefaultItemAnimator());
        recyclerPopularMovies.setAdapter(mPublicStoryAdapter);
        recyclerPopularMovies.setItemAnimator(new DefaultItemAnimator());

        // Starts the input box at the collapsed 40dp height, the same height that endCommentInput
        // restores.
        ViewGroup.LayoutParams layoutParams = etInputComment.getLayoutParams();
        layoutParams.height = ScreenUtil.instance(getContext()).dip2px(40);
        etInputComment.setLayoutParams(layoutParams);

        // Registers this fragment with the presenter so the ICommentView callbacks below reach it.
        commentPresenter.attachView(this);

        etInputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the box is already expanded does nothing, so tapping inside the box
                // again does not reset its height or request the keyboard again.
                if (!isShowKeyboard) {
                    startCommentInput();
                }
            }
        });

        etInputComment.addTextChangedListener(mTextWatcher);

        imgProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only when ButtonUtils does not flag this tap as a fast double click for
                // this ID.
                if (!ButtonUtils.isFastDoubleClick(R.id.img_profile_edit)) {
                    // Empty input shows a toast and posts nothing. Whitespace-only text has a
                    // nonzero length and is still sent.
                    if (etInputComment.getText().length() == 0) {
                        CommonHelper.display(getContext(), "留言不能为空哦.");
                        return;
                    }
                    // The result arrives in postCommentDone, which collapses the input and reloads
                    // the list.
                    commentPresenter.postChannelComment(channelId, etInputComment.getText().toString());
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole hosting activity, not just this fragment.
                mFragmentComponent.getActivity().finish();
            }
        });

    }

    @Override
    public void initData() {
        // Resets paging to the first page. forceRefresh makes getCommentListDone clear the adapter
        // before it adds the page.
        loadingView.setVisibility(View.VISIBLE);
        dataContext = "";
        forceRefresh = true ;
        hasMoreData = true ;
        commentPresenter.channelCommentList(channelId, dataContext);
    }

    @Override
    public void initListener(View view) {
        mPublicStoryAdapter.setRecyclerListListener(recyclerViewClickListener);
        recyclerPopularMovies.addOnScrollListener(recyclerScrollListener);
        recyclerPopularMovies.setVisibility(View.VISIBLE);
        swipeLayout.setOnRefreshListener(this);
        // Starts with the empty tip and the send control hidden. endCommentInput then collapses
        // the box and empties its text.
        emptyMsgTipTv.setVisibility(View.GONE);
        imgProfileEdit.setVisibility(View.GONE);
        endCommentInput();
    }

    @Override
    public String getPageName() {
        return "fragment_channel";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private OnRecyclerViewItemClickListener recyclerViewClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            // position indexes the adapter's current list, so it has to match the row that was
            // clicked.
            final ChannelCommentEntity commentEntity = mPublicStoryAdapter.getMovieList().get(position);
            Intent intentUserProfile;
            switch (action) {
                // 1: open the commenter's profile, 2: reply, 3: long click menu
                case 1:
                    intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
                    intentUserProfile.putExtra("extra_uid", commentEntity.getUid());
                    intentUserProfile.putExtra("extra_nick_name", commentEntity.getNickName());
                    // Opens the profile with request code 0 and a slide-in animation from the
                    // right.
                    mActivity.startActivityForResult(intentUserProfile, 0);
                    mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    break;
                case 2:
                    // Does something only in owner mode; see replyComment.
                    replyComment(commentEntity);
                    break;
                case 3:
                    showDialog(commentEntity, position);
                    break;
            }
        }
    };

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Requests the next page once the last item is on screen, that is, when the first
            // visible position plus the visible child count reaches the item count. For example,
            // with 20 items, first visible 12 and 8 visible, 12 + 8 >= 20 triggers a request.
            visibleItemCount = recyclerPopularMovies.getLayoutManager().getChildCount();
            totalItemCount = recyclerPopularMovies.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) recyclerPopularMovies.getLayoutManager()).findFirstVisibleItemPosition();
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                // isLoading blocks a second request while one is pending, and hasMoreData stops
                // requests after the last page. dataContext carries the cursor from the previous
                // response.
                if (!commentPresenter.isLoading() && hasMoreData) {
                    commentPresenter.channelCommentList(channelId, dataContext);
                }
            }
        }
    };

    private void showDialog(final ChannelCommentEntity commentEntity, final int position) {

        // Owners get four choices and others get two. The indices in each callback follow the
        // order of that callback's items array.
        if (mPublicStoryAdapter.isOwner()) {
            CharSequence[] items = new CharSequence[]{"回复", "删除", "复制", "举报"};

            new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .items(items)
                    .itemsGravity(GravityEnum.CENTER)
                    .contentGravity(GravityEnum.CENTER)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            switch (i) {
                                case 0:
                                    replyComment(commentEntity);
                                    break;
                                case 1:
                                    // Passes the list position so that delCommentDone can remove
                                    // the same row once the result comes back.
                                    commentPresenter.delChannelComment(position, commentEntity.getId(), channelId);
                                    break;
                                case 2:
                                    copyContent(commentEntity);
                                    break;
                                case 3:
                                    // Reports the comment id together with a fixed reason text.
                                    excuteReport(commentEntity.getId(), "举报留言违规");
                                    break;
                            }
                        }
                    })
                    .show();

        } else {
            CharSequence[] items = new CharSequence[]{"复制", "举报"};
            new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .itemsGravity(GravityEnum.CENTER)
                    .items(items)
                    .contentGravity(GravityEnum.CENTER)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            if (i == 0) {
                                copyContent(commentEntity);
                            } else if (i == 1) {
                                excuteReport(commentEntity.getId(), "举报留言违规");
                            }
                        }
                    })
                    .show();
        }
    }

    private void replyComment(ChannelCommentEntity commentEntity) {
        // Acts only in owner mode. It posts the chosen comment on the default EventBus as a
        // ReplyCommentEvent and then finishes the activity, so the reply is handled by whichever
        // subscriber receives the event.
        if (mPublicStoryAdapter.isOwner()) {
            ReplyCommentEvent event = new ReplyCommentEvent();
            event.setChannelCommentEntity(commentEntity);
            EventBus.getDefault().post(event);
            mFragmentComponent.getActivity().finish();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void copyContent(ChannelCommentEntity commentEntity) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses a null label, so only the comment text goes onto the clipboard.
        ClipData clip = ClipData.newPlainText(null, commentEntity.getContent());
        clipboard.setPrimaryClip(clip);
        CommonHelper.display(mActivity, R.string.hint_already_copyto_clipboard1);
    }

    private void excuteReport(long postId, CharSequence charSequence) {
        // The success toast appears before the request is sent, whatever the request's outcome.
        CommonHelper.display(mActivity, R.string.sucesss_report_story);

        int type = 1;
        // Exceptions from creating or calling ExtraApiPresenter are caught and dropped, so a
        // failed report gives no feedback. The type value and the 0 argument are passed through as
        // given.
        try {
            ExtraApiPresenter mApiPresenter = new ExtraApiPresenter();
            // Every callback method is empty, so nothing the request reports changes the UI.
            mApiPresenter.executeReport(postId, type, 0, charSequence.toString(), new UICallBackView() {
                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void showError(long localKey, String message) {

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

                @Override
                public void onCompleted(JSONObject params) {

                }

                @Override
                public Context getContext() {
                    return null;
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging the same way as initData but shows the swipe spinner instead of
        // loadingView. Because forceRefresh is set, getCommentListDone turns the spinner off.
        hasMoreData = true;
        forceRefresh = true;
        dataContext = "";
        swipeLayout.setRefreshing(true);
        commentPresenter.channelCommentList(channelId, dataContext);
    }

    /**
     * Returns false when the back press was used up by collapsing an open input, and true when the
     * caller should handle back as usual. Collapsing goes through endCommentInput, which also
     * discards the typed text.
     */
    public boolean onBackKeyPressEvent() {
        boolean exit = false;
        if (isShowKeyboard) {
            isShowKeyboard = false;
            hideInputMethodKeyboard();
            endCommentInput();
            return exit;
        } else {
            return true;
        }
    }

    /**
     * Expands the box to 100dp, shows the send control and asks for the keyboard.
     */
    private void startCommentInput() {
        imgProfileEdit.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams viewLayoutParams = etInputComment.getLayoutParams();
        viewLayoutParams.height = ScreenUtil.instance(getContext()).dip2px(100);
        etInputComment.setLayoutParams(viewLayoutParams);
        showInputMethodKeyboard();
    }

    private void endCommentInput() {
        imgProfileEdit.setVisibility(View.GONE);
        ViewGroup.LayoutParams viewLayoutParams = etInputComment.getLayoutParams();
        viewLayoutParams.height = ScreenUtil.instance(getContext()).dip2px(40);
        etInputComment.setLayoutParams(viewLayoutParams);
        etInputComment.setText("");
        hideInputMethodKeyboard();
    }

    /**
     * Collapses the box like endCommentInput but keeps the typed text.
     */
    private void endBackCommentInput() {
        imgProfileEdit.setVisibility(View.GONE);
        ViewGroup.LayoutParams viewLayoutParams = etInputComment.getLayoutParams();
        viewLayoutParams.height = ScreenUtil.instance(getContext()).dip2px(40);
        etInputComment.setLayoutParams(viewLayoutParams);
        hideInputMethodKeyboard();
    }

    /**
     * Shows a one-item menu whose only entry deletes the comment at position through the
     * presenter. The result goes to delCommentDone.
     */
    private void addDeletePopupMen(final int position, final long postId) {

        CharSequence[] items = new CharSequence[]{getString(R.string.channel_comment_long_click_menu_delete_msg)};
        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                commentPresenter.delChannelComment(position, postId, channelId);
                                break;

                        }
                    }
                })
                .show();

    }

    private boolean isShowKeyboard = false;
    private void showInputMethodKeyboard() {

        // The box is made focusable and focused here so that the later showSoftInput call targets
        // a focused view.
        etInputComment.setFocusable(true);
        etInputComment.setFocusableInTouchMode(true);
        etInputComment.requestFocus();
        // Set right away, before the keyboard actually appears, so a quick second tap does not
        // expand the box again.
        isShowKeyboard = true;
        // showSoftInput runs once, 200ms later, on the Timer's own thread. Calling cancel inside
        // run ends that thread after this single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) etInputComment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInputComment, 0);
            }
        }, 200);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables the send control only while the box holds text, which pairs with the length
            // check in its click handler.
            if (s.toString().length() > 0) {
                imgProfileEdit.setEnabled(true);
            } else {
                imgProfileEdit.setEnabled(false);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void hideInputMethodKeyboard() {
        // Does nothing once the field is null, for example after reset clears it in onDestroyView.
        if (etInputComment != null) {
            InputMethodManager imm = (InputMethodManager) mFragmentComponent.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the box's window token. Clearing isShowKeyboard lets the
            // next tap expand the box again.
            IBinder wtoken = etInputComment.getApplicationWindowToken();
            imm.hideSoftInputFromWindow(wtoken, 0);
            isShowKeyboard = false;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(mActivity, message);
    }

    @Override
    public void delCommentDone(int position, boolean result) {
        // On success, removes the row at the position captured when the delete was requested and
        // redraws the whole list. On failure, only shows a toast.
        if (result) {
            mPublicStoryAdapter.getMovieList().remove(position);
            mPublicStoryAdapter.notifyDataSetChanged();
        } else {
            CommonHelper.display(mFragmentComponent.getActivity(), "留言删除不成功.");
        }
    }

    @Override
    public void postCommentDone(Long commentId) {
        // A positive id means the post succeeded. The input is collapsed and cleared, and the list
        // reloads from the first page, replacing its rows. Zero or a negative id changes nothing.
        if (commentId > 0) {
            forceRefresh = true;
            dataContext = "";
            endCommentInput();
            commentPresenter.channelCommentList(channelId, dataContext);
        }
    }

    @Override
    public void getCommentListDone(ChannelCommentsVO data) {
        // Keeps the cursor for the next page but blanks it when hasMore is false. For example, a
        // context of "abc" with hasMore false leaves dataContext empty.
        dataContext = data.getContext();
        hasMoreData = data.isHasMore();
        if (!hasMoreData) {
            dataContext = "";
        }
        // The spinner stops on any forced load, even when the list is null.
        if (forceRefresh) {
            swipeLayout.setRefreshing(false);
        }
        // A null list leaves the adapter and forceRefresh untouched, so the next page that does
        // arrive still clears the old rows first.
        if (data.getList() != null) {
            if (forceRefresh) {
                forceRefresh = false;
                mPublicStoryAdapter.clearMovies();
            }
            mPublicStoryAdapter.appendMovies(data.getList());
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        // The empty tip reflects the adapter count after merging, so an empty first page shows it
        // and any rows hide it.
        if (mPublicStoryAdapter.getItemCount() > 0) {
            emptyMsgTipTv.setVisibility(View.GONE);
        } else {
            emptyMsgTipTv.setVisibility(View.VISIBLE);
        }
    }
}
