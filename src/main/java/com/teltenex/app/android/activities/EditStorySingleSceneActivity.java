/*
 * Hosts a single scene fragment for editing and plays scene audio for it. onCreate reads the story
 * and event ids and an optional scene from the intent, builds a blank scene when none is given,
 * and attaches a BaseSceneFragment to the container unless one already exists. The fragment drives
 * the activity through the listener callbacks. showViewMode and showEditMode flip mEditMode, which
 * decides what the back key does. playAudio, stopBgmAudio and playRecorderAudio run two separate
 * MediaPlayer instances that live until onDestroy releases them.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.BackKeyPressEvent;
import com.teltenex.app.android.fragments.BaseSceneFragment;
import com.teltenex.app.android.fragments.OnFragmentEditInteractionListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class EditStorySingleSceneActivity extends BaseActivity implements OnFragmentEditInteractionListener {
    /**
     * Starts true, so back closes the activity until showViewMode switches it off.
     */
    private boolean mEditMode = true;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    private Context mContext;
    private long mEventId;
    private long mStoryId;
    private BaseSceneFragment fragment;
    private EventScene sceneData;
    /**
     * Background player: created on the first playAudio call, reset by stopBgmAudio and released
     * in onDestroy.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Second player, used only by playRecorderAudio, so a recording can play while background
     * audio keeps looping on mMediaPlayer.
     */
    private MediaPlayer mRecorderMediaPlayer;

    @Override
    public String getPageName() {
        return "Activity_Edit_Story";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_single_scene);
        ButterKnife.inject(this);

        mContext = this;

        if (mToolbar != null) {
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

        // Missing extras fall back to 0 for both ids.
        mEventId = getIntent().getLongExtra("extra_story_event_id", 0);
        mStoryId = getIntent().getLongExtra("extra_story_id", 0);

        if (getIntent().hasExtra("extra_scene")) {
            sceneData = (EventScene) getIntent().getSerializableExtra("extra_scene");
        } else {
            // When no scene is passed, a new one gets id 0, the story and event ids from the
            // intent, and type 3.
            sceneData = new EventScene();
            sceneData.setId(0L);
            sceneData.setStoryId(mStoryId);
            sceneData.setEventId(mEventId);
            sceneData.setType(3);
        }

        // After a configuration change the fragment manager has already restored the fragment in
        // R.id.container, so a new one is added only when none is found; adding it every time
        // would stack a second fragment.
        fragment = (BaseSceneFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = BaseSceneFragment.newInstance(sceneData);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        // In view mode back does not leave the screen: it posts BackKeyPressEvent for subscribers,
        // returns to edit mode and resets the background player. Only in edit mode does back fall
        // through to the default handling.
        if (!mEditMode) {
            EventBus.getDefault().post(new BackKeyPressEvent());
            mEditMode = true;
            stopBgmAudio();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRecorderMediaPlayer != null) {
            mRecorderMediaPlayer.release();
            mRecorderMediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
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
    public boolean hasOptions() {
        return false;
    }


    public void onEvent(final int type) {

    }

    @Override
    public void InteractionListener(Bundle options) {

    }

    @Override
    public void showViewMode() {

        mEditMode = false;
    }

    @Override
    public void showEditMode() {
        mEditMode = true;
    }

    @Override
    public String backKeyPress() {
        return null;
    }

    @Override
    public void playAudio(final String audioUri) {
        // The player is reused across calls. reset puts it back into the idle state that
        // setDataSource requires, so calling playAudio("a") and then playAudio("b") replaces the
        // first track.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        mMediaPlayer.reset();

        final int length = audioUri.length();
        try {
            // An empty uri leaves the player just reset, which stops any earlier track without
            // starting a new one.
            if (length > 0) {
                if (audioUri.startsWith("file:///android_asset/")) {
                    AssetFileDescriptor afd = mContext.getAssets().openFd(audioUri.replace("file:///android_asset/", ""));
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                } else {
                    mMediaPlayer.setDataSource(audioUri);
                }
                // prepare runs synchronously on the calling thread, so start is reached only once
                // the source is ready; the background track then loops until it is reset.
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }
        } catch (IOException e) {
            // init player failed
            e.printStackTrace();
        }
    }

    @Override
    public void stopBgmAudio() {
        if (mMediaPlayer != null) {
            // reset rather than release keeps the instance, so the next playAudio can reuse it.
            mMediaPlayer.reset();
        }
    }

    @Override
    public void playRecorderAudio(final String audioUri) {
        if (mRecorderMediaPlayer == null) {
            mRecorderMediaPlayer = new MediaPlayer();
        }

        mRecorderMediaPlayer.reset();

        final int length = audioUri.length();
        try {
            if (length > 0) {
                if (audioUri.startsWith("file:///android_asset/")) {
                    AssetFileDescriptor afd = mContext.getAssets().openFd(audioUri.replace("file:///android_asset/", ""));
                    mRecorderMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                } else {
                    mRecorderMediaPlayer.setDataSource(audioUri);
                }
                mRecorderMediaPlayer.prepare();
                // Unlike the background track, a recording plays once and stops.
                mRecorderMediaPlayer.setLooping(false);
                mRecorderMediaPlayer.start();
            }
        } catch (IOException e) {
            // init player failed
            e.printStackTrace();
        }

    }

    @Override
    public void playNext() {

    }
}
