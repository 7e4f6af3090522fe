/*
 * Hosts the two-page home screen: a pager switched by tab icons, a toolbar that slides in or out
 * with the page, and a tab that opens the scene editor for a new story. onCreate injects views,
 * registers on the default EventBus and, when a saved token exists and the network is up, asks
 * AccountPresenter to fetch user info. Bus events drive the rest: server story lists are rewritten
 * into the local provider on a background thread, finished uploads go to ApiPresenter with this
 * activity as callback view, and logout or missing account info open other screens. Two back
 * presses within two seconds end the process.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.HomeActivityPagerAdapter;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.LogoutEvent;
import com.teltenex.app.android.event.PullMovieDataEvent;
import com.teltenex.app.android.event.PullMyPublicDataEvent;
import com.teltenex.app.android.event.RefreshAccountTokenEvent;
import com.teltenex.app.android.event.RequireFillAccountInfoEvent;
import com.teltenex.app.android.event.ShareSociailzeEvent;
import com.teltenex.app.android.event.StoryUploadCompletedEvent;
import com.teltenex.app.android.event.UpdateStoryEvent;
import com.teltenex.app.android.fragments.OnFragmentInteractionListener;
import com.teltenex.app.android.loader.AccountInfoViewCallBackLoader;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.presenters.ApiPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.android.views.custom_views.NoScrollViewPager;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements UICallBackView, View.OnClickListener, OnFragmentInteractionListener {

    /**
     * Same object as this, set in onCreate; the exit thread in onBackPressed uses it to get back
     * onto the UI thread.
     */
    private Activity mContext;
    /**
     * Window in milliseconds for the second back press; touchTime keeps the time of the last
     * warning press and starts at 0, so the first press always only warns.
     */
    private long waitTime = 2000;
    private long touchTime = 0;

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.main_tab_remind)
    ImageView mToolsRemind;
    @InjectView(R.id.main_tab_find)
    ImageView mToolsNew;
    @InjectView(R.id.main_tab_mine)
    ImageView mToolsMine;

    @InjectView(R.id.viewpager)
    NoScrollViewPager mViewPager;
    private HomeActivityPagerAdapter mHomePagerAdapter;
    private List<Fragment> mFragments = new ArrayList<>();

    private AccountPresenter mAccountPresenter;
    private ApiPresenter mApiPresenter;
    /**
     * Passed to every user-info fetch, both from onCreate and from the token refresh event.
     */
    private AccountInfoViewCallBackLoader viewCallBackLoader;
    /**
     * Points at this activity; handed to ApiPresenter.execute as the UICallBackView for publish
     * results.
     */
    private UICallBackView mUiCallBackView;

    private String crasy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView so the layout's views exist; it fills the toolbar, tab and
        // pager fields used right below.
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy; the onEvent methods below receive posts only
        // while registered.
        EventBus.getDefault().register(this);
        mContext = this;

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle("");
            mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
            mToolbar.setNavigationOnClickListener(this);
        }

        mHomePagerAdapter = new HomeActivityPagerAdapter(getSupportFragmentManager(), this);
        // Pages change from the tab handlers in onClick, which set the current item to 0 or 1.
        mViewPager.setAdapter(mHomePagerAdapter);
        mViewPager.setNoScroll(true);

        mUiCallBackView = this;
        viewCallBackLoader = new AccountInfoViewCallBackLoader(this);
        mAccountPresenter = new AccountPresenter(this);

        // The fetch runs only with a non-empty stored token and an available network; the
        // RefreshAccountTokenEvent handler repeats the same check.
        if (PreferenceUtils.getString("extra_token", "").length() > 0 && NetworkUtils.isNetworkAvailable(this)) {
            mAccountPresenter.executegetUserInfoByToken(PreferenceUtils.getString("extra_token", ""), viewCallBackLoader);
        }

        // Used by the upload-completed handler and stopped in onDestroy together with the account
        // presenter.
        mApiPresenter = new ApiPresenter();
        mShareSociailzeController = new ShareSociailizeController(this);

        initUI();
        setupUmengSetting();
    }

    private void initUI() {
        mToolsRemind.setOnClickListener(this);
        mToolsNew.setOnClickListener(this);
        mToolsMine.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms gives 10000 - 0 >= 2000, so a toast shows and
        // touchTime becomes 10000; a press at 11500 gives 1500 < 2000 and exits, one at 12500
        // warns again.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, com.teltenex.app.android.R.string.prepare_logout, Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            // The exit work runs on a new thread: the analytics kill hook is called first, then
            // finish and killProcess are posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MobclickAgent.onKillProcess(mContext);
                        if (mContext != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // The catch repeats the same shutdown, so an exception from the analytics
                        // call still ends the app.
                        ex.printStackTrace();
                        if (mContext != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are stopped and the bus registration dropped, so no later events reach
        // this finished activity.
        mApiPresenter.stop();
        mAccountPresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The loading, error, label and progress callbacks of UICallBackView do nothing on this
     * screen.
     */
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
    public void showProgress(int localKey, String fileName) {

    }

    @Override
    public String getPageName() {
        return "home_activity";
    }

    /**
     * Reads a publish result: status 0 passes localKey and the server id from data to
     * publishStory, then posts UpdateStoryEvent; any other status marks the local story as failed.
     * Example: {"status":0,"localKey":12,"data":345} calls publishStory(12, 345). A missing key or
     * wrong type throws inside the try and shows the same error toast; a null result is ignored.
     */
    @Override
    public void onCompleted(JSONObject result) {
        if (result != null) {
            try {
                int status = result.getInt("status");
                Long localKey = result.getLong("localKey");
                if (status == 0) {
                    Long storyId = result.getLong("data");
                    Log.d("onEventBackgroundThread update publish");
                    ProviderUtils.getInstance().publishStory(localKey, storyId);
                    refreshDraftStory();
                } else {
                    ProviderUtils.getInstance().publishStoryError(localKey);
                    CommonHelper.display(mContext, R.string.error_publish_story);
                }
            } catch (Exception ex) {
                CommonHelper.display(mContext, R.string.error_publish_story);
                Log.e("onEventBackgroundThread update publish", ex);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }

    @Override
    public long getStoryId() {
        return 0L;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns true for every item, so each toolbar menu click counts as handled while its id is
     * read and not acted on.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            menuItem.getItemId();
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_find:
                // The find tab opens ShowStorySceneActivity in new mode with zero story and event
                // ids, using request code 8004.
                Intent intent = new Intent(mContext, ShowStorySceneActivity.class);
                intent.putExtra("extra_story_scene_mode", "new");
                intent.putExtra("extra_story_id", 0L);
                intent.putExtra("extra_story_event_id", 0L);
                mContext.startActivityForResult(intent, 8004);
                break;

            case R.id.main_tab_remind:
                // The guard keeps a tap on the already-selected tab from replaying the toolbar
                // animation, while both icons are set on every tap: selected drawable on the
                // pressed tab, plain one on the other.
                if (mViewPager.getCurrentItem() != 0) {
                    showToolbar();
                    mViewPager.setCurrentItem(0);
                }
                mToolsRemind.setImageResource(R.drawable.tab_chat_s);
                mToolsMine.setImageResource(R.drawable.tab_crown);
                break;

            case R.id.main_tab_mine:
                // Mirror of the remind case: page 1 hides the toolbar and swaps the icons the
                // other way.
                if (mViewPager.getCurrentItem() != 1) {
                    hideToolbar();
                    mViewPager.setCurrentItem(1);
                }
                mToolsRemind.setImageResource(R.drawable.tab_chat);
                mToolsMine.setImageResource(R.drawable.tab_crown_s);
                break;
            default:
                break;
        }
    }

    @Override
    public void showToolbar() {
        // onClick calls this when moving to page 0; the slide animation starts first, then the
        // toolbar becomes visible.
        mToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_on));
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        mToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_off));
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void selectStoryScene(EventScene scene) {

    }

    /**
     * Tells subscribers on the default bus that stored stories changed after a successful publish.
     */
    private void refreshDraftStory() {
        UpdateStoryEvent event = new UpdateStoryEvent();
        EventBus.getDefault().post(event);
    }

    private void setupUmengSetting() {
        // Asks the Umeng update agent for an update check, with the prompt allowed to pop up by
        // itself and checks limited to Wi-Fi.
        UmengUpdateAgent.update(getApplicationContext());
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
    }

    /**
     * For event bus action
     */

    public void onEvent(RefreshAccountTokenEvent event) {
        if (PreferenceUtils.getString("extra_token", "").length() > 0 && NetworkUtils.isNetworkAvailable(this)) {
            mAccountPresenter.executegetUserInfoByToken(PreferenceUtils.getString("extra_token", ""), viewCallBackLoader);
        }
    }

    /**
     * Runs on EventBus's background thread, keeping provider writes off the UI thread.
     * removeCacheStory runs first, then each remote entry is stored as an EventStory with status
     * "server" and zeroed file and upload counters. Any exception, including one from a null list,
     * is logged and stops the loop, keeping the entries already written.
     */
    public void onEventBackgroundThread(PullMovieDataEvent data) {
        try {
            ProviderUtils.getInstance().removeCacheStory();
            for (RemoteStoryEntity movie : data.getMovieList()) {

                EventStory story = new EventStory();
                story.setTitle(movie.getTitle());
                story.setCoverUrl(movie.getCoverUrl());
                story.setDesc(movie.getDescription());
                story.setStatus("server");
                story.setUid(String.valueOf(movie.getUid()));
                story.setEventId(movie.getId());
                story.setRootId(movie.getRootId());
                story.setParentId(movie.getParentId());
                story.setFileCount(0);
                story.setUpdateTime(movie.getLastUpdateTime());

                story.setUploadCount(0);
                story.setUploadProgress(0);
                story.setUploadRequestId(0L);
                story.setTotalSize(0L);

                ProviderUtils.getInstance().addOrUpdateEventStory(story);
            }
        } catch (Exception ex) {
            Log.e("onEventBackgroundThread  PullMovieDataEvent", ex);
        }
    }

    /**
     * Same conversion as the PullMovieDataEvent handler, applied to this event's list and also
     * preceded by removeCacheStory.
     */
    public void onEventBackgroundThread(PullMyPublicDataEvent data) {
        try {
            ProviderUtils.getInstance().removeCacheStory();
            for (RemoteStoryEntity movie : data.getMovieList()) {

                EventStory story = new EventStory();
                story.setTitle(movie.getTitle());
                story.setCoverUrl(movie.getCoverUrl());
                story.setDesc(movie.getDescription());
                story.setStatus("server");
                story.setUid(String.valueOf(movie.getUid()));
                story.setEventId(movie.getId());
                story.setRootId(movie.getRootId());
                story.setParentId(movie.getParentId());
                story.setFileCount(0);
                story.setUpdateTime(movie.getLastUpdateTime());

                story.setUploadCount(0);
                story.setUploadProgress(0);
                story.setUploadRequestId(0L);
                story.setTotalSize(0L);

                ProviderUtils.getInstance().addOrUpdateEventStory(story);
            }
        } catch (Exception ex) {
            Log.e("onEventBackgroundThread  PullMyPublicDataEvent", ex);
        }
    }

    /**
     * Ids of 0 or less are skipped. The merged story is sent to ApiPresenter only if it has at
     * least one scene and its status is "uploading" or "error"; for example a story with 3 scenes
     * in "uploading" is sent, one in "server" is not.
     */
    public void onEventBackgroundThread(StoryUploadCompletedEvent data) {
        if (data.getStoryId() > 0) {
            Log.d("onEventBackgroundThread  mergerStorySceneResUrl");
            StoryEntity storyEntity = ProviderUtils.getInstance().mergerStorySceneResUrl(data.getStoryId());
            if (storyEntity.getEventSceneList().size() > 0 && (storyEntity.getStory().getStatus().equals("uploading") || storyEntity.getStory().getStatus().equals("error"))) {
                mApiPresenter.execute(storyEntity, mUiCallBackView);
            }
        }
    }

    /**
     * Delivered on the UI thread, where it starts SplashActivity and finishes this screen.
     */
    public void onEventMainThread(LogoutEvent logoutEvent){
        Log.e("onEventMainThread LogoutEvent");
        Intent intentLogin = new Intent(this, SplashActivity.class);
        startActivity(intentLogin);
        finish();
    }

    /**
     * Opens the account info form with request code 0.
     */
    public void onEventMainThread(RequireFillAccountInfoEvent event) {
        Intent intentAccountSettings = new Intent(this, RegisterInputUserInfoActivity.class);
        startActivityForResult(intentAccountSettings, 0);
    }

    private ShareSociailizeController mShareSociailzeController;
    /**
     * Only records the Fan_Share_Home analytics event through MobclickAgent.
     */
    public void onEvent(ShareSociailzeEvent event) {
        MobclickAgent.onEvent(mContext, "Fan_Share_Home");
    }


}
