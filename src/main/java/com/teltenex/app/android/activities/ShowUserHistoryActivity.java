/*
 * Hosts a ViewUserHistoryFragment for the uid passed in the intent, under a toolbar titled with
 * the message-history string. onCreate builds that fragment through getInstance and places it in
 * the container, or looks up the copy restored by the framework. The activity joins EventBus in
 * onCreate and leaves it in onDestroy. Its only handler, which takes an int, is empty.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.UserInfoFragmentInterListener;
import com.teltenex.app.android.fragments.ViewUserHistoryFragment;

import de.greenrobot.event.EventBus;

/**
 * Show user history activity
 *
 */
public class ShowUserHistoryActivity extends BaseActivity implements
		UserInfoFragmentInterListener {

	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;

	private Context mContext;
	private long uid;
	private Fragment getInstance(long uid) {
		return ViewUserHistoryFragment.newInstance(uid);

	}
	private Fragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_photo_event);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		mToolbar.setTitle(R.string.title_message_history);
		// The key here is "uid", not "extra_uid"; the result is 0 when the extra is missing.
		uid = this.getIntent().getLongExtra("uid", 0l);
		mContext = this;
		if (savedInstanceState == null) {
			fragment = getInstance(uid);
			// The fragment is added on first creation only; after a configuration change the
			// restored fragment is reused.
			getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commit();
		} else {
			fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		}

	}

	/**
	 * Gives the registered class an EventBus handler method; it ignores the event.
	 */
	public void onEvent(int flag) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getPageName() {
		return "Activity_PhotoAlbum_Detail";
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

}
