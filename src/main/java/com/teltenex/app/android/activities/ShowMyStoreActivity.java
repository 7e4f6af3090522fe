/*
 * Shows a user's store as two tabbed pages and lets the user pick photos to publish. onCreate
 * reads the uid from the intent, builds the pager adapter from two titles, links the tabs to the
 * pager, requests the profile from AccountPresenter and wires the two add panels. Each panel opens
 * a photo picker carrying a source tag, and the onEvent handlers start PublishProductionActivity
 * only for events that carry the matching tag. The two callback objects record the relationship
 * and membership values the presenters report. The EventBus registration and both presenters set
 * up in onCreate are released in onDestroy.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.UserStorePagerAdapter;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.event.ShareSociailzeUserProfileEvent;
import com.teltenex.app.android.fragments.UserInfoFragmentInterListener;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Show user's store info
 * 
 */
public class ShowMyStoreActivity extends BaseActivity implements
		View.OnClickListener, UserInfoFragmentInterListener {

	

	@Override
	public String getPageName() {
		return "Activity_Show_User_Profile";
	}

	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;

	@InjectView(R.id.toobar_home_title)
	TextView mToolBarHomeTitle;

	@InjectView(R.id.titleInfo)
	TextView mTextViewTitleInfo;

	@InjectView(R.id.pannel_photo_add)
	View pannel_photo_add;

	@InjectView(R.id.pannel_photo_ablum_add)
	View pannel_photo_ablum_add;

	@InjectView(R.id.material_tabs)
	MaterialTabs mMaterialTabs;

	/**
	 * ViewPager object
	 */
	@InjectView(R.id.viewpager)
	ViewPager mViewPager;

	/**
	 * Built once in onCreate from mViewPageTitle and mUid.
	 */
	private UserStorePagerAdapter mBlankAdapter;

	private List<String> mViewPageTitle = new ArrayList<String>();

	/**
	 * Read from "extra_uid"; 0 when the extra is absent.
	 */
	private long mUid;
	private Context mContext;

	private ShareSociailizeController mShareSociailzeController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_my_store);
		ButterKnife.inject(this);
		// Registered before any handler can fire; onDestroy unregisters, otherwise the bus would
		// keep delivering events to this finished activity.
		EventBus.getDefault().register(this);
		mContext = this;
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// The action bar title is blanked so that only mToolBarHomeTitle shows a title.
			getSupportActionBar().setTitle("");
			mToolBarHomeTitle.setText(getString(R.string.manage_action3));
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}

			});
		}


		// This one value feeds both the pager adapter and the profile request below.
		mUid = this.getIntent().getLongExtra(
				"extra_uid", 0L);

		mViewPageTitle.add(getString(R.string.photo_album));
		mViewPageTitle.add(getString(R.string.photo));
		// The two titles above fix the page count; the pager puts albums on page 0 and single
		// photos on page 1.
		mBlankAdapter = new UserStorePagerAdapter(
				getSupportFragmentManager(), mContext, mViewPageTitle, mUid);
		mViewPager.setAdapter(mBlankAdapter);
		
		mMaterialTabs.setViewPager(mViewPager);
		// The profile result arrives in mvpCallBack.onCompleted; both presenters are stopped in
		// onDestroy.
		mAccountPresenter = new AccountPresenter(mvpCallBack);
		mAccountPresenter.getUserProfileInfoByUid(mUid);
		mFindPresenter = new FindPresenter(DouDouApplication
				.getContext(), mvpFindCallBack);
		
		// Both panels route to onClick, which tells them apart by view id.
		pannel_photo_add.setOnClickListener(this);
		pannel_photo_ablum_add.setOnClickListener(this);

	}

	

	private Account mAccount;
	private FindPresenter mFindPresenter;
	private AccountPresenter mAccountPresenter;

	/**
	 * -1 until the profile response sets it; mvpFindCallBack toggles it afterwards.
	 */
	private int relationShip = -1;
	private boolean isMembership = false;

	/**
	 * Only onCompleted does work here; the other hooks are empty and getContext returns null.
	 */
	UICallBackView mvpCallBack = new UICallBackView() {
		@Override
		public Context getContext() {
			return null;
		}

		@Override
		public void showLoading() {
		}

		@Override
		public void hideLoading() {
		}

		@Override
		public void showError(long localKey, String error) {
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
		public void showProgress(int progress, String progressDesc) {

		}

		@Override
		public void onCompleted(JSONObject data) {
			// Reads the values through static AccountPresenter helpers; if one throws, the fields
			// keep whatever the earlier steps set, because showError here is empty.
			try {
				AccountPresenter.onResponseDataReceivedSingleAccountV1_1(data);
				relationShip = AccountPresenter.getAccountRelationShip(data);
				isMembership = AccountPresenter.getAccountMembership(data);
			} catch (Exception e) {
				showError(0L, e.getMessage());
			}
		}
	};

	/**
	 * Handles a FindPresenter result: status 0 toggles the relationship, and any other status
	 * shows the response's message when it has one.
	 */
	UICallBackView mvpFindCallBack = new UICallBackView() {
		@Override
		public Context getContext() {
			return null;
		}

		@Override
		public void showLoading() {
		}

		@Override
		public void hideLoading() {
		}

		@Override
		public void showError(long localKey, String error) {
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
		public void showProgress(int progress, String progressDesc) {

		}

		@Override
		public void onCompleted(JSONObject data) {
			try {
				// Trace for status 0: 1 becomes 0, 0 becomes 1, 2 becomes 0; -1 or any other value
				// stays unchanged.
				if (data.getInt("status") == 0) {
					if (relationShip == 1) {
						relationShip = 0;
					} else if (relationShip == 0) {
						relationShip = 1;
					} else if (relationShip == 2) {
						relationShip = 0;
					}
				} else {
						if (data.has("message")) {
							CommonHelper.display(mContext, data.getString("message"));
						}
				}
			} catch (Exception ex) {
				 // A missing "status" key lands here as a JSONException; shows the exception's
				 // message, or its toString when the message is null.
				 CommonHelper.display(mContext, ex.getMessage() != null ? ex.getMessage() : ex.toString());
			}
		}
	};



	/**
	 * Both panels open MultiPhotoBucketActivity with request code 7998. They differ in "total" (1
	 * versus 6) and in the source tag, which the onEvent handlers match to choose the publish
	 * flow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pannel_photo_add:
			Intent intentImage = new Intent(mContext,
					MultiPhotoBucketActivity.class);
			intentImage.putExtra("total", 1);
			intentImage.putExtra("extra_story_id", 0L);
			intentImage.putExtra("source",
					"production_photo_pickup");
			startActivityForResult(intentImage, 7998);
			break;
		case R.id.pannel_photo_ablum_add:
			Intent intentImageAlbum = new Intent(mContext,
					MultiPhotoBucketActivity.class);
			intentImageAlbum.putExtra("total", 6);
			intentImageAlbum.putExtra("extra_story_id", 0L);
			intentImageAlbum.putExtra("source",
					"production_photo_album_pickup");
			startActivityForResult(intentImageAlbum, 7998);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only on the tag the single-photo panel sent and opens the publisher with type 1 and one
	 * image path. The source is dereferenced, so a null tag throws.
	 */
	public void onEvent(PickupSingleImageEvent pickupSingleImageEvent) {
		if (pickupSingleImageEvent.getPickupSource().equals(
				"production_photo_pickup")) {

			Intent intentPhoto = new Intent(mContext,
					PublishProductionActivity.class);
			intentPhoto.putExtra("extra_publish_type",
					1);
			intentPhoto.putExtra("extra_publish_img_url",
					pickupSingleImageEvent.getImageUrlPath());
			startActivity(intentPhoto);
		}
	}

	/**
	 * Copies the photos into an ArrayList because putStringArrayListExtra takes that type; type 2
	 * marks the multi-photo flow.
	 */
	public void onEvent(PickupMultiPhotoEvent pickupMultiPhotoEvent) {
		if (pickupMultiPhotoEvent.getPickupSource().equals(
				"production_photo_album_pickup")) {
			ArrayList<String> photoList = new ArrayList<String>();
			photoList.addAll(pickupMultiPhotoEvent.getPhotos());

			Intent intentPhoto = new Intent(mContext,
					PublishProductionActivity.class);
			intentPhoto.putExtra("extra_publish_type",
					2);
			intentPhoto.putStringArrayListExtra(
					"extra_publish_img_urls", photoList);
			startActivity(intentPhoto);
		}
	}

	/**
	 * Assumes onCreate completed, since both presenters are created there.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mAccountPresenter.stop();
		mFindPresenter.stop();
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Home finishes the activity and reports the item handled; every other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isCalled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			isCalled = super.onOptionsItemSelected(item);
			break;
		}
		return isCalled;
	}

	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
			}
			return true;
		}
	};

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	/**
	 * Only records the "Fan_Share_Home" analytics event; nothing else happens on this event.
	 */
	public void onEvent(ShareSociailzeUserProfileEvent event) {
		MobclickAgent.onEvent(mContext, "Fan_Share_Home");

	}

}
