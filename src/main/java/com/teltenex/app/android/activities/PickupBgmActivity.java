/*
 * Lets the user choose background music from a list and hear a preview. onCreate sets up the
 * toolbar and list, registers with EventBus and starts loader 0, whose AssetMusicEntitiesLoader
 * result is appended to musicList. Tapping a row records that entry and plays it through one
 * reused MediaPlayer. Saving posts a PickupBmgMusicEvent carrying the entry and finishes; back,
 * home and save stop playback, and onDestroy releases the player.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.ChooseMusicAdapter;
import com.teltenex.app.android.entity.AssetMusicEntity;
import com.teltenex.app.android.event.PickupBmgMusicEvent;
import com.teltenex.app.android.loader.AssetMusicEntitiesLoader;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 选择背景音乐
 */

public class PickupBgmActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<AssetMusicEntity>>, RecyclerViewClickListener {

	@Override
	public String getPageName() {
		return "Activity_Pickup_Bgm";
	}

	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;

	@InjectView(R.id.activity_movies_progress)
	ProgressBar mProgressBar;

	@InjectView(R.id.recycler_popular_movies)
	ListView mRecycler;



	ChooseMusicAdapter mMusicAdapter;

	private Context mContext;

	/**
	 * This is the same list instance the adapter was given, so appending to it and then calling
	 * notifyDataSetChanged is what refreshes the rows.
	 */
	private List<AssetMusicEntity> musicList = new ArrayList<>();

	/**
	 * Stays null until the first row tap. The save action checks it and shows a message instead of
	 * posting while it is null.
	 */
	private AssetMusicEntity mMusicEntity;
	private MediaPlayer mMediaPlayer;

	@Override
	public void onBackPressed() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickup_bgm_layout);
		ButterKnife.inject(this);
		// Registered here and unregistered in onDestroy. The empty onEvent(int) below gives
		// EventBus a subscriber method to find for this class.
		EventBus.getDefault().register(this);
		mContext = this;

		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setTitle(mContext.getString(R.string.title_select));
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mMusicAdapter = new ChooseMusicAdapter(this, musicList);
		mRecycler.setAdapter(mMusicAdapter);
		mMusicAdapter.setRecyclerListListener(this);

		// Loader id 0 with no arguments. onCreateLoader builds the loader, and onLoadFinished
		// receives its list.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<AssetMusicEntity>> onCreateLoader(int i, Bundle bundle) {
		return new AssetMusicEntitiesLoader(mContext);
	}

	@Override
	public void onLoadFinished(Loader<List<AssetMusicEntity>> loader, List<AssetMusicEntity> data) {
		// Each delivery is appended after the existing entries rather than replacing them.
		musicList.addAll(data);
		mMusicAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<List<AssetMusicEntity>> loader) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is stopped and released here.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Clearing the field after release means any later null check treats the player as
			// gone.
			mMediaPlayer = null;
		}
		EventBus.getDefault().unregister(this);
	}

	//  ------------------------------------------- toolbar --------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean flag = true;
		// Home stops playback and closes. Save stops and closes only once a track is chosen. Any
		// other item goes to the superclass, and its result is returned.
		switch (id) {
			case android.R.id.home:
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
				}
				finish();
				break;
			case R.id.action_save:
				if (mMusicEntity != null) {
					PickupBmgMusicEvent event = new PickupBmgMusicEvent();
					event.setMusicEntity(mMusicEntity);
					EventBus.getDefault().post(event);
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
					}
					finish();
				} else {
					CommonHelper.display(mContext, R.string.edit_music_bgm_no_select);
				}
				break;
			default:
				flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	public void onEvent(int event) {
	}

	@Override
	public void onClick(View v, int position, float x, float y) {
		// The adapter's check state is updated for the tapped row first; the entry is then stored
		// and played.
		mMusicAdapter.cleaCheckStatus(position);
		mMusicEntity = musicList.get(position);
		playerMusic(mMusicEntity.getMusicResPath());
	}

	private void playerMusic(String url) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		mMediaPlayer.reset();
		AssetFileDescriptor descriptor = null;
		int length = url.length();
		try {
			if (length > 0) {
				if (url.startsWith("file:///android_asset/")) {
					descriptor = mContext.getAssets().openFd(url.replace("file:///android_asset/", ""));
					mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
					descriptor.close();
				} else {
					mMediaPlayer.setDataSource(url);
				}
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
