/*
 * Shows a paged list of audio-call conversations, read through a loader in pages of twenty, and
 * keeps it current through EventBus events. The shared pageNumber drives every load.
 * Pull-to-refresh and the reload events reset it to 1, scrolling to the end raises it, and
 * onLoadFinished replaces the rows on page 1 and appends them otherwise. Background event handlers
 * write incoming audio messages and read status through SyncHelper, then post codes to a
 * main-thread Handler, which updates the adapter or restarts the loader. Bus registration in
 * onCreate must come before any event arrives, and onActivityCreated must build the adapter,
 * handler and loader before events or scrolling are handled.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.AudioConversationAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.entity.MessageVo;
import com.teltenex.app.android.entity.RecommendVoiceResponse;
import com.teltenex.app.android.event.AddNewCallEvent;
import com.teltenex.app.android.event.AudioCallReceivedEvent;
import com.teltenex.app.android.event.ConversationUnreadMsgSummaryEvent;
import com.teltenex.app.android.event.RecommendVoiceResponseEvent;
import com.teltenex.app.android.event.RefreshAudioConversationStatusEvent;
import com.teltenex.app.android.event.ReloadConversationList;
import com.teltenex.app.android.event.UpdateAudioConversationStatusEvent;
import com.teltenex.app.android.loader.HomeAudioConversationCacheLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ApiPresenter;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioConversationFragment extends BaseFragment implements OnRecyclerViewItemClickListener,
		PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		LoaderManager.LoaderCallbacks<List<AudioCallConversation>> {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	private OnFragmentMainPageInteractionListener mListener;

	private MaterialDialog pickupNewTypeDialog;
	private Activity mActivity;
	private Context mContext;

	private AudioConversationAdapter mConversationAdapter;
	/**
	 * Handed to the adapter at creation; the delete dialog indexes into this list with the adapter
	 * position it receives.
	 */
	private List<AudioCallConversation> mConversationList = new ArrayList<AudioCallConversation>();
	private long uid;
	@InjectView(R.id.tmessage_lv)
	RecyclerView mRecycler;
	@InjectView(R.id.swipe_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.empty_msg_tip_tv)
	View mEmptyMsgTipTv;
	private MyHandler handler;

	private int visibleItemCount;
	private int pastVisiblesItems;
	private int totalItemCount;

	/**
	 * One-based page index, read by onCreateLoader each time loader 0 is created or restarted.
	 */
	private int pageNumber = 1;
	private boolean isLoadingPage;
	private boolean isLastPage;
	private ApiPresenter mApiPresenter;

	private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
		public boolean flag;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			visibleItemCount = mRecycler.getLayoutManager().getChildCount();
			totalItemCount = mRecycler.getLayoutManager().getItemCount();
			pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager())
					.findFirstVisibleItemPosition();

			// Fires when the last row is on screen; for example, 5 visible children, the first at
			// position 15, and 20 items gives 20 >= 20. The next page is requested only once no
			// load is pending and the last page has not been reached.
			if (!isLoadingPage && !isLastPage && visibleItemCount + pastVisiblesItems >= totalItemCount) {
				isLoadingPage = true;
				pageNumber++;
				loadNextPage();
			}
		}
	};

	/**
	 * Long press opens the single-item delete dialog for the pressed row.
	 */
	OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
		@Override
		public void onItemClick(View view, int position, int action) {
			addDeletePopupMen(position);
		}
	};

	/**
	 * The arguments Bundle is empty, so onCreate finds neither ARG_PARAM1 nor ARG_PARAM2 and both
	 * params stay null.
	 */
	public static AudioConversationFragment newInstance() {
		AudioConversationFragment fragment = new AudioConversationFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}

		// Registers the onEvent and onEventBackgroundThread handlers below with the default bus;
		// it is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_conversation_list, container, false);
		ButterKnife.inject(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mContext = this.getActivity().getApplicationContext();
		mConversationAdapter = new AudioConversationAdapter(mConversationList);
		mConversationAdapter.setRecyclerListListener(this);
		mConversationAdapter.setRecyclerListLongListener(onRecyclerViewItemLongClickListener);

		// Built during onActivityCreated on the main thread, so handleMessage runs there even when
		// the background event handlers send to it.
		handler = new MyHandler();
		// The current user's id, or 0 when the preference is unset.
		uid = PreferenceUtils.getLong("extra_uid", 0L);
		final LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
		mRecycler.setLayoutManager(mgr);
		mRecycler.setAdapter(mConversationAdapter);
		mRecycler.setHasFixedSize(true);
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecycler.setOnScrollListener(recyclerScrollListener);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mApiPresenter = new ApiPresenter();

		setHasOptionsMenu(true);
		// Loader id 0 is the only id used; every restartLoader call below replaces it with a new
		// loader that reads the current pageNumber.
		getLoaderManager().initLoader(0, null, this);
		MobclickAgent.onEvent(mActivity, "Page_stranger");
	}

	@Override
	public Loader<List<AudioCallConversation>> onCreateLoader(int id, Bundle args) {
		// The page size is fixed at 20 rows, and the page index comes from pageNumber.
		return new HomeAudioConversationCacheLoader(mActivity, pageNumber, 20);
	}

	@Override
	public void onLoadFinished(Loader<List<AudioCallConversation>> loader,
							   List<AudioCallConversation> data) {
		// The refresh spinner stops on every result, including an empty or null one.
		mSwipeRefreshLayout.setRefreshing(false);
		isLoadingPage = false;
		isLastPage = null == data || data.size() < 20;
		if (pageNumber == 1 && (null == data || data.size() == 0)) {
			mConversationAdapter.clearMovies();
			mConversationAdapter.notifyDataSetChanged();
		}
		if (null != data && data.size() > 0) {
			// Page 1 replaces the rows and later pages append. An empty first page clears the
			// rows above; an empty later page leaves them untouched.
			if (pageNumber == 1) {
				mConversationAdapter.clearMovies();
				mConversationAdapter.appendMovies(data);
			} else {
				mConversationAdapter.appendMovies(data);
			}
		}

		// The empty tip depends on the adapter's total rows, not on this page's result.
		if (mConversationAdapter.getMovieList().size() == 0) {
			mEmptyMsgTipTv.setVisibility(View.VISIBLE);
		} else {
			mEmptyMsgTipTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				mActivity.finish();
				break;
			case R.id.action_add_menu:
				EventBus.getDefault().post(new AddNewCallEvent(0));
				break;
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisibile) {
		super.setMenuVisibility(menuVisibile);
	}

	@Override
	public void onLoaderReset(Loader<List<AudioCallConversation>> loader) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener, or attaching fails with a
			// ClassCastException that carries this message.
			mListener = (OnFragmentMainPageInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getPageName() {
		return "Page_stranger";
	}

	public void onEvent(ReloadConversationList event) {
		// Resets to the first page so onLoadFinished clears the old rows before it shows the
		// reloaded ones.
		pageNumber = 1;
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Relies on the scroll listener having already raised pageNumber.
	 */
	private void loadNextPage() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Runs on a background thread. It turns each message with msgType 1 and subType 3 into a
	 * stored conversation, reusing the one for that sender if it exists and otherwise creating it
	 * with the owner uid from preferences. Only the first such message ever seen posts
	 * AudioCallReceivedEvent, because the preference flag defaults to true and is switched to
	 * false.
	 */
	public void onEventBackgroundThread(RecommendVoiceResponseEvent event) {
		// 保存语音通话消息到数据库
		RecommendVoiceResponse recommendVoiceResponse = event.getData();
		if (null != recommendVoiceResponse) {
			for (MessageVo messageVo : recommendVoiceResponse.getData()) {
				// 发来的音频消息
				if (messageVo.getMsgType() == 1
						&& messageVo.getSubType() == 3) {
					AudioCallConversation audioCallConversation = SyncHelper.getInstance()
							.getAudioCallConversation(messageVo.getSenderUid());
					if (null == audioCallConversation) {
						audioCallConversation = new AudioCallConversation();
						audioCallConversation.setUid(String.valueOf(PreferenceUtils.getLong(
								"extra_uid", 0L)));
						audioCallConversation.setTalker(messageVo.getSenderUid());
					}
					audioCallConversation.setUserName(messageVo.getSenderNickname());
					audioCallConversation.setAudioDruation(messageVo.getResourceDuration());
					// Status 2 is above 0, so onItemClick treats this row as a received call.
					audioCallConversation.setStatus(2);

					audioCallConversation.setCreateDateTime(messageVo.getCreateTime());
					audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
					audioCallConversation.setAudioUrl(messageVo.getResourceUrl());
					// The related id is kept in content as text; onItemClick passes it on as the
					// event_id extra.
					audioCallConversation.setContent(String.valueOf(messageVo.getRelatiedId()));

					audioCallConversation.setAvatarUrl(messageVo.getSenderAvatarUrl());
					audioCallConversation.setReserved("");
					SyncHelper.getInstance().receivedAudioCallConversation(audioCallConversation);
					// 如果是第一次请求下来
					if (PreferenceUtils.getBoolean("requestFirstNewVoice",
							true)) {
						PreferenceUtils.putBoolean("requestFirstNewVoice",
								false);
						EventBus.getDefault().post(new AudioCallReceivedEvent(audioCallConversation));
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onItemClick(View view, final int position, int action) {
		// 跳到详情页
		final AudioCallConversation conversation = mConversationAdapter
				.getMovieList().get(position);
		// A status above 0 opens the call screen and then posts the read-status update for this id
		// and position. A status of 0 or less opens the talker's profile instead.
		if (conversation.getStatus().intValue() > 0) {
			// 已接收，则变成已读
			Intent intent = new Intent(mActivity, ReceivedCallActivity.class);
			intent.putExtra("audio_call", conversation);
			intent.putExtra("audio_direction", "dail_out");

			if (!TextUtils.isEmpty(conversation.getContent())) {
				intent.putExtra("event_id", conversation.getContent());
			}

			startActivity(intent);
			EventBus.getDefault().post(
					new UpdateAudioConversationStatusEvent(conversation.getId(), position));
		} else {
			// 打开用户资料页
			Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
			intentUserProfile.putExtra("extra_uid", conversation.getTalker());
			mActivity.startActivityForResult(intentUserProfile, 0);
		}
	}

	/**
	 * 更新会话的已读状态并刷新列表
	 *
	 * @param event 更新列表的状体
	 */
	public void onEventBackgroundThread(UpdateAudioConversationStatusEvent event) {
		// 更新未读已读
		if (event.getId() > 0) {
			// Only conversations with a positive id are marked in storage; other events are
			// ignored entirely.
			SyncHelper.getInstance().acceptedAudioCallConversation(event.getId());

			// A non-negative position updates just that row through code 4. A negative position
			// goes to code 5, which restarts the loader instead.
			if (event.getPosition() >= 0) {
				Message msg = new Message();
				msg.obj = event.getPosition();
				msg.what = 4;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Applies list changes on the main thread. Code 0 redraws the list, code 1 inserts the
	 * serialized conversation from the message data, 3 and 5 restart the loader, 4 marks one row
	 * read, and 2 redraws and posts an unread-summary event.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 刷新列表
				case 0:
					mConversationAdapter.notifyDataSetChanged();
					break;
				// 插入新收到的会话
				case 1:
					AudioCallConversation newConversation = (AudioCallConversation) msg.getData()
							.getSerializable("conversation");
					// Status 0 makes a later tap on this row open the profile page rather than the
					// call screen.
					newConversation.setStatus(0);
					mConversationAdapter.insertMovies(newConversation);
					break;

				// 重新加载整个列表
				case 5:
					receivedConversationNotification();
					break;
				case 3:
					receivedConversationNotification();
					break;
				// 更新单条会话为已读
				case 4:
					// obj holds the boxed Integer position set by the background status handler.
					int position = (Integer) msg.obj;
					AudioCallConversation audioCallConversation = mConversationAdapter
							.getMovieList().get(position);
					if (null != audioCallConversation) {
						// Only the in-memory row is changed here; with status 0, a later tap takes
						// the profile branch of onItemClick.
						audioCallConversation.setStatus(0);
						if (position >= 0) {
							mConversationAdapter.notifyItemChanged(position);
						}
					}
					break;
				// 刷新列表并更新未读数
				case 2:
					mConversationAdapter.notifyDataSetChanged();
					// This reuses the position local declared in case 4, which shares the switch
					// block's scope, so it is assigned rather than redeclared.
					position = (Integer) msg.obj;
					if (position >= 0) {
						EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
					}
					break;
			}
		}
	}

	public void onEvent(RefreshAudioConversationStatusEvent event) {
		// Same effect as pull-to-refresh: back to page 1 and a full reload.
		pageNumber = 1;
		getLoaderManager().restartLoader(0, null, this);
	}

	private void addDeletePopupMen(final int position) {
		CharSequence[] items = {getString(R.string.action_delete_item)};
		new MaterialDialog.Builder(mActivity).items(items).theme(Theme.LIGHT)
				.dividerColorRes(R.color.theme_window_background) // Optional, adds divider color to the theme
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

						switch (which) {
							case 0:
								// delete chat history , 删除聊天记录
								SyncHelper.getInstance().deleteAudioConversation(
										mConversationList.get(position).getId());
								mConversationAdapter.notifyItemRemoved(position);
								mConversationList.remove(position);
								// 更新红点
								EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
								break;
						}
					}
				}).show();
	}

	private void receivedConversationNotification() {
		// update the conversation list page
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void confirmDeleteEventStory() {
		new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
				.content(R.string.title_public_story_cancel_confirm)
				.positiveText(R.string.action_ok).negativeText(R.string.action_cancel)
				.negativeColor(R.color.text_grey).cancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		}).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
			}
		}).show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returning false leaves popup menu clicks unconsumed.
		return false;
	}
}
