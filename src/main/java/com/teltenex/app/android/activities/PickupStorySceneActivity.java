/*
 * Hosts PickupStorySceneFragment in "pickup" mode so the user can choose one story scene. onCreate
 * reads the event, story and scene ids from the intent and passes them to a new fragment in its
 * arguments. The fragment reports the chosen scene through selectStoryScene and can read the story
 * id through getStoryId. The save action posts a PickupStorySceneEvent with that scene on EventBus
 * and finishes, or shows an error message when no scene has been chosen.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.PickupStorySceneEvent;
import com.teltenex.app.android.fragments.OnFragmentInteractionListener;
import com.teltenex.app.android.fragments.PickupStorySceneFragment;
import com.teltenex.app.android.utils.CommonHelper;

import de.greenrobot.event.EventBus;

/**
 * @描述 选择片段
 */

public class PickupStorySceneActivity extends BaseActivity implements View.OnClickListener, OnFragmentInteractionListener{

	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;

	private Context mContext;

	private long mEventId;
	private long mStoryId;
	private long mSceneId;

	private PickupStorySceneFragment fragment;
	/**
	 * Null until the fragment calls selectStoryScene; each later call replaces the earlier choice.
	 */
	private EventScene mScene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_scene_for_pikcup);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		mContext = this;

		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setTitle(mContext.getString(R.string.title_pickup_option));
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Each id defaults to 0 when its extra is absent.
		mEventId =  getIntent().getLongExtra("extra_story_event_id", 0);
		mStoryId = getIntent().getLongExtra("extra_story_id",0);
		mSceneId =  getIntent().getLongExtra("extra_story_scene_id",0);

		// The fragment is built and added only on a fresh start. On recreation the fragment
		// manager restores it, and the fragment field is not set on that path.
		if (savedInstanceState == null) {
			fragment = new PickupStorySceneFragment();
			Bundle args = new Bundle();
			args.putString("extra_story_scene_mode", "pickup");
			args.putLong("extra_story_event_id", mEventId);
			args.putLong("extra_story_scene_id", mSceneId);
			args.putLong("extra_story_id",mStoryId);
			fragment.setArguments(args);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment)
					.commit();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	//  ------------------------------------------- toolbar --------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu, menu);
		return true;
	}

	@Override
	public void onClick(View view){

	}

	public void onEvent(int event) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean flag = true;
		switch (id) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_save:
				pikcupStoryOption();
				break;
			default:
				flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	@Override
	public void showToolbar() {

	}

	@Override
	public void hideToolbar() {

	}

	@Override
	public void selectStoryScene(EventScene eventScene) {
		mScene = eventScene;
	}

	@Override
	public void onFragmentInteraction(Bundle bundle) {

	}

	/**
	 * Posting needs a scene reported by the fragment; without one the activity stays open and
	 * shows error_no_pickup_scene.
	 */
	private void pikcupStoryOption() {
		if (mScene != null) {
			PickupStorySceneEvent pickupStorySceneEvent = new PickupStorySceneEvent();
			pickupStorySceneEvent.setmEvenScene(mScene);
			EventBus.getDefault().post(pickupStorySceneEvent);
			finish();
		} else {
			CommonHelper.display(mContext, R.string.error_no_pickup_scene);
		}
	}

	/**
	 * Returns the story id taken from the intent, or 0 when the extra was absent.
	 */
	@Override
	public long getStoryId(){
		return mStoryId;
	}

	@Override
	public String getPageName() {
		return "Activity_Pickup_Story_Scene";
	}
}
