/*
 * onCreate reads the ids and the optional start scene, binds mScenes to the pager adapter and
 * starts StoryLoader; onLoadFinished refills that same list in place, notifies the adapter and
 * positions the pager. Each page change calls playScene, which posts PlayStorySceneEvent with the
 * scene's story id and sequence number so the matching page starts playing. Pages call back
 * through the listener methods to play music or recordings, each on its own lazily created
 * MediaPlayer, and to move on. Both players are released in onDestroy.
 */
package com.teltenex.app.android.activities;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.StoryPlayPagerAdapter;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.NextStorySceneEvent;
import com.teltenex.app.android.event.PlayStorySceneEvent;
import com.teltenex.app.android.fragments.OnFragmentEditInteractionListener;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a story scene by scene. The story comes from "extra_story_id" (a local story) or, with
 * story id 0, from "extra_story_event_id" (a published story, fetched by StoryLoader). An
 * "extra_scene" starts playback at that scene. The page in front gets a PlayStorySceneEvent;
 * NextStorySceneEvent moves on to the next scene, or to the scene whose id it names, and moving
 * past the last scene closes the player. Background music loops; a scene's recording plays once.
 */
public class StoryPlayActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<StoryEntity>, OnFragmentEditInteractionListener {

    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private StoryPlayPagerAdapter mSceneAdapter;
    /**
     * Shared with the pager adapter, so it is changed in place and never replaced.
     */
    private List<EventScene> mScenes = new ArrayList<EventScene>();
    private long mStoryId;
    private long mEventId;
    /**
     * Matched against the loaded scenes by id, not by position.
     */
    private EventScene mStartScene;
    /**
     * Created on first use, reset between tracks rather than recreated, and released in onDestroy.
     */
    private MediaPlayer mBgmPlayer;
    private MediaPlayer mRecorderPlayer;

    @Override
    public String getPageName() {
        return "Activity_Story_Play";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_styling_in_layout);

        mStoryId = getIntent().getLongExtra("extra_story_id", 0);
        mEventId = getIntent().getLongExtra("extra_story_event_id", 0);
        // Null when the caller gave no scene, in which case playback starts at the first scene.
        mStartScene = (EventScene) getIntent().getSerializableExtra("extra_scene");

        mToolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSceneAdapter = new StoryPlayPagerAdapter(getSupportFragmentManager(), mScenes);
        mViewPager.setAdapter(mSceneAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls that change the page, which is how
                // onEvent and playNext start the next scene.
                playScene(position);
            }
        });

        EventBus.getDefault().register(this);
        // The single loader, id 0; a loader already running when the activity is recreated is
        // reused rather than restarted.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mBgmPlayer != null) {
            mBgmPlayer.release();
        }
        if (mRecorderPlayer != null) {
            mRecorderPlayer.release();
        }
    }

    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
        return new StoryLoader(this, mEventId, mStoryId, false);
    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
        // Refills the adapter's list rather than swapping it, so the pager keeps showing the
        // shared list.
        mScenes.clear();
        if (data.getEventSceneList() != null) {
            mScenes.addAll(data.getEventSceneList());
        }
        if (data.getStory() != null) {
            getSupportActionBar().setTitle(data.getStory().getTitle());
        }
        mSceneAdapter.notifyDataSetChanged();

        // Stays 0 when no start scene was given or its id is not among the loaded scenes.
        int start = 0;
        if (mStartScene != null) {
            for (int i = 0; i < mScenes.size(); i++) {
                // Scenes without an id are skipped; equals compares the boxed ids by value.
                if (mScenes.get(i).getId() != null && mScenes.get(i).getId().equals(mStartScene.getId())) {
                    start = i;
                    break;
                }
            }
        }
        final int first = start;
        // When the pager is already at this item, for example item 0 on the first load, no
        // onPageSelected fires, hence the explicit playScene below.
        mViewPager.setCurrentItem(first, false);
        // The scene pages are created on the pager's next layout pass; the first one is told to
        // play after that.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                playScene(first);
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {

    }

    private void playScene(int position) {
        // Positions past the end, such as 0 in a story with no scenes, post nothing.
        if (position < mScenes.size()) {
            EventScene scene = mScenes.get(position);
            PlayStorySceneEvent event = new PlayStorySceneEvent();
            event.setStoryId(scene.getStoryId());
            event.setSceneSeqNo(scene.getSeqNo());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * A next sequence number of 0 means the following scene; any other value is the id of the
     * scene an answer option leads to.
     */
    public void onEvent(NextStorySceneEvent event) {
        // A value of 0 or less, or an id that matches no scene, falls through to the next scene in
        // order.
        if (event.getNextSeqNo() > 0) {
            for (int i = 0; i < mScenes.size(); i++) {
                if (mScenes.get(i).getId() != null && mScenes.get(i).getId() == event.getNextSeqNo()) {
                    // Changing the page triggers onPageSelected, which plays the scene; the return
                    // skips the fallback.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
        playNext();
    }

    @Override
    public void playNext() {
        // With 5 scenes and scene 4 showing, next is 5, which is not below the size, so the player
        // closes.
        int next = mViewPager.getCurrentItem() + 1;
        if (next < mScenes.size()) {
            mViewPager.setCurrentItem(next);
        } else {
            finish();
        }
    }

    @Override
    public void playAudio(String uri) {
        if (mBgmPlayer == null) {
            mBgmPlayer = new MediaPlayer();
        }
        // Background music loops until stopBgmAudio, a new track or onDestroy.
        play(mBgmPlayer, uri, true);
    }

    @Override
    public void playRecorderAudio(String uri) {
        if (mRecorderPlayer == null) {
            mRecorderPlayer = new MediaPlayer();
        }
        play(mRecorderPlayer, uri, false);
    }

    @Override
    public void stopBgmAudio() {
        if (mBgmPlayer != null) {
            // reset stops the music and returns the player to idle, keeping it for the next track.
            mBgmPlayer.reset();
        }
    }

    /**
     * An empty uri only stops the player; asset uris are opened from the package.
     */
    private void play(MediaPlayer player, String uri, boolean looping) {
        // reset comes first because setDataSource is only allowed on an idle player; it also stops
        // whatever this player was playing.
        player.reset();
        if (uri.length() == 0) {
            return;
        }
        try {
            if (uri.startsWith("file:///android_asset/")) {
                AssetFileDescriptor asset = getAssets().openFd(uri.replace("file:///android_asset/", ""));
                player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                asset.close();
            } else {
                player.setDataSource(uri);
            }
            // prepare blocks the calling thread until the source is ready.
            player.prepare();
            player.setLooping(looping);
            player.start();
        } catch (IOException ex) {
            // A failed source is only logged; the player stays unstarted and the scene goes on
            // without sound.
            Log.e("%s", "play " + uri + ": " + ex.getMessage());
        }
    }

    @Override
    public String backKeyPress() {
        finish();
        // Closes the player and returns null to the caller.
        return null;
    }

    @Override
    public void InteractionListener(Bundle data) {

    }

    @Override
    public void showEditMode() {

    }

    @Override
    public void showViewMode() {

    }

    @Override
    public boolean hasOptions() {
        // The player shows no options menu.
        return false;
    }

    @Override
    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }
}
