/*
 * Hosts a two-page pager for event movies and drafts, and keeps the local story store in step with
 * server data and uploads through EventBus. onCreate injects the views, registers on the default
 * bus, creates the ApiPresenter and wires the toolbar, pager and tabs; onDestroy unregisters. Bus
 * events arrive on a background thread. Remote story lists and PullMovieDataEvent rows are
 * rewritten into the store, and StoryUploadCompletedEvent hands a ready story to apiPresenter with
 * this activity as its UICallBackView. Upload results come back through onCompleted or showError,
 * which mark the story published or failed and post refresh events to the bus.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.MyEventMoviePagerAdapter;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.PullMovieDataEvent;
import com.teltenex.app.android.event.RefreshPullStoryEvent;
import com.teltenex.app.android.event.StoryUploadCompletedEvent;
import com.teltenex.app.android.event.UpdateStoryEvent;
import com.teltenex.app.android.fragments.OnFragmentInteractionListener;
import com.teltenex.app.android.mvp.presenters.ApiPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.ToolsUtils;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MyEventMoviesActivity extends BaseActivity
        implements UICallBackView, View.OnClickListener,
                   OnFragmentInteractionListener {

    @InjectView(R.id.material_tabs) MaterialTabs slidingTabLayout;
    @InjectView(R.id.viewpager) ViewPager pager;
    @InjectView(R.id.activity_movies_toolbar) Toolbar mToolbar;
    /**
     * Set to this in onCreate. The handler and the back-press thread use it to start activities
     * and to reach the UI thread.
     */
    Activity mContext;
    /**
     * Read only in onActivityResult for request 8000. A null value there shows an error toast
     * instead of creating a photo draft.
     */
    Uri mCapturePhotoUri;
    /**
     * Created once in onCreate and reused for every upload in
     * onEventBackgroundThread(StoryUploadCompletedEvent). It gets this activity as the callback
     * view, so its replies land in onCompleted and showError.
     */
    ApiPresenter apiPresenter;
    /**
     * Only action_refresh does anything: it posts UpdateStoryEvent. Every item, including unknown
     * ids, is reported as handled by returning true.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener
            = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick (MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_refresh:
                    refreshDraftStory();
                    break;
            }
            return true;
        }
    };

    @Override public String getPageName () {
        return "Activity_Home_Story";
    }

    /**
     * waitTime and touchTime drive the double-press exit in onBackPressed. A second press less
     * than 2000 ms after the last recorded press exits the app.
     */
    long waitTime = 2000;
    long touchTime = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so its cases can show toasts and start activities. what 0 shows the publish
     * error. Cases 1 and 2 both open ShowStorySceneActivity in new mode for the extra_story_id in
     * the message bundle, with event id 0 and request code 8004, and then post UpdateStoryEvent.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonHelper.display(mContext, R.string.error_publish_story);
                    break;
                case 1:
                    long storyId = msg.getData().getLong("extra_story_id");
                    Intent i = new Intent(mContext, ShowStorySceneActivity.class);
                    i.putExtra("extra_story_scene_mode", "new");
                    i.putExtra("extra_story_id", storyId);
                    i.putExtra("extra_story_event_id", 0L);
                    mContext.startActivityForResult(i, 8004);
                    refreshDraftStory();
                    break;
                case 2:
                    long storyIdVideo =
                            msg.getData().getLong("extra_story_id");
                    String videoPath =
                            msg.getData().getString("extra_story_video_path");
                    String thumbPath =
                            msg.getData().getString("extra_story_thumb_path");
                    Intent intentVideo = new Intent(mContext, ShowStorySceneActivity.class);
                    intentVideo.putExtra("extra_story_scene_mode", "new");
                    intentVideo.putExtra("extra_story_id", storyIdVideo);
                    intentVideo.putExtra("extra_story_event_id", 0L);
                    mContext.startActivityForResult(intentVideo, 8004);
                    refreshDraftStory();
                    break;
            }
        }
    };

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event_movies);
        // Must run before any of the three injected fields is used, because they are null until
        // inject fills them.
        ButterKnife.inject(this);
        mContext = this;
        // Registering here and unregistering in onDestroy limits every onEventBackgroundThread
        // delivery to the activity's lifetime.
        EventBus.getDefault().register(this);
        apiPresenter = new ApiPresenter();
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(mContext.getString(R.string.app_name_title));
            mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
            mToolbar.setNavigationOnClickListener(this);
        }

        // The two titles give the adapter two pages. Later code switches pages by index: 1 after a
        // draft is created, and 0 after a publish succeeds.
        String[] tapTitles = { getString(R.string.title_section1),
                               getString(R.string.title_section_draft) };

        pager.setAdapter(new MyEventMoviePagerAdapter(getSupportFragmentManager(),
                tapTitles));
        slidingTabLayout.setViewPager(pager);

        setupUmengSetting();
    }

    /**
     * Turns on Umeng analytics debug logging and uncaught-exception capture. It then starts an
     * update check that pops up on its own and runs only on Wi-Fi.
     */
    private void setupUmengSetting () {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
    }

    @Override public void onDestroy () {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on a bus background thread when a List of RemoteStoryEntity is posted. For each
     * entry, the row keyed by the remote id is removed and an EventStory is written with status
     * publish, the server's last update time, and the remote id as its event id. There is no try
     * here, so an exception on one entry ends the loop for the rest.
     */
    public void onEventBackgroundThread (List<RemoteStoryEntity> data) {
        for (RemoteStoryEntity storyEntity : data) {
            ProviderUtils.getInstance()
                    .removeEventMovieByKey(storyEntity.getId());
            EventStory story = new EventStory();
            story.setTitle(storyEntity.getTitle());
            story.setCoverUrl(storyEntity.getCoverUrl());
            story.setUpdateTime(storyEntity.getLastUpdateTime());
            story.setDesc(storyEntity.getDescription());
            story.setStatus("publish");
            story.setUid(String.valueOf(storyEntity.getUid()));
            story.setEventId(storyEntity.getId());
            ProviderUtils.getInstance().addOrUpdateEventStory(story);
        }
    }

    /**
     * Unlike the list handler, this stamps the current local time and status "server". An
     * exception skips only that movie and is logged.
     */
    public void onEventBackgroundThread (PullMovieDataEvent data) {
        for (RemoteStoryEntity movie : data.getMovieList()) {
            try {
                ProviderUtils.getInstance()
                        .removeStoryByEventId(movie.getId());
                EventStory story = new EventStory();
                story.setTitle(movie.getTitle());
                story.setCoverUrl(movie.getCoverUrl());
                // Stamps the local time of the pull, not the server's last update time as the list
                // handler does.
                story.setUpdateTime(System.currentTimeMillis());
                story.setDesc(movie.getDescription());
                story.setStatus("server");
                story.setUid(String.valueOf(movie.getUid()));
                story.setEventId(movie.getId());
                // Uses addEventStory, whereas the list handler uses addOrUpdateEventStory.
                ProviderUtils.getInstance().addEventStory(story);
            }
            catch (Exception e) {
                Log.e("onEventBackgroundThread  PullMovieDataEvent", e);
            }
        }
    }

    /**
     * Handles only positive story ids. The store merges the scenes' resource URLs into a
     * StoryEntity. The story is uploaded only when it has at least one scene and its status is
     * uploading or error; any other status is left as is.
     */
    public void onEventBackgroundThread (StoryUploadCompletedEvent data) {
        if (data.getStoryId() >0) {
            Log.d("onEventBackgroundThread  mergerStorySceneResUrl");
            StoryEntity storyEntity =
                    ProviderUtils.getInstance().mergerStorySceneResUrl(data.getStoryId());
            if (storyEntity.getEventSceneList().size() > 0 &&
            (storyEntity.getStory().getStatus().equals("uploading") ||
                    storyEntity.getStory().getStatus().equals("error"))) {
                apiPresenter.execute(storyEntity, this);
            }
        }
    }

    /**
     * Registered as the toolbar's navigation listener in onCreate, but it does nothing.
     */
    @Override public void onClick (View v) {

    }

    @Override public void selectStoryScene (EventScene eventScene) {

    }

    @Override public void onFragmentInteraction (Bundle bundle) {

    }

    @Override public void onFragmentInteraction (Uri uri) {

    }

    /**
     * Only plays an animation on the toolbar; its visibility is not changed here.
     */
    @Override public void showToolbar () {
        this.mToolbar
                .startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_off));

    }

    @Override public void hideToolbar () {
        this.mToolbar
                .startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_on));
    }


    /**
     * Non-OK results are ignored. Requests 8000 (photo) and 7999 (text) create a draft through
     * StoryMovieController and move the pager to page 1. For 8009 and for unknown codes draftId
     * stays 0. Only a positive id opens ShowStorySceneActivity in new mode with request 8004 and
     * posts UpdateStoryEvent.
     */
    @Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            long draftId = 0L;
            switch (requestCode) {
                case 8000:
                    if (mCapturePhotoUri == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    } else {
                        String photoPath =
                                ToolsUtils.getPicPathFromUri(mContext, mCapturePhotoUri);
                        if (photoPath != null) {
                            draftId = StoryMovieController.gotoNewPhotoStoryPage(
                                    photoPath.toString().replace("file://", ""));
                            pager.setCurrentItem(1);
                        } else {
                            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 8009:
                    Uri uri = data.getData();
                    String audioPath = uri.toString().replace("file://", "");
                    File audioFile = new File(audioPath);
                    // The hash input joins the device id, the local time under the China locale
                    // and the file name with underscores. Because hh is the 12-hour clock,
                    // 14:05:09 formats as 020509, the same as 02:05:09.
                    String audioMd5 = Storage.Md5(DouDouApplication.device_id + "_" +
                            DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) +
                            "_" + audioFile.getName());
                    break;
                case 7999:
                    draftId = StoryMovieController.gotoNewTextStoryPage("");
                    pager.setCurrentItem(1);
                    break;
            }

            if (draftId > 0) {
                Intent i = new Intent(mContext, ShowStorySceneActivity.class);
                i.putExtra("extra_story_scene_mode", "new");
                i.putExtra("extra_story_id", draftId);
                i.putExtra("extra_story_event_id", 0L);
                mContext.startActivityForResult(i, 8004);

                refreshDraftStory();

            }
        }
    }

    /**
     * The first press, or any press 2000 ms or more after the last recorded one, only shows a
     * toast and records its time. A closer press exits. Example: with presses at 10000 and 11500
     * ms, the gap is 1500 < 2000, so the second press exits; at 12500 ms the gap would be 2500,
     * and only the toast shows.
     */
    @Override public void onBackPressed () {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, R.string.prepare_logout, Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        }
        else {
            // MobclickAgent.onKillProcess runs on a new thread off the UI thread. finish and
            // killProcess are then posted back to the UI thread. The catch posts the same exit, so
            // a failure in onKillProcess still closes the app.
            new Thread(new Runnable() {
                @Override public void run () {
                    try {
                        MobclickAgent.onKillProcess(mContext);
                        if (null != mContext) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override public void run () {
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if (null != mContext) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override public void run () {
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

    /**
     * Both refresh helpers only post an empty event to the default bus; reloading is left to its
     * subscribers.
     */
    private void refreshDraftStory () {
        UpdateStoryEvent event = new UpdateStoryEvent();
        EventBus.getDefault().post(event);
    }

    private void refreshPullStory () {
        RefreshPullStoryEvent event = new RefreshPullStoryEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * attached goes to the same publishStoryError call that onCompleted makes with the local key.
     * The story is marked failed, and the publish error toast is shown.
     */
    @Override
    public void showError(long attached, String message) {
        ProviderUtils.getInstance().publishStoryError(attached);
        CommonHelper.display(mContext, R.string.error_publish_story);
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
    public void showProgress(int progress, String msg) {

    }

    /**
     * Expects an int status and a long localKey, and on status 0 also a long data, which
     * publishStory stores with localKey. Status 0 posts both refresh events and returns the pager
     * to page 0; any other status marks the story failed. A missing key throws, and the catch
     * below shows the error toast without marking the story failed. A null response is ignored.
     */
    @Override
    public void onCompleted(JSONObject response) {
        if (null != response) {
            try {
                int status = response.getInt("status");
                Long localKey = response.getLong("localKey");
                if (status == 0) {
                    Long data = response.getLong("data");
                    Log.d("onEventBackgroundThread update publish");
                    ProviderUtils.getInstance().publishStory(localKey, data);
                    refreshDraftStory();
                    refreshPullStory();
                    pager.setCurrentItem(0);
                }
                else {
                    ProviderUtils.getInstance().publishStoryError(localKey);
                    CommonHelper.display(mContext, R.string.error_publish_story);
                }
            }
            catch (Exception ex) {
                CommonHelper.display(mContext, R.string.error_publish_story);
                Log.e("onEventBackgroundThread update publish", ex);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * This screen has no single story, so it reports 0.
     */
    @Override public long getStoryId () {
        return 0;
    }

    @Override protected void showNotifyMessage (final String msg) {
    }

    @Override public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action; every other item goes to the superclass.
     */
    @Override public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
