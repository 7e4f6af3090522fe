/*
 * Shows a user's profile, with the nickname from the intent as the toolbar title and a
 * UserTagsAndPhotosFragment for the uid as the body. Unless the uid matches the one saved in
 * preferences, the options menu gets a more item. That item opens a one-entry dialog, and its
 * report entry leads to a list of reasons. Picking a reason sends a report through
 * ExtraApiPresenter. Both the navigation icon and the home item finish the activity.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.UserTagsAndPhotosFragment;
import com.teltenex.app.android.mvp.presenters.ExtraApiPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Show user's profile info
 * 
 */
public class ShowUserProfileActivity extends BaseActivity {

	@Override
	public String getPageName() {
		return "Activity_Show_User_Profile";
	}

	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;

	@InjectView(R.id.toobar_home_title)
	TextView toobarHomeTitle;

	private Context mContext;

	/**
	 * Read from "extra_uid"; 0 when absent. The menu check also compares against this value.
	 */
	private long mUid;
	private String nickName;
	private UserTagsAndPhotosFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_user_profile);
		ButterKnife.inject(this);
		mContext = this;
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}

			});
		}

		mUid = getIntent().getLongExtra(
				"extra_uid", 0L);
		nickName = getIntent().getStringExtra(
				"extra_nick_name");
		// A missing extra gives a null nickname, which TextView shows as empty text.
		toobarHomeTitle.setText(nickName);
		
		// Adding only on first creation avoids a second copy after a restore, when the framework
		// has already re-added the fragment to the container.
		if (savedInstanceState == null) {
			fragment = UserTagsAndPhotosFragment.newInstance(mUid,"");
			getSupportFragmentManager().beginTransaction().add(R.id.container,
					fragment).commit();
		} else {
			fragment = (UserTagsAndPhotosFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}
		
		// Logs the profile visit each time onCreate runs, including after a configuration change.
		MobclickAgent.onEvent(this, "Activity_User_Profile");

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the more menu only when mUid differs from the uid saved under "extra_uid". For
		// example, if both are 42, no report option appears.
		if (mUid != (PreferenceUtils.getLong("extra_uid",
				0L)))
			getMenuInflater().inflate(R.menu.more_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isCalled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// Reachable only when the menu was inflated in onCreateOptionsMenu.
		case R.id.action_more_menu:
			createDialog();
			break;
		default:
			isCalled = super.onOptionsItemSelected(item);
			break;
		}
		return isCalled;
	}

	/**
	 * Built on first use and reused, so later taps show the same dialog instance.
	 */
	private MaterialDialog pickupNewTypeDialog;

	public void createDialog() {
		if (pickupNewTypeDialog == null) {
			CharSequence[] items = { getString(R.string.action_report) };
			pickupNewTypeDialog = new MaterialDialog.Builder(mContext)
					.items(items).theme(Theme.LIGHT)
					.dividerColorRes(R.color.theme_window_background)
					.itemsCallback(new MaterialDialog.ListCallback() {

						@Override
						public void onSelection(MaterialDialog dialog, View view,
								int which, CharSequence text) {
							// Index 0 is the single list entry, the report item.
							final int KAI_SU = 0;

							switch (which) {
							case KAI_SU:
								pickupNewTypeDialog.dismiss();

								// 举报这条电话语音
								reportAudioCall();
								break;

							default:
								break;
							}
						}

					}).show();
		} else {
			pickupNewTypeDialog.show();
		}
	}



	private void rejectAudioCallFromTalker() {
		ExtraApiPresenter mApiPresenter = new ExtraApiPresenter();
		mApiPresenter.executeRejectStrangerAudio(mUid, new UICallBackView() {

			@Override
			public void onCompleted(JSONObject data) {

				CommonHelper.display(mContext,
						"已屏蔽此人的电话.");
			}
			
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
			public void showError(long currentLocalAudioId, String error) {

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
			public void showProgress(int percentage, String percentLabel) {

			}

		});
	}

	/**
	 * Single-choice list of reasons with nothing preselected (-1). The success message is
	 * displayed before the request is sent, whatever its outcome.
	 */
	private void reportAudioCall() {
		new MaterialDialog.Builder(mContext)
				.theme(Theme.LIGHT)
				.items(R.array.report_reason)
				.itemsCallbackSingleChoice(-1,
						new MaterialDialog.ListCallbackSingleChoice() {

							@Override
							public boolean onSelection(MaterialDialog dialog,
									View view, int which, CharSequence text) {
								CommonHelper.display(
										mContext,
										R.string.sucesss_report_story);
								try {
									// The report carries the profile uid as its event id, type 2,
									// the chosen reason's index and its text.
									long eventId = mUid;
									final int REPORT_AUDIO_CALL_TYPE = 2;
									ExtraApiPresenter mApiPresenter = new ExtraApiPresenter();
									mApiPresenter.executeReport(eventId, REPORT_AUDIO_CALL_TYPE,
											which, text.toString(), new UICallBackView() {

												@Override
												public void onCompleted(JSONObject data) {
												}
												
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
												public void showError(
														long currentLocalAudioId,
														String error) {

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
												public void showProgress(
														int percentage,
														String percentLabel) {

												}

										});

								} catch (Exception exp) {
								}

								// Returning true accepts the selection in the single-choice list.
								return true;
							}

				}).negativeText("取消")
				.positiveText(R.string.action_ok).show();

	}

}
