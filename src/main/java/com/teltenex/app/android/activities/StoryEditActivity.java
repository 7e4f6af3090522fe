/*
 * Shows the scenes of one story in a swipeable pager and plays audio for the scene fragments.
 * onCreate reads the story and event ids from the intent, gives the adapter an empty scene list
 * and starts loader 0, whose EventMoveSceneLoader result is appended to the adapter. The fragments
 * call back through OnFragmentEditInteractionListener. Background music loops on one MediaPlayer
 * and recordings play once on a second, so both can sound together, and onDestroy releases both.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.StoryScenePagerAdapter;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.fragments.OnFragmentEditInteractionListener;
import com.teltenex.app.android.loader.EventMoveSceneLoader;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StoryEditActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<List<EventScene>>, OnFragmentEditInteractionListener {

    private Context mContext;
    private long mStoryId;
    private long mEventId = 0;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    private StoryScenePagerAdapter mSceneAdapter;
    private List<EventScene> mScenes;
    PageIndicator mPageIndicator;
    MediaPlayer mMediaPlayer;
    private MediaPlayer mRecorderMediaPlayer;

    @Override
    public String getPageName() {
        return "Activity_Edit_Story";
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_styling_in_layout);
        ButterKnife.inject(this);

        mContext = this;

        Bundle extras = getIntent().getExtras();
        // getLong returns 0 for a missing key, so an absent id reaches the loader as 0.
        mStoryId = extras.getLong("extra_story_id");
        mEventId = extras.getLong("extra_story_event_id");
        if (mToolbar != null){
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(mContext.getString(R.string.title_edit));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter starts with this empty list; scenes arrive later through onLoadFinished.
        mScenes = new ArrayList<EventScene>();
        mSceneAdapter = new StoryScenePagerAdapter(getSupportFragmentManager(),mScenes);
        mViewPager.setAdapter(mSceneAdapter);
        mPageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
        // Needs the adapter already set on the pager so the indicator can count its pages.
        mPageIndicator.setViewPager(mViewPager);
        // Loader id 0 with no args; onCreateLoader builds the loader from the ids read above, so
        // they must be set before this call.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<EventScene>> onCreateLoader(int id, Bundle args) {
        return new EventMoveSceneLoader(mContext, mEventId,mStoryId);
    }

    @Override
    public void onLoadFinished(Loader<List<EventScene>> loader,
                               List<EventScene> data) {
        // Appends rather than replaces, so each delivery adds its scenes after those already
        // shown.
        mSceneAdapter.appendScenes(data);
    }

    @Override
    public void onLoaderReset(Loader<List<EventScene>> loader) {

    }

    @Override
    protected void showNotifyMessage(String message) {

    }

    @Override
    public void showViewMode() {

    }

    @Override
    public void showEditMode() {

    }

    @Override
    public void InteractionListener(Bundle bundle) {

    }


    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public void showToolbar() {
        mToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_off));
    }

    @Override
    public void hideToolbar() {
        mToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_on));
    }


	@Override
    public void playAudio(String uri) {
        // Created on first use and kept for later calls; reset returns it to idle so a new source
        // can be set even while an earlier track plays.
        if (mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.reset();
        AssetFileDescriptor asset;
        int uriLength = uri.length();
        try {
            // An empty uri leaves the player reset and idle, which also stops any track that was
            // playing.
            if (uriLength > 0) {
                if (uri.startsWith("file:///android_asset/")) {
                    asset = mContext.getAssets().openFd(
                            uri.replace("file:///android_asset/", ""));
                    mMediaPlayer.setDataSource(asset.getFileDescriptor(),
                            asset.getStartOffset(), asset.getLength());
                    // The descriptor may be closed once setDataSource has returned.
                    asset.close();
                } else {
                    mMediaPlayer.setDataSource(uri);
                }
                // prepare is synchronous, so a remote uri blocks this thread until the source is
                // ready.
                mMediaPlayer.prepare();
                // The music keeps looping until stopBgmAudio or the next playAudio call resets the
                // player.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }
        } catch (IOException ex) {
            // Open or prepare failures are only logged, and the player is left unstarted.
            ex.printStackTrace();
        }
    }

    @Override
    public void stopBgmAudio() {
        // Reset rather than released, so the next playAudio reuses the same player.
        if (mMediaPlayer != null){
            mMediaPlayer.reset();
        }
    }

    @Override
    public void playRecorderAudio(String uri) {
        if (mRecorderMediaPlayer == null){
            mRecorderMediaPlayer = new MediaPlayer();
        }
        mRecorderMediaPlayer.reset();
        AssetFileDescriptor asset;
        int uriLength = uri.length();
        try {
            if (uriLength > 0) {
                if (uri.startsWith("file:///android_asset/")) {
                    asset = mContext.getAssets().openFd(
                            uri.replace("file:///android_asset/", ""));
                    mRecorderMediaPlayer.setDataSource(asset.getFileDescriptor(),
                            asset.getStartOffset(), asset.getLength());
                    asset.close();
                } else {
                    mRecorderMediaPlayer.setDataSource(uri);
                }
                mRecorderMediaPlayer.prepare();
                mRecorderMediaPlayer.setLooping(false);
                mRecorderMediaPlayer.start();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public String backKeyPress() {
        return null;
    }


    @Override
    public void playNext() {
    }

    @Override
    protected void onDestroy() {
        // Both players are released and nulled before super.onDestroy, so their native resources
        // are freed along with the activity.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRecorderMediaPlayer != null) {
            mRecorderMediaPlayer.release();
            mRecorderMediaPlayer = null;
        }
        super.onDestroy();
    }
}
