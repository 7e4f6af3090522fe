/*
 * Shows the signed-in user's account page. It reads the locally stored Account through
 * ProviderUtils and fills in the header, the counters and the authentication and hello-audio rows,
 * and it turns each row tap into an activity launch or a dialog. It listens on the default
 * EventBus from onCreate to onDestroy. Some events call AccountPresenter, whose reply comes back
 * through mvpCallBack.onCompleted and ends in loadAccountInfo again; others rewrite the stored
 * Account on a background thread and hand the screen update to mHandler. loadAccountInfo also
 * copies the token, uid and status into PreferenceUtils, which onClick later reads for the profile
 * extras.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.AccountAuthActivity;
import com.teltenex.app.android.activities.AccountSettingActivity;
import com.teltenex.app.android.activities.AccountWithDrawActivity;
import com.teltenex.app.android.activities.AppSettingActivity;
import com.teltenex.app.android.activities.DraftStoryActivity;
import com.teltenex.app.android.activities.FriendsActivity;
import com.teltenex.app.android.activities.GoodsActivity;
import com.teltenex.app.android.activities.InviteCodeGenerateActivity;
import com.teltenex.app.android.activities.PublishAudioActivity;
import com.teltenex.app.android.activities.PublishHelloTicketActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.activities.SystemMsgActivity;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.event.AccountAuthSubmitEvent;
import com.teltenex.app.android.event.AudioRecorderEvent;
import com.teltenex.app.android.event.AudioRecorderHelloCompletedEvent;
import com.teltenex.app.android.event.AudioRecorderHelloDeleteEvent;
import com.teltenex.app.android.event.ChangeAvatarEvent;
import com.teltenex.app.android.event.RefreshAccountByTokenResultEvent;
import com.teltenex.app.android.event.SystemMessageEvent;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.ToastShow;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * One OnClickListener serves every tappable row, and onClick tells the rows apart by view id, so a
 * new row needs both a setOnClickListener call in onViewCreated and a case in onClick.
 */
public class MyAccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by ImageLoader with the shared options, both when the account loads and when a
     * ChangeAvatarEvent arrives.
     */
    @InjectView(R.id.iconAvatar)
    CircularImageView mIconAvatar;

    @InjectView(R.id.titleNickName)
    TextView mTitleNickName;

    @InjectView(R.id.account_draft_count)
    TextView mDraftCount;

    @InjectView(R.id.titleSoldeRenId)
    TextView mViewSolderenId;

    /**
     * loadAccountInfo writes getLikesCount into this view, not the follower count.
     */
    @InjectView(R.id.textViewFollowerCount)
    TextView mViewFollowerCount;

    /**
     * loadAccountInfo writes getFollowingCount into this view.
     */
    @InjectView(R.id.textViewLikeCount)
    TextView mViewLikeCount;

    /**
     * This class only ever hides this row and its separator, in loadAccountInfo, when isV is null
     * or not above zero.
     */
    @InjectView(R.id.account_setting_vip)
    View mItemSettingVip;
    @InjectView(R.id.account_setting_vip_separtate)
    View mViewVipSeparate;

    @InjectView(R.id.account_setting_invitecode)
    View mItemSettingInviteCode;

    @InjectView(R.id.account_setting_draft)
    View mItemDraft;


    @InjectView(R.id.account_setting)
    View mItemAccountSetting;

    @InjectView(R.id.account_setting_chat_draw)
    View mItemChatDraw;

    @InjectView(R.id.containerLike)
    View mItemLikes;

    @InjectView(R.id.containerFollower)
    View mItemFollower;

    @InjectView(R.id.account_user_profile)
    View mItemUserProfile;

    @InjectView(R.id.account_system_message)
    View mItemSystemMessage;

    /**
     * Visible while the stored "system_message_unread" preference is above zero; it is set in
     * onViewCreated and by SystemMessageEvent.
     */
    @InjectView(R.id.img_unread_dot)
    View mImageUnreadDot;


    @InjectView(R.id.account_setting_hello_audio)
    View mItemSettingHelloAudio;

    @InjectView(R.id.account_setting_auth)
    View mItemSettingAuth;

    @InjectView(R.id.account_setting_auth_separtate)
    View mItemSettingAuthSeprate;

    @InjectView(R.id.titleIsAuth)
    ImageView titleIsAuth;

    @InjectView(R.id.titleDouDouCounter)
    TextView titleDouDouCounter;

    @InjectView(R.id.label_status_auth)
    TextView labelStatusAuth;

    @InjectView(R.id.label_status_hello_audio)
    TextView labelStatusHelloAudio;


    @InjectView(R.id.indicator_play_hello_audio)
    ImageView indicatorPlayHelloAudio;

    @InjectView(R.id.duration_play_hello_audio)
    TextView durationPlayHelloAudio;

    @InjectView(R.id.stateProgressBar)
    ProgressBar stateProgressBar;

    @InjectView(R.id.account_play_hello_audio)
    LinearLayout accountPlayHelloAudio;

    @InjectView(R.id.delete_play_hello_audio)
    ImageView deletePlayHelloAudio;

    @InjectView(R.id.account_setting_audio_play_separate)
    View accountSettingAudioPlaySeparate;

    @InjectView(R.id.img_profile_edit)
    ImageView imgProfileEdit;


    /**
     * Snapshot of the stored account, reloaded by loadAccountInfo and by the background
     * hello-audio handlers. onClick dereferences it for the auth and settings rows, so those taps
     * assume an account was found.
     */
    private Account mAccount;


    /**
     * Cached hello-audio values. helloAudioStatus is only read from the account when
     * helloAudioFile is non-empty, and only 0, 1 and 2 change the label.
     */
    private String helloAudioFile;
    private long helloAudioFileDuration;
    private int helloAudioStatus;

    private Context mContext;
    private Activity mActivity;
    private OnFragmentMainPageInteractionListener mListener;

    /**
     * Built once in onViewCreated and reused for every avatar load; RGB_565 uses two bytes per
     * pixel instead of four.
     */
    private DisplayImageOptions options;


    /**
     * Created in onViewCreated, so event handlers that call it rely on the view having been
     * created first.
     */
    private AccountPresenter mAccountPresenter;

    public static MyAccountFragment newInstance() {
        MyAccountFragment fragment = new MyAccountFragment();
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_my_account";
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Registration spans onCreate to onDestroy, which is longer than the view's life; handlers
        // that touch view fields rely on being called between onCreateView and onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_account, container, false);
        // Fills every @InjectView field from this layout; ButterKnife.reset in onDestroyView
        // clears them again.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The application context is used only to build Intents, while mActivity is kept so that
        // launches through it send their results to the activity.
        mContext = getActivity().getApplicationContext();
        mActivity = getActivity();

        mItemDraft.setOnClickListener(this);
        mItemAccountSetting.setOnClickListener(this);
        mItemLikes.setOnClickListener(this);
        mItemFollower.setOnClickListener(this);
        mItemUserProfile.setOnClickListener(this);
        mItemSystemMessage.setOnClickListener(this);
        mItemSettingInviteCode.setOnClickListener(this);
        mItemChatDraw.setOnClickListener(this);
        mItemSettingVip.setOnClickListener(this);
        mItemSettingHelloAudio.setOnClickListener(this);
        mItemSettingAuth.setOnClickListener(this);
        // These two fields are declared further down, after onClick, but the same inject call
        // binds them.
        accountSettingCharge.setOnClickListener(this);
        accountSettingWithdraw.setOnClickListener(this);

        accountPlayHelloAudio.setOnClickListener(this);
        indicatorPlayHelloAudio.setOnClickListener(this);
        deletePlayHelloAudio.setOnClickListener(this);
        imgProfileEdit.setOnClickListener(this);


        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // The dot shows for any stored count above zero, e.g. 1 as written by the
        // SystemMessageEvent handler.
        if (PreferenceUtils.getInt("system_message_unread", 0) > 0) {
            mImageUnreadDot.setVisibility(View.VISIBLE);
        } else {
            mImageUnreadDot.setVisibility(View.GONE);
        }

        mAccountPresenter = new AccountPresenter(mvpCallBack);

        // Fills the views from storage before the base class sees the created view.
        loadAccountInfo();
        // With this set to false, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // not called for the options menu.
        setHasOptionsMenu(false);

        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_profile_edit:  //头像编辑.
                Intent intentEditProfile = new Intent(getActivity(), ShowUserProfileActivity.class);

                // Falls back to uid 0 and an empty nickname if these preferences were never
                // written; loadAccountInfo stores the uid but not the nickname.
                intentEditProfile.putExtra("extra_uid", PreferenceUtils.getLong("extra_uid", 0L));
                intentEditProfile.putExtra("extra_nick_name", PreferenceUtils.getString("extra_nick_name", ""));

                // Started through the activity, so the activity's onActivityResult receives
                // request code 0, not this fragment's.
                getActivity().startActivityForResult(intentEditProfile, 0);
                break;

            case R.id.account_user_profile:
                Intent intentUserProfile = new Intent(getActivity(), ShowUserProfileActivity.class);

                intentUserProfile.putExtra("extra_uid", PreferenceUtils.getLong("extra_uid", 0L));
                intentUserProfile.putExtra("extra_nick_name", PreferenceUtils.getString("extra_nick_name", ""));

                getActivity().startActivityForResult(intentUserProfile, 0);
                break;
            case R.id.containerLike:
                Intent intent = new Intent(mContext, FriendsActivity.class);
                // Both counter containers open FriendsActivity with request code 8004; only the
                // "type" extra differs, 2 here and 1 for the follower container.
                intent.putExtra("type", 2);
                mActivity.startActivityForResult(intent, 8004);
                break;
            case R.id.containerFollower:
                Intent intentFollower = new Intent(mContext, FriendsActivity.class);
                intentFollower.putExtra("type", 1);
                mActivity.startActivityForResult(intentFollower, 8004);
                break;
            case R.id.account_setting_chat_draw: //颜聊票.
                Intent intentPublishEvent = new Intent(mActivity, PublishHelloTicketActivity.class);
                intentPublishEvent.putExtra("extra_publish_type", 3);
                getActivity().startActivityForResult(intentPublishEvent, 8004);
                break;
            case R.id.account_setting_withdraw: // 提现.
                gotoAccountWithDraw();
                break;
            case R.id.account_setting_charge: //充值.
                gotoAccountCharge();
                break;
            case R.id.account_setting_auth: //实名认证.
                // A null or any status other than 2 opens the auth form, so 1 or -1 reopen it;
                // only status 2 shows the toast instead.
                Integer authStatus = mAccount.getAuthenticationAuditStatus();
                if (authStatus == null || authStatus != 2) {
                    Intent intentAuth = new Intent(mContext, AccountAuthActivity.class);
                    startActivity(intentAuth);
                } else {
                    ToastShow.show(mActivity, "已经认证.");
                }
                break;
            case R.id.account_setting_hello_audio: //招呼语.
                Intent intentAudio = new Intent(mContext, PublishAudioActivity.class);
                intentAudio.putExtra("read_only", true);
                // Started on the fragment itself, so request code 8002 comes back to this fragment
                // rather than to the activity.
                startActivityForResult(intentAudio, 8002);

                break;
            case R.id.account_setting_vip: //VIP邀请码.
                Intent intentVip = new Intent(getActivity(), InviteCodeGenerateActivity.class);
                getActivity().startActivityForResult(intentVip, 0);
                break;
            case R.id.account_setting_invitecode:
                InputInviteCodeFragment fragment = InputInviteCodeFragment.newInstance(0L, 20, 8.0f, true, false, true, false, false);
                fragment.show(getFragmentManager(), "invite_code");

                break;
            case R.id.account_setting_draft: //草稿箱.
                Intent intentDraft = new Intent(getActivity(), DraftStoryActivity.class);
                getActivity().startActivityForResult(intentDraft, 0);
                break;
            case R.id.account_system_message: //系统消息.
                // The system conversation is built here with talker 0 and isSend 1, not loaded
                // from storage.
                Conversation systemConversation = new Conversation();
                systemConversation.setTalker(0L);
                systemConversation.setIsSend(1);

                Intent intentSysteMessage = new Intent(mActivity, SystemMsgActivity.class);
                intentSysteMessage.putExtra("extra_conversation", systemConversation);
                startActivityForResult(intentSysteMessage, 8005);

                break;
            case R.id.account_setting:
                Intent intentSettings = new Intent(getActivity(), AppSettingActivity.class);
                // Same isV test that loadAccountInfo uses to hide the VIP row: null or 0 gives
                // false, e.g. isV 1 gives true.
                if (mAccount.getIsV() != null && mAccount.getIsV() > 0) {
                    intentSettings.putExtra("isV", true);
                } else {
                    intentSettings.putExtra("isV", false);
                }
                getActivity().startActivityForResult(intentSettings, 0);
                break;
        }

    }


    @InjectView(R.id.account_setting_charge)
    View accountSettingCharge;

    @InjectView(R.id.account_setting_withdraw)
    View accountSettingWithdraw;

    /**
     * Launched through mActivity with request code 0, so the hosting activity receives any result.
     */
    private void gotoAccountCharge() {
        Intent intentAccountCharge = new Intent(mActivity, GoodsActivity.class);
        mActivity.startActivityForResult(intentAccountCharge, 0);
    }

    private void gotoAccountWithDraw() {
        Intent intentAccountWithDraw = new Intent(mActivity, AccountWithDrawActivity.class);
        mActivity.startActivityForResult(intentAccountWithDraw, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item finishes the hosting activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.action_settings:
                Intent intent = new Intent(mContext, AccountSettingActivity.class);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
        // Returning true for every item, unknown ones included, reports each selection as handled
        // here.
        return true;
    }

    /**
     * Maps the audit status to the label: 2, 1, -1 and 0 each set a text, and any other value
     * leaves the previous text. The badge is hidden first and shown again only for 2, e.g. a call
     * with 1 leaves it gone.
     */
    private void showAuthStatus(int isAuth) {
        titleIsAuth.setVisibility(View.GONE);
        switch (isAuth) {
            case 2:
                labelStatusAuth.setText("已认证");
                titleIsAuth.setVisibility(View.VISIBLE);
                break;
            case 1:
                labelStatusAuth.setText("审核中");
                break;
            case -1:
                labelStatusAuth.setText("驳回");
                break;
            case 0:
                labelStatusAuth.setText("");
                break;
        }
        mItemSettingAuthSeprate.setVisibility(isAuth == 2 ? View.VISIBLE : View.GONE);

        mItemSettingAuthSeprate.setVisibility(View.GONE);

    }

    /**
     * Hides the hello-audio row and both separators, then sets the status label from
     * helloAudioStatus; a value outside 0 to 2 keeps the old text.
     */
    private void showHelloAudio() {

        mItemSettingHelloAudio.setVisibility(View.GONE);
        mItemSettingAuthSeprate.setVisibility(View.GONE);
        accountSettingAudioPlaySeparate.setVisibility(View.GONE);


        switch (helloAudioStatus) {
            case 0:
                labelStatusHelloAudio.setText("");
                break;
            case 1:
                labelStatusHelloAudio.setText("审核中");
                break;
            case 2:
                labelStatusHelloAudio.setText("审核通过");
                break;
        }
    }

    /**
     * Runs the same steps as showHelloAudio; loadAccountInfo and message 2 pick this one when no
     * audio file is stored.
     */
    private void hiddenHelloAudio() {

        mItemSettingHelloAudio.setVisibility(View.GONE);
        mItemSettingAuthSeprate.setVisibility(View.GONE);
        accountSettingAudioPlaySeparate.setVisibility(View.GONE);

        switch (helloAudioStatus) {
            case 0:
                labelStatusHelloAudio.setText("");
                break;
            case 1:
                labelStatusHelloAudio.setText("审核中");
                break;
            case 2:
                labelStatusHelloAudio.setText("审核通过");
                break;
        }
    }

    /**
     * Runs on the posting thread and asks the presenter for this uid's info; the reply is handled
     * in mvpCallBack.onCompleted.
     */
    public void onEvent(UpdateAccountFollowersEvent event) {
        mAccountPresenter.executeGetUserInfoByUid(mAccount.getUid());
    }

    //刷新招呼语状态.
    public void onEvent(AudioRecorderEvent event) {
        // Passes the recorded file path and duration to the presenter; no view is touched here.
        mAccountPresenter.executeUpdateHelloAudioAuth(event.getFilePath(), event.getDuration());
    }

    //刷新头像.
    public void onEventMainThread(ChangeAvatarEvent event) {
        // An empty URL is ignored, so the current avatar stays.
        if (!TextUtils.isEmpty(event.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(event.getAvatarUrl() + "@!80-80", mIconAvatar, options);
        }
    }

    //招呼语删除事件.
    public void onEventBackgroundThread(AudioRecorderHelloDeleteEvent event) {
        helloAudioFile = "";
        helloAudioFileDuration = 0;

        mAccount = ProviderUtils.getInstance().loadAccount();
        mAccount.setHelloVoiceResUrl("");
        mAccount.setHelloVoiceStatus(0);
        mAccount.setHelloVoiceResDuration(0);
        ProviderUtils.getInstance().updateAccount(mAccount);
        // Message 2 makes hiddenHelloAudio run on mHandler's looper thread.
        mHandler.sendEmptyMessage(2);
    }


    public void onEvent(AccountAuthSubmitEvent event) {
        // Only the label changes; the stored account keeps its old audit status until the next
        // loadAccountInfo.
        labelStatusAuth.setText("审核中");
    }

    //刷新招呼语状态.
    public void onEventBackgroundThread(AudioRecorderHelloCompletedEvent event) {
        // Stores the new file with status 1. The long duration is cast to int for storage, and
        // message 1 then runs showHelloAudio on the handler thread.
        helloAudioFile = event.getHelloAudioFile();
        helloAudioFileDuration = event.getDuration();

        mAccount = ProviderUtils.getInstance().loadAccount();
        mAccount.setHelloVoiceResUrl(helloAudioFile);
        mAccount.setHelloVoiceStatus(1);
        mAccount.setHelloVoiceResDuration((int) event.getDuration());
        ProviderUtils.getInstance().updateAccount(mAccount);
        mHandler.sendEmptyMessage(1);
    }

    //刷新账户信息.
    public void onEventMainThread(RefreshAccountByTokenResultEvent event) {
        Log.e("onEventMainThread RefreshAccountByTokenResultEvent");
        // Reloads everything from storage, including the preferences that loadAccountInfo writes.
        loadAccountInfo();
    }


    //系统消息.
    public void onEventMainThread(SystemMessageEvent systemMessageEvent) {
        // Writes 1 rather than adding to the count; readers only test for a value above zero.
        PreferenceUtils.putInt("system_message_unread", 1);
        // Without a view the dot is shown from the preference when the view is made again.
        if (mImageUnreadDot != null) {
            mImageUnreadDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pending messages 1 and 2 so that no view update runs after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * The Handler is created with the no-argument constructor, so it uses the looper of the thread
     * that builds the fragment. what 0 shows status 2, 1 runs showHelloAudio and 2 runs
     * hiddenHelloAudio.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //认证刷新.
                    showAuthStatus(2);
                    break;
                case 1: //招呼语刷新.
                    showHelloAudio();
                    break;
                case 2: //隐藏招呼语.
                    hiddenHelloAudio();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Passed to AccountPresenter; of all the callbacks, only onCompleted does any work.
     */
    UICallBackView mvpCallBack = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long ex, String emsg) {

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
        public void showProgress(int progress, String progressCount) {

        }

        @Override
        public void onCompleted(JSONObject json) {
            // A reply that does not parse into an account gives null, and then nothing is stored
            // or redrawn.
            Account account = AccountPresenter.onResponseDataReceivedSingleAccount(json);
            if (null != account) {
                // following and likes counts are stored swapped on purpose
                Integer followingCount = account.getFollowingCount();
                account.setFollowingCount(account.getLikesCount());
                account.setLikesCount(followingCount);
                account.setAuthenticationAuditStatus(account.getAuthenticationAuditStatus());
                account.setLikedCount(account.getLikedCount());
                // The account is stored first and loadAccountInfo then reads it back, so the
                // screen always shows what is in storage.
                ProviderUtils.getInstance().updateAccount(account);
                loadAccountInfo();
            }

        }

        @Override
        public Context getContext() {
            return null;
        }
    };

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    /**
     * Reads the stored account and redraws every account view; when no account is stored, nothing
     * changes.
     */
    private void loadAccountInfo() {
        mAccount = ProviderUtils.getInstance().loadAccount();
        if (mAccount != null) {
            // These preferences are what onClick later reads for the uid extra.
            PreferenceUtils.putString("extra_token", mAccount.getToken());
            PreferenceUtils.putLong("extra_uid", mAccount.getUid());
            PreferenceUtils.putInt("extra_status_uid", mAccount.getStatus());

            // An empty user name falls back to the DNo number; the name itself must be non-null
            // for length() to work.
            mTitleNickName.setText(mAccount.getUserName().length() > 0 ? mAccount.getUserName() : mAccount.getDNo().toString());
            // A null count shows "0" instead of failing.
            mViewFollowerCount.setText(mAccount.getLikesCount() != null ? mAccount.getLikesCount().toString() : "0");
            mViewLikeCount.setText(mAccount.getFollowingCount() != null ? mAccount.getFollowingCount().toString() : "0");
            mViewSolderenId.setText("豆饭ID: " + mAccount.getDNo());
            // Skips the load when the URL is empty or is the literal text "null", so the loading
            // placeholder or the old image stays.
            if (mAccount.getAvatarUrl() != null && mAccount.getAvatarUrl().length() > 0 && !mAccount.getAvatarUrl().equals("null")) {
                ImageLoader.getInstance().displayImage(mAccount.getAvatarUrl() + "@!80-80", mIconAvatar, options);
            }

            if (mAccount.getIsV() == null || mAccount.getIsV() <= 0) {
                mItemSettingVip.setVisibility(View.GONE);
                mViewVipSeparate.setVisibility(View.GONE);
            }

            // A null URL leaves the cached file and duration as they were, so an earlier value can
            // survive the reload.
            if (mAccount.getHelloVoiceResUrl() != null) {
                helloAudioFile = mAccount.getHelloVoiceResUrl();
                helloAudioFileDuration = mAccount.getHelloVoiceResDuration();
            }

            // Chooses show or hide from the cached file, e.g. "" after a delete event leads to
            // hiddenHelloAudio and the status is not read.
            if (!TextUtils.isEmpty(helloAudioFile)) {
                helloAudioStatus = mAccount.getHelloVoiceStatus();
                showHelloAudio();
            } else {
                hiddenHelloAudio();
            }

            // A null audit status is treated as 0, which clears the label.
            showAuthStatus(mAccount.getAuthenticationAuditStatus() == null ? 0 : mAccount.getAuthenticationAuditStatus());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails right at attach, with the host's
            // name in the message.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected field, so view fields stay null until the next onCreateView.
        ButterKnife.reset(this);
    }
}
