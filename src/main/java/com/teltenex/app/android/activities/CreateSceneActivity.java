/*
 * Hosts one scene editor fragment and serves as its callback host. onCreate either unpacks an
 * EventScene from the intent or builds a new one, then adds a BaseSceneFragment for it. The
 * fragment calls back through OnFragmentEditInteractionListener to switch modes and to play audio.
 * The mEditMode flag, set by showViewMode and showEditMode, decides whether the back key closes
 * the screen or is turned into a BackKeyPressEvent on the EventBus. Two MediaPlayers are created
 * on first use and reused: one loops background music and the other plays a recording once. The
 * activity registers with the EventBus in onCreate and unregisters in onDestroy after stopping the
 * music.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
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

public class CreateSceneActivity extends BaseActivity implements OnFragmentEditInteractionListener {


	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;

	private Context mContext;
	
	private long mStoryId;
	private long mEventId;
	private EventScene sceneData;
	private BaseSceneFragment fragment;
	/**
	 * Starts true, so back closes the activity until the fragment calls showViewMode.
	 */
	private boolean mEditMode = true;

	@Override
	public String getPageName() {
		return "Activity_Create_Story";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_single_scene);
		ButterKnife.inject(this);

		EventBus.getDefault().register(this);

		mContext = this;

		if (null != mToolbar) {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setTitle(mContext.getString(R.string.title_edit));
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}
		
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CreateSceneActivity.this.finish();
				
			}
		});
		// Missing ids default to 0, and a new scene then carries those zeros.
		mEventId = getIntent().getLongExtra("extra_story_event_id",0);
		mStoryId = getIntent().getLongExtra("extra_story_id",0);
		// A scene passed in the intent is edited as it is; otherwise a new scene is tied to the
		// story and event ids read above and given type 3.
		if(getIntent().hasExtra("extra_scene")){
			sceneData = (EventScene) getIntent().getSerializableExtra("extra_scene");
		}else{
			sceneData = new EventScene();
			sceneData.setStoryId(mStoryId);
			sceneData.setEventId(mEventId);
			sceneData.setType(3);
		}
		fragment = BaseSceneFragment.newInstance(sceneData);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container,
						fragment)
				.commit();
	}

	@Override
	public void onBackPressed() {
		// In view mode the first back press is consumed: subscribers get a BackKeyPressEvent, the
		// flag returns to edit mode and the music stops, so only a second press leaves the screen.
		if(mEditMode ==false){
			EventBus.getDefault().post(new BackKeyPressEvent());
			mEditMode = true;
			stopBgmAudio();
		}else{
			super.onBackPressed();			
		}
	}
	/**
	 * EventBus in this de.greenrobot package needs at least one public onEvent method for register
	 * in onCreate to succeed, so this handler lets registration work; it ignores posted Integers.
	 */
	public void onEvent(int key){
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 7999 closes this screen whatever its result code; all other
		// codes are ignored.
		switch (requestCode) {
		case 7999:
			finish();
			break;
		default:
			break;
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopBgmAudio here resets the looping music player; both players are then released.
		stopBgmAudio();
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
	public void InteractionListener(Bundle bundle) {
		
		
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
    public void showToolbar(){
	
		// Only plays the translate_up_off animation on the toolbar; its visibility is not changed.
		Animation animHide = AnimationUtils.loadAnimation(this, R.anim.translate_up_off);
		mToolbar.startAnimation(animHide);
    	
    	
    }
    
    public void hideToolbar(){

    	 
    	Animation animHide = AnimationUtils.loadAnimation(this, R.anim.translate_up_on);
		mToolbar.startAnimation(animHide);
    }

	MediaPlayer mMediaPlayer;
    private MediaPlayer mRecorderMediaPlayer;
	@Override
	public void playAudio(String uri) {
		// One player is reused and reset before each new source, which stops whatever played
		// before; an empty uri therefore just stops the music, and uri must not be null. Asset
		// URIs are opened through an AssetFileDescriptor with offset and length because assets
		// live inside the package; other strings go straight to setDataSource. prepare blocks
		// until the player is ready, and an IOException is printed with the player left unstarted.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		mMediaPlayer.reset();
		int length = uri.length();
		try {
			if (length > 0) {
				if (uri.startsWith("file:///android_asset/")) {
					AssetFileDescriptor afd = mContext.getAssets().openFd(
							uri.replace("file:///android_asset/", ""));
					mMediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
				} else {
					mMediaPlayer.setDataSource(uri);
				}

				mMediaPlayer.prepare();
				// 设置循环播放
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void stopBgmAudio() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
	}

	
	@Override
	public boolean hasOptions() {
		return false;
	}

    @Override
    public void playRecorderAudio(String uri) {
        // A separate player lets a recording play over the looping background music; sources are
        // handled as in playAudio, but playback runs once.
        if (mRecorderMediaPlayer == null) {
            mRecorderMediaPlayer = new MediaPlayer();
        }
        mRecorderMediaPlayer.reset();
        int length = uri.length();
        try {
            if (length > 0) {
                if (uri.startsWith("file:///android_asset/")) {
                    AssetFileDescriptor afd = mContext.getAssets().openFd(
                            uri.replace("file:///android_asset/", ""));
                    mRecorderMediaPlayer.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    afd.close();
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
	public void playNext() {
		
	}



}
