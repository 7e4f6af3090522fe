/*
 * Shows the account header and two story grids, a local draft grid and a paged public grid,
 * switched by tabs over a view pager built from the tab-title list. Data arrives from three
 * places: a loader created with the current params string, a presenter that fetches remote public
 * stories and calls back into showStories and appendStories, and EventBus events that reload the
 * account, restart the loader or adjust the public count. Background threads reach the views only
 * through the handler, whose message codes 0 to 3 redraw drafts, refresh everything, rebuild
 * counted tab titles or broadcast a finished upload. The uid preference written by loadAccountInfo
 * decides between one tab and two, and whether the presenter runs. A content observer on uploads
 * redraws the draft grid when upload rows change.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.AccountSettingActivity;
import com.teltenex.app.android.activities.AppSettingActivity;
import com.teltenex.app.android.activities.LoginActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.BlankAdapter;
import com.teltenex.app.android.adapter.EventStorySortAdapter;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.MyEventStoryEntity;
import com.teltenex.app.android.event.AddStoryEvent;
import com.teltenex.app.android.event.CheckDraftStoryUploadStatusEvent;
import com.teltenex.app.android.event.DeletePublicStoryEvent;
import com.teltenex.app.android.event.LoginEvent;
import com.teltenex.app.android.event.LogoutEvent;
import com.teltenex.app.android.event.RefreshAccountByTokenResultEvent;
import com.teltenex.app.android.event.RefreshAccountEvent;
import com.teltenex.app.android.event.ShareSociailzeEvent;
import com.teltenex.app.android.event.UpdateStoryEvent;
import com.teltenex.app.android.loader.MyEventMoviesLoader;
import com.teltenex.app.android.mvp.presenters.StoryMoviesPresenter;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.Uploads;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.RecyclerInsetsDecoration;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<MyEventStoryEntity>, MoviesView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The injected fields are package-private because the generated injector in the same package
     * assigns them directly. Its reset sets them back to null.
     */
    @InjectView(R.id.recycler_draft_movies)
    RecyclerView mDraftRecycler;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mPublicRecycler;
    @InjectView(R.id.material_tabs)
    MaterialTabs mMaterialTabs;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.titleLocation)
    TextView mTextViewLocation;
    @InjectView(R.id.titleInfo)
    TextView mTextViewTitleInfo;
    @InjectView(R.id.iconAvatar)
    ImageView mIconAvatar;
    @InjectView(R.id.titleRight)
    ImageView mSettingAction;
    @InjectView(R.id.titleNickName)
    TextView mTitleNickName;
    private BlankAdapter mBlankAdapter;
    private EventStorySortAdapter mDraftStoryAdapter;
    /**
     * The public story count shown in the first tab title. loadAccountInfo seeds it from the
     * account, or sets it to 0 when there is none. UpdateStoryEvent action 0 adds one and
     * DeletePublicStoryEvent subtracts one, with no floor at zero.
     */
    private int mPublicStoriesCount;
    private StoryMoviesPresenter mStoriesPresenter;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Passed to the draft adapter in onCreateView. The draft click handler reads rows from this
     * list by adapter position.
     */
    private List<EventStory> mDraftMovieList = new ArrayList<>();
    /**
     * Backing list for the public grid. showStories replaces its contents, and logout or a missing
     * uid clears it. notifyDataSetChanged on the public adapter follows each change.
     */
    private List<EventStory> mPublicMovieList = new ArrayList<>();
    private Context mContext;
    /**
     * Marks a restart that should discard current rows; onLoadFinished clears it. Set before each
     * restartLoader that should discard current rows.
     */
    private boolean isForceRefresh = false;
    /**
     * Null when no account row is stored. The avatar click, calFanCount and the delete handler
     * each branch on it.
     */
    private Account mAccount;
    private UpdateChangeObserver updateObserver;
    /**
     * Holds two entries (public, then draft) when a uid is stored, and only the draft entry
     * otherwise. onPageSelected reads its size to decide which grid page 0 shows. BlankAdapter
     * must be notified after each rebuild.
     */
    private List<String> mViewPageTitle = new ArrayList<>();
    /**
     * Read only when the loader is created. setupTabsTitle sets it to "all" or "draft" from the
     * stored uid, and refreshData, logout and story updates force it to "draft".
     */
    private String params = "all";
    private Activity mActivity;
    /**
     * Scratch values written and read only inside onScrolled.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private MoviesAdapter mPublicStoryAdapter;
    private DisplayImageOptions options;
    /**
     * Handles taps on parts of a public row. The avatar or nickname opens that author's profile,
     * and the menu posts a share event. The uid string, written by showStories with
     * String.valueOf, is parsed back with Long.parseLong.
     */
    private RecyclerViewClickListener recyclerEditListener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position, float touchX, float touchY) {
            switch (v.getId()) {
                case R.id.icon_avatar:
                    showUserProfile(Long.parseLong(mPublicMovieList.get(position).getUid()));
                    break;
                case R.id.nick_name:
                    showUserProfile(Long.parseLong(mPublicMovieList.get(position).getUid()));
                    break;
                case R.id.fan_menu:
                    EventBus.getDefault().post(new ShareSociailzeEvent(mPublicMovieList.get(position)));
                    break;
            }
        }
    };
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = mPublicRecycler.getLayoutManager().getChildCount();
            totalItemCount = mPublicRecycler.getLayoutManager().getItemCount();
            // The cast relies on the GridLayoutManager installed on the public grid in
            // onCreateView.
            pastVisiblesItems = ((GridLayoutManager) mPublicRecycler
                    .getLayoutManager()).findFirstVisibleItemPosition();
            // Asks for the next page once the last child reaches the end. For example, 4 children
            // showing from position 16 of 20 items gives 4 + 16 = 20 >= 20. The isLoading check
            // stops repeated scroll callbacks from requesting again while a page is in flight. The
            // stored uid is passed, and it is 0 when none is stored.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                if (!mStoriesPresenter.isLoading()) {
                    mStoriesPresenter.onEndListReached(
                            PreferenceUtils.getLong("extra_uid", 0));
                }
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment. calFanCount, the login event
     * and the upload check all run off that thread, so they post here to touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mDraftStoryAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    refreshData();
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    // publicCount is present only if a uid and an account existed when calFanCount
                    // ran. Otherwise 0 is passed, and it appears in a title only if a uid is
                    // stored by the time this runs.
                    if (bundle.containsKey("publicCount")) {
                        setupTabsTitle(
                                bundle.getLong("publicCount"), bundle.getLong("draftCount"));
                    } else {
                        setupTabsTitle(0, bundle.getLong("draftCount"));
                    }
                    mBlankAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    int index = msg.getData().getInt("publicIndex");
                    // The checked story travels with the message from the background scan, so the
                    // broadcast names that story whatever the draft list holds now.
                    if (msg.obj instanceof EventStory) {
                        EventStory currentCheckStory = (EventStory) msg.obj;
                        // setPackage limits the broadcast to this app. Receivers get the upload
                        // request id, the level "story" and the local story id.
                        Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
                        intent.setPackage(mActivity.getPackageName());
                        intent.putExtra("extra_upload_id", currentCheckStory.getUploadRequestId());
                        intent.putExtra("extra_upload_level", "story");
                        intent.putExtra("extra_upload_story_id", currentCheckStory.getId());
                        mContext.getApplicationContext().sendBroadcast(intent);
                    }
                    break;
            }
        }
    };
    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_list_draft_story";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account, container, false);
        // Injection must come first, because everything below dereferences the view fields.
        ButterKnife.inject(this, view);
        // The isRegistered check prevents a second registration when the view is recreated on the
        // same fragment instance. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity().getApplicationContext();
        mActivity = getActivity();
        // Drops the observer from an earlier view creation before making a new one, so observers
        // do not stack.
        if (updateObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(updateObserver);
        }
        updateObserver = new UpdateChangeObserver();
        // With notifyForDescendants true, a change to any URI under Uploads.CONTENT_URI triggers
        // onChange.
        mContext.getContentResolver().registerContentObserver(Uploads.CONTENT_URI,
                true, updateObserver);
        // Fills the title list before BlankAdapter is built over it. It also sets params before
        // onViewCreated creates the loader.
        setupTabsTitle();
        mBlankAdapter = new BlankAdapter(mContext, mViewPageTitle);
        mViewPager.setAdapter(mBlankAdapter);
        mDraftRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mDraftStoryAdapter = new EventStorySortAdapter(getActivity(), mDraftRecycler, mDraftMovieList);
        // Rows whose status is "uploading" show an error instead of opening. Other rows open the
        // player with the local story id, event id 0 and request code 8005.
        mDraftStoryAdapter.setRecyclerListListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, float touchX, float touchY) {
                EventStory story = mDraftMovieList.get(position);
                if (story.getStatus().equals("uploading")) {
                    CommonHelper.display(mContext, R.string.error_edit_the_uploading_story);
                } else {
                    Intent intent = new Intent(mContext, StoryPlayActivity.class);
                    intent.putExtra("extra_story_id", story.getId());
                    intent.putExtra("extra_story_event_id", 0L);
                    startActivityForResult(intent, 8005);
                }
            }
        });
        mDraftRecycler.setAdapter(mDraftStoryAdapter);
        mDraftRecycler.setItemAnimator(new DefaultItemAnimator());
        mDraftRecycler.addItemDecoration(new RecyclerInsetsDecoration(mContext));

        mPublicStoryAdapter = new MoviesAdapter(mPublicMovieList);
        // The public-row counterpart of the draft click: the player gets the remote event id and a
        // zero local story id.
        mPublicStoryAdapter.setRecyclerListListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, float touchX, float touchY) {
                EventStory story = mPublicStoryAdapter.getMovieList().get(position);
                Intent intent = new Intent(mContext, StoryPlayActivity.class);
                intent.putExtra("extra_story_event_id", story.getEventId());
                intent.putExtra("extra_story_id", 0L);
                startActivityForResult(intent, 8005);
            }
        });
        mPublicStoryAdapter.setRecyclerListEditListener(recyclerEditListener);
        GridLayoutManager mgr = new GridLayoutManager(mContext, 2);
        mPublicRecycler.setLayoutManager(mgr);
        mPublicRecycler.setAdapter(mPublicStoryAdapter);
        mPublicRecycler.setItemAnimator(new DefaultItemAnimator());
        mPublicRecycler.addItemDecoration(new RecyclerInsetsDecoration(mContext));
        mPublicRecycler.setOnScrollListener(recyclerScrollListener);
        mMaterialTabs.setViewPager(mViewPager);
        mMaterialTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the public grid only when two titles exist, and the draft grid with a
                // single title. Page 1 exists only in the two-tab layout and shows drafts.
                switch (position) {
                    case 0:
                        if (mViewPageTitle.size() == 2) {
                            mPublicRecycler.setVisibility(View.VISIBLE);
                            mDraftRecycler.setVisibility(View.GONE);
                        } else {
                            mPublicRecycler.setVisibility(View.GONE);
                            mDraftRecycler.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        mPublicRecycler.setVisibility(View.GONE);
                        mDraftRecycler.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSettingAction.setOnClickListener(this);
        mIconAvatar.setOnClickListener(this);
        // The avatar placeholder shows while loading. Caching is on in memory and on disk, EXIF
        // orientation is honoured, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_large)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The scroll listener and onLoadFinished both call the presenter. It is created here,
        // before onViewCreated starts the loader.
        mStoriesPresenter = new StoryMoviesPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadAccountInfo runs first so the uid preference and params match the stored account
        // before initLoader. initLoader calls onCreateLoader only when no loader with id 0 exists
        // yet.
        loadAccountInfo();
        getLoaderManager().initLoader(0, null, this);
        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconAvatar:
                // Opens account settings with an account loaded, otherwise login. Both are started
                // through the activity, so their results go to the activity.
                if (mAccount != null) {
                    Intent intentAccountSettings = new Intent(getActivity(), AccountSettingActivity.class);
                    getActivity().startActivityForResult(intentAccountSettings, 0);
                } else {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intentLogin, 0);
                }
                break;
            case R.id.titleRight:
                Intent intentSettings = new Intent(getActivity(), AppSettingActivity.class);
                getActivity().startActivityForResult(intentSettings, 0);
                break;
        }
    }

    /**
     * Rebuilds the titles without counts and resets params and the visible grid from the stored
     * uid. Callers must notify mBlankAdapter for the tabs to change.
     */
    private void setupTabsTitle() {
        if (PreferenceUtils.getLong("extra_uid", 0) > 0) {
            params = "all";
            mViewPageTitle.clear();
            mViewPageTitle.add(getString(R.string.title_section1));
            mViewPageTitle.add(getString(R.string.title_section_draft));
            mPublicRecycler.setVisibility(View.VISIBLE);
            mDraftRecycler.setVisibility(View.GONE);
        } else {
            params = "draft";
            mViewPageTitle.clear();
            mViewPageTitle.add(getString(R.string.title_section_draft));
            mPublicRecycler.setVisibility(View.GONE);
            mDraftRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void setupTabsTitle(long publicCount, long draftCount) {
        if (PreferenceUtils.getLong("extra_uid", 0) > 0) {
            mViewPageTitle.clear();
            mViewPageTitle.add(getString(R.string.title_section1) + " (" + String.valueOf(publicCount) + ")");
            mViewPageTitle.add(getString(R.string.title_section_draft) + " (" + String.valueOf(draftCount) + ")");
            mPublicRecycler.setVisibility(View.VISIBLE);
            mDraftRecycler.setVisibility(View.GONE);
        } else {
            mViewPageTitle.clear();
            mViewPageTitle.add(getString(R.string.title_section_draft) + " (" + String.valueOf(draftCount) + ")");
            mPublicRecycler.setVisibility(View.GONE);
            mDraftRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * params is set after loadAccountInfo, so "draft" overrides whatever setupTabsTitle chose.
     * restartLoader calls onCreateLoader again, and the new loader picks up that value.
     */
    private void refreshData() {
        Log.e("refreshData");
        loadAccountInfo();
        isForceRefresh = true;
        params = "draft";
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Runs on a new thread because the draft count is a provider query, and reports through
     * message 2. mPublicStoriesCount is read on that thread, whenever the thread runs.
     */
    private void calFanCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                if (PreferenceUtils.getLong("extra_uid", 0) > 0 && mAccount != null) {
                    bundle.putLong("publicCount", mPublicStoriesCount);
                    bundle.putLong("draftCount", ProviderUtils.getInstance().getDraftEventMoviesCount());
                } else {
                    bundle.putLong("draftCount", ProviderUtils.getInstance().getDraftEventMoviesCount());
                }
                android.os.Message msg = new android.os.Message();
                msg.setData(bundle);
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Called by the upload observer through the handler. It sends message 0 to redraw drafts, and
     * is skipped before the adapter exists or while it has no rows.
     */
    public void updateView() {
        if (mDraftStoryAdapter != null) {
            int draftCount = mDraftStoryAdapter.getItemCount();
            if (draftCount > 0) {
                mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0, 0));
            }
        }
    }

    /**
     * EventBus delivers this on a background thread, so it only posts message 1. refreshData,
     * which touches views and the loader manager, runs on the handler.
     */
    public void onEventBackgroundThread(LoginEvent loginEvent) {
        mHandler.sendEmptyMessage(1);
    }

    public void onEventMainThread(RefreshAccountEvent event) {
        Log.e("onEventMainThread RefreshAccountEvent");
        refreshData();
    }

    /**
     * Reloads only the header and preferences; the loader is not restarted.
     */
    public void onEventMainThread(RefreshAccountByTokenResultEvent event) {
        Log.e("onEventMainThread RefreshAccountByTokenResultEvent");
        loadAccountInfo();
    }

    /**
     * Restarts with the force flag but keeps the current params, then recounts. It moves to page
     * 1, the draft tab when two tabs exist.
     */
    public void onEventMainThread(AddStoryEvent event) {
        Log.e("onEventMainThread AddStoryEvent");
        isForceRefresh = true;
        getLoaderManager().restartLoader(0, null, this);
        calFanCount();
        mViewPager.setCurrentItem(1);
    }

    /**
     * loadAccountInfo runs first so the preferences reflect the now-missing account. The public
     * grid is emptied directly because no loader restart happens here.
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        Log.e("onEventMainThread LogoutEvent");
        loadAccountInfo();
        params = "draft";
        mPublicMovieList.clear();
        mPublicStoryAdapter.notifyDataSetChanged();
        calFanCount();
        mViewPager.setCurrentItem(0);
    }

    /**
     * Action 0 counts one more public story before the recount; any other action leaves the count
     * alone. The loader restarts in draft mode and the pager returns to page 0.
     */
    public void onEventMainThread(UpdateStoryEvent updateEvent) {
        Log.e("onEventMainThread UpdateStoryEvent");
        isForceRefresh = true;
        params = "draft";
        if (updateEvent.getAction() == 0) {
            mPublicStoriesCount++;
        }
        getLoaderManager().restartLoader(0, null, this);
        mViewPager.setCurrentItem(0);
        calFanCount();
    }

    /**
     * Removes the first public row with a matching event id. The break right after remove stops
     * the for-each loop before it can throw ConcurrentModificationException. The count drops by
     * one even if no row matched, and with an account loaded the presenter then reloads the public
     * list.
     */
    public void onEventMainThread(DeletePublicStoryEvent storyEvent) {
        Log.e("onEventMainThread DeletePublicStoryEvent");
        for (EventStory eventStory : mPublicMovieList) {
            if (eventStory.getEventId() == storyEvent.getEventId()) {
                mPublicMovieList.remove(eventStory);
                break;
            }
        }
        mPublicStoryAdapter.notifyDataSetChanged();
        mPublicStoriesCount--;
        calFanCount();
        if (mAccount != null) {
            mStoriesPresenter.start(mAccount.getUid());
        }
    }

    public void onEventBackgroundThread(CheckDraftStoryUploadStatusEvent checkEvent) {
        Log.e("onEventMainThread CheckDraftStoryUploadStatusEvent");
        // Runs on a background thread and does a provider lookup per story. Each hit is posted as
        // message 3 carrying the story itself, which the handler uses for the broadcast.
        for (int index = 0; index < checkEvent.getmStories().size(); index++) {
            // Only stories in "error" state whose upload the provider reports as completed are
            // posted. index is the story's position in the event's list.
            if (checkEvent.getmStories().get(index).getStatus().equals("error")
                    && ProviderUtils.getInstance().hasCompletedUpload(checkEvent.getmStories().get(index).getId())) {
                Bundle bundle = new Bundle();
                bundle.putInt("publicIndex", index);
                android.os.Message msg = new android.os.Message();
                msg.setData(bundle);
                msg.what = 3;
                msg.obj = checkEvent.getmStories().get(index);
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public android.support.v4.content.Loader<MyEventStoryEntity>
    onCreateLoader(int id, Bundle args) {
        // params is captured when the loader is created, so a later change takes effect only on
        // the next restartLoader.
        return new MyEventMoviesLoader(mContext, 1, 10, params);
    }

    @Override
    public void onLoadFinished(
            android.support.v4.content.Loader<MyEventStoryEntity> loader, MyEventStoryEntity data
    ) {
        Log.e("MyEventStoryEntity onLoadFinished");
        // The loader always returns the first page, so drafts replace the list. With a forced
        // refresh the flag is also cleared here.
        if (!isForceRefresh) {
            mDraftStoryAdapter.addMovies(data.getDraftStories());
        } else {
            if (isForceRefresh) {
                isForceRefresh = false;
                mDraftStoryAdapter.addMovies(data.getDraftStories());
            }
        }
        if (!params.equals("draft") && data.getPublicStories().size() > 0) {
            if (isForceRefresh) {
                mPublicMovieList.clear();
                mPublicMovieList.addAll(data.getPublicStories());
                mPublicStoryAdapter.notifyDataSetChanged();
                isForceRefresh = false;
            }
        }
        // Passes the loaded drafts to the background upload check, which may lead to message 3
        // broadcasts.
        EventBus.getDefault().post(new CheckDraftStoryUploadStatusEvent(data.getDraftStories()));
        // Titles use the in-memory public count and the draft adapter's row count, not the
        // provider count from calFanCount.
        setupTabsTitle(mPublicStoriesCount, mDraftStoryAdapter.getItemCount());
        mBlankAdapter.notifyDataSetChanged();
        long uid = PreferenceUtils.getLong("extra_uid", 0);
        // With a stored uid, the presenter fetches public stories, which arrive in showStories.
        // Without one, the public grid is emptied.
        if (uid > 0) {
            mStoriesPresenter.start(uid);
        } else {
            mPublicMovieList.clear();
            mPublicStoryAdapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    @Override
    public void onLoaderReset(
            android.support.v4.content.Loader<MyEventStoryEntity> loader) {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages first, so posts made before destruction do not reach
        // views. It then releases the bus and observer registrations made in onCreateView.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (updateObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(updateObserver);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener. Otherwise attaching
        // fails with a ClassCastException naming the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * @see android.support.v4.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void showStories(final List<RemoteStoryEntity> movieList) {
        // Replaces the public rows with the remote page. Each entity becomes an EventStory whose
        // event id is the remote id and whose uid is the remote uid as a string. An empty result
        // clears the grid.
        if (movieList.size() > 0) {
            mPublicMovieList.clear();
            for (RemoteStoryEntity remoteStoryEntity : movieList) {
                EventStory results = new EventStory();
                results.setCoverUrl(remoteStoryEntity.getCoverUrl());
                results.setEventId(remoteStoryEntity.getId());
                results.setTitle(remoteStoryEntity.getTitle());
                results.setDesc(remoteStoryEntity.getDescription());
                results.setUpdateTime(remoteStoryEntity.getLastUpdateTime());
                results.setUid(String.valueOf(remoteStoryEntity.getUid()));
                results.setIconAvatarUrl(remoteStoryEntity.getIconAvatarUrl());
                results.setNickName(remoteStoryEntity.getNickName());
                mPublicMovieList.add(results);
            }
            mPublicStoryAdapter.notifyDataSetChanged();
        } else {
            mPublicMovieList.clear();
            mPublicStoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        List<EventStory> appendMovieList = new ArrayList<>();
        for (RemoteStoryEntity remoteStoryEntity : movieList) {
            EventStory results = new EventStory();
            results.setCoverUrl(remoteStoryEntity.getCoverUrl());
            results.setEventId(remoteStoryEntity.getId());
            results.setTitle(remoteStoryEntity.getTitle());
            results.setDesc(remoteStoryEntity.getDescription());
            results.setUpdateTime(remoteStoryEntity.getLastUpdateTime());
            results.setUid(String.valueOf(remoteStoryEntity.getUid()));
            results.setIconAvatarUrl(remoteStoryEntity.getIconAvatarUrl());
            results.setNickName(remoteStoryEntity.getNickName());
            appendMovieList.add(results);
        }
        if (appendMovieList.size() > 0) {
            mPublicStoryAdapter.appendMovies(appendMovieList);
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {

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
    public boolean isTheListEmpty() {
        return false;
    }

    private void showUserProfile(long uid) {
        // The uid comes from the tapped row, but the nickname extra comes from the stored
        // preference, which is an empty string when unset.
        Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
        intentUserProfile.putExtra("extra_uid", uid);
        intentUserProfile.putExtra("extra_nick_name", PreferenceUtils.getString("extra_nick_name", ""));
        mActivity.startActivityForResult(intentUserProfile, 0);
    }

    private void showToolbar() {
        mListener.showToolbar();
    }

    private void hideToolbar() {
        mListener.hideToolbar();
    }

    private void loadAccountInfo() {
        // Mirrors the stored account into the header and into the token, uid and status
        // preferences that the rest of the fragment reads. With no account those preferences are
        // zeroed, so every uid check reads as logged out. Both branches rebuild the tabs, return
        // to page 0 and end with a background recount.
        mAccount = ProviderUtils.getInstance().loadAccount();
        if (mAccount == null) {
            mTitleNickName.setText(mContext.getString(R.string.hint_not_login));
            mTextViewLocation.setText(mContext.getString(R.string.hint_no_location));
            mTextViewTitleInfo.setText("");
            mTextViewLocation.setVisibility(View.GONE);
            mTextViewTitleInfo.setVisibility(View.GONE);
            mIconAvatar.setImageResource(R.drawable.icon_avatar_large);
            PreferenceUtils.putString("extra_token", "");
            PreferenceUtils.putLong("extra_uid", 0);
            PreferenceUtils.putInt("extra_status_uid", 0);
            mPublicStoriesCount = 0;
            setupTabsTitle();
            mBlankAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        } else {
            PreferenceUtils.putString("extra_token", mAccount.getToken());
            PreferenceUtils.putLong("extra_uid", mAccount.getUid());
            PreferenceUtils.putInt("extra_status_uid", mAccount.getStatus());
            // Falls back to the mobile number when the user name is empty. The user name, province
            // and sign must be non-null, because length() is called on each.
            mTitleNickName.setText(mAccount.getUserName().length() > 0 ? mAccount.getUserName() : mAccount.getMobile());
            if (mAccount.getProvince().length() > 0) {
                mTextViewLocation.setText(String.valueOf(mAccount.getProvince() + "." + mAccount.getCity()));
                mTextViewLocation.setVisibility(View.VISIBLE);
            } else {
                mTextViewLocation.setVisibility(View.GONE);
                mTextViewLocation.setText("");
            }
            if (mAccount.getSign().length() > 0) {
                mTextViewTitleInfo.setText(String.valueOf(mAccount.getSign()));
                mTextViewTitleInfo.setVisibility(View.VISIBLE);
            } else {
                mTextViewTitleInfo.setText("");
                mTextViewTitleInfo.setVisibility(View.GONE);
            }
            // Skips loading when the URL is null, empty or the literal text "null". The "@!80-80"
            // suffix is appended to the URL as it stands.
            if (mAccount.getAvatarUrl() != null && mAccount.getAvatarUrl().length() > 0 && !mAccount.getAvatarUrl().equals("null")) {
                ImageLoader.getInstance().displayImage(
                        mAccount.getAvatarUrl() + "@!80-80", mIconAvatar,
                        options);
            }
            mPublicStoriesCount = mAccount.getStoriesCount();
            setupTabsTitle();
            mBlankAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        }
        calFanCount();
    }

    /**
     * Receives onChange through mHandler, so updateView runs on the handler's thread.
     */
    class UpdateChangeObserver extends ContentObserver {
        public UpdateChangeObserver() {
            super(mHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }
}
