/*
 * Shows one user's profile: a header with name, location, sign, counts and follow state, a row
 * with the user's latest post, a colored tag cloud and a photo album grid. When the shown user is
 * the signed-in account, the screen also lets them edit tags and add photos. onViewCreated starts
 * three presenter requests, and each answer comes back through its own anonymous callback field:
 * mvpCallBack fills the header, iTagsView fills the tags and iAlbumPhotoView fills the grid.
 * mUserPhotosList and mImgUrls are shared by the grid, the click listener and the EventBus
 * handlers. A picked photo goes through three steps: it is inserted into the grid, uploaded to
 * object storage, and saved through FindPresenter, and its photo id arrives later as an event. The
 * fragment registers on EventBus in onViewCreated and unregisters in onDestroyView, so its
 * handlers run only while a view exists.
 */
package com.teltenex.app.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.AccountSettingActivity;
import com.teltenex.app.android.activities.AlbumPhotoViewPagerActivity;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.activities.ShowUserTagsActivity;
import com.teltenex.app.android.adapter.AlbumPhotoAdapter;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.app.android.entity.PersonalAlbumAddPhotoVoResponse;
import com.teltenex.app.android.entity.PersonalAlbumPhotoVo;
import com.teltenex.app.android.entity.PersonalAlbumPhotoVoResponse;
import com.teltenex.app.android.entity.SystemTagVo;
import com.teltenex.app.android.entity.SystemTagVoResponse;
import com.teltenex.app.android.event.AddConversationEvent;
import com.teltenex.app.android.event.AddFollowerEvent;
import com.teltenex.app.android.event.AddToFollowerEvent;
import com.teltenex.app.android.event.CancelConversationEvent;
import com.teltenex.app.android.event.ChangeAvatarEvent;
import com.teltenex.app.android.event.NoPermissionToViewHistory;
import com.teltenex.app.android.event.PersonalAlbumPhotosAddEvent;
import com.teltenex.app.android.event.PersonalAlbumPhotosRemoveEvent;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.event.RefreshAccountEvent;
import com.teltenex.app.android.event.SaveSystemTagsEvent;
import com.teltenex.app.android.event.UpdateAccountEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.IAlbumPhotoView;
import com.teltenex.app.android.mvp.views.ITagsView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.service.PutObjectForOSS;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.views.ScrollGridView;
import com.teltenex.app.android.views.Tag.Tag;
import com.teltenex.app.android.views.Tag.TagView;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelEntityResponse;
import com.teltenex.app.entity.PostEntity;
import com.facebook.common.logging.FLog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * AlbumPhotoEntity type 1 marks the "add" tile that opens the picker, and type 0 marks a real
 * photo. A real photo holds a remote URL from the server or a local path from the picker, and it
 * gets a photo id once the server has saved it.
 */
public class UserTagsAndPhotosFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.item_list_photos)
    ScrollGridView scrollGridViewPhotos;
    @InjectView(R.id.item_list_tags)
    TagView scrollGridViewTags;
    @InjectView(R.id.btn_edit_tags)
    ImageView btnEditTags;
    @InjectView(R.id.empty_list_tags)
    TextView emptyListTags;
    @InjectView(R.id.empty_list_photo)
    TextView emptyListPhoto;
    //用户信息
    @InjectView(R.id.titleLocation)
    TextView mTextViewLocation;
    @InjectView(R.id.titleInfo)
    TextView mTextViewTitleInfo;
    @InjectView(R.id.iconAvatar)
    CircularImageView mIconAvatar;
    @InjectView(R.id.titleNickName)
    TextView mTitleNickName;
    @InjectView(R.id.update_userinfo_btn)
    ImageView mButtonUpdateUserInfo;
    @InjectView(R.id.total_likes)
    TextView total_likes;
    @InjectView(R.id.titleIsAuth)
    ImageView titleIsAuth;
    @InjectView(R.id.total_followeres)
    TextView totalFolloweres;

    @InjectView(R.id.channelAvatar)
    CircularImageView channelAvatar;
    @InjectView(R.id.channelName_tv)
    TextView channelNameTv;
    @InjectView(R.id.content_tv)
    TextView contentTv;
    @InjectView(R.id.goChannel_wrap)
    RelativeLayout goChannelWrap;

    protected DisplayImageOptions options;
    /**
     * This is the same list instance handed to AlbumPhotoAdapter. It must be changed in place and
     * followed by notifyDataSetChanged, or the grid shows stale rows.
     */
    private ArrayList<AlbumPhotoEntity> mUserPhotosList = new ArrayList<AlbumPhotoEntity>();
    /**
     * Holds the tags last loaded from the server or saved by the editor, and is passed whole to
     * the tag editor.
     */
    private ArrayList<SystemTagVo> systemTagVoList = new ArrayList<>();
    /**
     * Holds URLs and local paths, and the pick handlers check it to detect an image they have
     * already seen.
     */
    private ArrayList<String> mImgUrls = new ArrayList<String>();
    private AlbumPhotoAdapter mUserPhotosAdapter;
    private Account mAccount;
    private Context mContext;
    /**
     * The uid of the profile being shown, read from the arguments. It is compared with the
     * signed-in "extra_uid" preference to choose owner mode.
     */
    private long uid;
    private String type;
    /**
     * True only when the shown uid is the signed-in user's. It controls the add tile, the tag edit
     * button, the menu and the "local_manager" flag.
     */
    private boolean isUpdateable;
    private AccountPresenter mAccountPresenter;
    private FindPresenter mFindPresenter;
    //与用户的关注关系
    private int relationShip = -1;//1和2是已关注，0是未关注
    /**
     * Set once in onViewCreated and used as the target bucket for every photo upload.
     */
    private String mBucket;
    private boolean isMembership;
    /**
     * The user's latest post from the profile response, or null until that response arrives. Every
     * onClick case checks it first, so taps are ignored before then.
     */
    PostEntity postEntity;

    /**
     * The uid and type are stored as arguments, which onViewCreated reads back. A fragment built
     * any other way has no arguments, and getArguments() would fail there.
     */
    public static UserTagsAndPhotosFragment newInstance(long uid, String type) {
        UserTagsAndPhotosFragment fragment = new UserTagsAndPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_uid", uid);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_user_tags";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_user_tags_photos, container, false);
        // Binds every @InjectView field to this layout. onViewCreated uses those fields right
        // away, so this binding must come first.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so handlers are bound to
        // the life of this view.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        uid = getArguments().getLong("extra_uid");
        type = getArguments().getString("type");
        mFindPresenter = new FindPresenter(mContext, mUICallBackView);
        mAccountPresenter = new AccountPresenter(mvpCallBack);
        // The preference default of 0 means that when no user is stored, only a uid of 0 would
        // count as the owner.
        if (uid == PreferenceUtils.getLong("extra_uid", 0)) {//自己
            isUpdateable = true;
            mButtonUpdateUserInfo.setVisibility(View.VISIBLE);
            setHasOptionsMenu(true);
        } else {//他人
            isUpdateable = false;
            mButtonUpdateUserInfo.setVisibility(View.GONE);
        }
        // Clearing first matters if the view is rebuilt. The owner starts with just the add tile,
        // so the grid can be tapped before the album loads, and iAlbumPhotoView rebuilds the list
        // later anyway.
        mUserPhotosList.clear();
        if (isUpdateable) {
            btnEditTags.setVisibility(View.VISIBLE);
            mUserPhotosList.add(new AlbumPhotoEntity("", 1));
        } else {
            btnEditTags.setVisibility(View.GONE);
        }
        mIconAvatar.setOnClickListener(this);
        mButtonUpdateUserInfo.setOnClickListener(this);
        mUserPhotosAdapter = new AlbumPhotoAdapter(mContext, mUserPhotosList, false);
        scrollGridViewPhotos.setAdapter(mUserPhotosAdapter);
        scrollGridViewPhotos.setOnItemClickListener(onItemClickListener);
        btnEditTags.setOnClickListener(this);
        goChannelWrap.setOnClickListener(this);
        // These three requests run independently and may answer in any order. Each callback
        // touches only its own views, so the order does not matter.
        mAccountPresenter.getUserProfileInfoByUid(uid);
        mFindPresenter.getTagsByUid(String.valueOf(uid), iTagsView);
        mFindPresenter.getAlbumPhoto(String.valueOf(uid), iAlbumPhotoView);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mBucket = "oss-example-story";
        // The tag empty text stays hidden until iTagsView knows whether any tags exist.
        emptyListTags.setVisibility(View.GONE);
        // Clears the header before the profile arrives, so placeholder text from the layout never
        // shows.
        initAccountInfo();
        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconAvatar:
                // Opens the full-screen viewer with a one-item list holding only the avatar URL,
                // and only once the account and a non-null avatar URL are known.
                if (postEntity != null && mAccount != null && mAccount.getAvatarUrl() != null) {
                    ArrayList<String> imageList = new ArrayList<String>();
                    imageList.add(mAccount.getAvatarUrl());
                    Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    intent.putStringArrayListExtra("extra_image_list", imageList);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.update_userinfo_btn:
                if (postEntity != null) {
                    // The owner goes to account settings here. For other users the button toggles
                    // follow: relation 1 or 2 sends an unfollow, and 0 sends a follow.
                    if (uid == PreferenceUtils.getLong("extra_uid", 0)) {//自己
                        Intent intent = new Intent(mContext, AccountSettingActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        if (relationShip == 1) {
                            //取消关注
                            mFindPresenter.executeCancelFollow(String.valueOf(mAccount.getUid()), false);
                        } else if (relationShip == 0) {
                            //关注
                            MobclickAgent.onEvent(mContext, "Follow_personal");
                            mFindPresenter.executeAddFollow(String.valueOf(mAccount.getUid()), false);
                        } else if (relationShip == 2) {
                            //取消关注
                            mFindPresenter.executeCancelFollow(String.valueOf(mAccount.getUid()), false);
                        }
                        // This runs right after the request is sent, while relationShip still
                        // holds the old value. The icon changes only when mUICallBackView gets the
                        // server answer and calls this again.
                        showRelationShip();

                    }
                }
                break;
            case R.id.goChannel_wrap:
                if (postEntity != null) {
                    MobclickAgent.onEvent(mContext, "homepage_in_channel");
                    // Opens the channel page for the latest post, with a slide-in-from-right
                    // transition.
                    Intent showChannelIntent = ShowChannelActivity.getCallingIntent(mContext, postEntity, false);
                    mContext.startActivity(showChannelIntent);
                    getActivity().overridePendingTransition(R.anim.activity_right_in,
                            R.anim.activity_right_out);
                }
                break;
            case R.id.btn_edit_tags:
                if (postEntity != null) {
                    Intent intent = new Intent(mContext, ShowUserTagsActivity.class);
                    // Passes the tags currently shown, so the editor starts from the same list.
                    // The editor also receives the uid.
                    intent.putExtra("tags", systemTagVoList);
                    intent.putExtra("extra_uid", uid);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unknown ones, so no item selection passes on to
        // other handlers.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(mContext, AccountSettingActivity.class);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
        return true;
    }

    private void initAccountInfo() {
        mTitleNickName.setText("");
        mTextViewLocation.setText("");
        mTextViewTitleInfo.setText("");
        mTextViewLocation.setVisibility(View.GONE);
        mTextViewTitleInfo.setVisibility(View.GONE);
    }

    /**
     * The relationShip parameter is not read. showRelationShip uses the field, which mvpCallBack
     * assigns before this call.
     */
    private void loadAccountInfo(Account account, int relationShip) {
        mAccount = account;
        // A null account clears the header and hides the badge, but still shows the channel row.
        if (account == null) {
            goChannelWrap.setVisibility(View.VISIBLE);
            mTitleNickName.setText("");
            mTextViewLocation.setText("");
            mTextViewTitleInfo.setText("");
            mTextViewLocation.setVisibility(View.GONE);
            mTextViewTitleInfo.setVisibility(View.GONE);
            titleIsAuth.setVisibility(View.GONE);
        } else {
            showRelationShip();
            // Falls back to the mobile number when the user name is null.
            mTitleNickName.setText(account.getUserName() != null ? account.getUserName() : account.getMobile());
            if (StringUtils.isEmpty(account.getCity())) {
                mTextViewLocation.setVisibility(View.GONE);
                mTextViewLocation.setText("");
            } else {
                // Location shows as "province.city" only when the city is non-empty; for example,
                // province "A" and city "B" give "A.B".
                mTextViewLocation.setText(String.valueOf(account.getProvince() + "." + account.getCity()));
                mTextViewLocation.setVisibility(View.VISIBLE);
            }
            if (account.getSign() != null) {
                mTextViewTitleInfo.setText(String.valueOf(account.getSign()));
                mTextViewTitleInfo.setVisibility(View.VISIBLE);
            } else {
                mTextViewTitleInfo.setText("");
                mTextViewTitleInfo.setVisibility(View.GONE);
            }
            // Audit status 2 shows the verified badge, and every other value hides it.
            if (account.getAuthenticationAuditStatus() == 2) {
                titleIsAuth.setVisibility(View.VISIBLE);
            } else {
                titleIsAuth.setVisibility(View.GONE);
            }
            totalFolloweres.setText(String.valueOf(account.getFollowingCount()));
            total_likes.setText(String.valueOf(account.getLikedCount()));
            // Skips a missing or empty avatar URL and the literal text "null", leaving the current
            // image in place.
            if (account.getAvatarUrl() != null && account.getAvatarUrl().length() > 0 && !account.getAvatarUrl().equals("null")) {
                ImageViewUtils.displayAvatra80(account.getAvatarUrl(), mIconAvatar);
            }
            // When the loaded profile belongs to the signed-in user, a RefreshAccountEvent passes
            // it on to other subscribers.
            if (account.getUid() == PreferenceUtils.getLong("extra_uid", 0)) {
                EventBus.getDefault().post(new RefreshAccountEvent(account));
            }
        }
        // Fills the latest-post row. Empty content is replaced by a phrase for the post type: 1
        // "posted a video", 2 "posted an image", 3 "posted a voice clip". Any other type keeps the
        // empty or null content.
        if (postEntity != null) {
            ImageViewUtils.displayAvatra80(postEntity.getAvatarUrl(), channelAvatar);
            channelNameTv.setText(postEntity.getNickName());
            String content = postEntity.getContent();
            if (content == null || "".equals(content)) {
                switch (postEntity.getType()) {
                    case 1:
                        content = "发布了一条视频。";
                        break;
                    case 2:
                        content = "发布了一张图片。";
                        break;
                    case 3:
                        content = "发布了一段语音。";
                        break;
                }
            }
            contentTv.setText(content);
        }
    }

    /**
     * Handles follow and unfollow answers. An "action" of "follow" is parsed as a
     * ChannelEntityResponse, and any other action is treated as an unfollow read from raw JSON.
     */
    UICallBackView mUICallBackView = new UICallBackView() {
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
        public void showProgress(int current, String progress) {
        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void onCompleted(JSONObject data) {
            // This calls the callback's own empty hideLoading, not the fragment's.
            hideLoading();
            try {
                mImgUrls.clear();
                if (data.getString("action").equals("follow")) {
                    ChannelEntityResponse findDataEntity = null;
                    try {
                        findDataEntity = JSON.parseObject(data.toString(),
                                ChannelEntityResponse.class);
                    } catch (Exception ex) {
                        FLog.e("MessageIntentService", "Parse message error", ex);
                    }
                    if (findDataEntity != null) {
                        if (findDataEntity.getStatus() == 0) {
                            // A successful follow adds a local conversation for the user's default
                            // channel, then sets relation 1 and updates the icon.
                            addChannelConversation(findDataEntity.getData().getDefaultChannel());
                            relationShip = 1;
                            showRelationShip();
                        } else {
                            CommonHelper.display(mContext, findDataEntity.getMessage());
                        }
                    } else {
                        CommonHelper.display(mContext, "关注频道出错");
                    }
                } else {
                    if (data.getInt("status") == 0) {
                        // A successful unfollow carries data.defaultChannelId. Its conversation is
                        // deleted, relation is set to 0 and the icon is updated.
                        long channelId = data.getJSONObject("data").getLong("defaultChannelId");
                        removeChannelConversation(channelId);
                        relationShip = 0;
                        showRelationShip();
                    } else {
                        CommonHelper.display(mContext, data.getString("message"));
                    }
                }
            } catch (Exception ex) {
                // A missing "action", "status" or "data" field makes the JSON getters throw, and
                // the exception message is shown as a toast.
                CommonHelper.display(mContext, ex.getMessage());
            }
        }
    };

    /**
     * Rebuilds the whole photo grid from the album response.
     */
    IAlbumPhotoView iAlbumPhotoView = new IAlbumPhotoView() {
        @Override
        public void showError(long localKey, String error) {
            CommonHelper.display(mContext, error);
        }

        @Override
        public void onCompleted(String data) {
            // A parse failure leaves the response null, which is then handled the same way as a
            // non-zero status.
            PersonalAlbumPhotoVoResponse personalAlbumPhotoVoResponse = null;
            try {
                personalAlbumPhotoVoResponse = JSON.parseObject(data, PersonalAlbumPhotoVoResponse.class);
            } catch (Exception e) {
            }
            mUserPhotosList.clear();
            // Each returned photo becomes a type-0 entry carrying its photo id, and its URL is
            // also recorded in mImgUrls.
            if (personalAlbumPhotoVoResponse != null && personalAlbumPhotoVoResponse.getStatus() == 0 && personalAlbumPhotoVoResponse.getData() != null) {
                for (PersonalAlbumPhotoVo vo : personalAlbumPhotoVoResponse.getData()) {
                    AlbumPhotoEntity albumPhotoEntity = new AlbumPhotoEntity(vo.getResourceUrl(), 0);
                    albumPhotoEntity.setPhotoId(vo.getPhotoId());
                    mUserPhotosList.add(albumPhotoEntity);
                    mImgUrls.add(vo.getResourceUrl());
                }
                // The owner gets the add tile only while there are fewer than 20 entries. For
                // example, 19 photos add a tile to make 20 entries, while 20 photos add no tile.
                if (isUpdateable && mUserPhotosList.size() < 20) {
                    mUserPhotosList.add(new AlbumPhotoEntity("", 1));
                }
            } else {
                if (isUpdateable && mUserPhotosList.size() < 20) {
                    mUserPhotosList.add(new AlbumPhotoEntity("", 1));
                }
            }

            // The empty text can appear only for other users. An owner always has either the add
            // tile or at least 20 photos.
            if (mUserPhotosList.size() == 0) {
                emptyListPhoto.setVisibility(View.VISIBLE);
            } else {
                emptyListPhoto.setVisibility(View.GONE);
            }
            mUserPhotosAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Shows the user's tags after the tag request returns.
     */
    ITagsView iTagsView = new ITagsView() {
        @Override
        public void showError(long localKey, String error) {
            CommonHelper.display(mContext, error);
        }

        @Override
        public void onCompleted(String data) {
            SystemTagVoResponse systemTagVoResponse = null;
            try {
                systemTagVoResponse = JSON.parseObject(data, SystemTagVoResponse.class);
            } catch (Exception e) {
            }
            if (systemTagVoResponse != null && systemTagVoResponse.getStatus() == 0) {
                ArrayList<Tag> tags = new ArrayList<Tag>();
                systemTagVoList.clear();
                // A status of 0 is taken to mean getData is non-null. Color.parseColor throws
                // IllegalArgumentException on a color string it cannot read.
                for (SystemTagVo vo : systemTagVoResponse.getData()) {
                    systemTagVoList.add(vo);
                    if (vo.getColor() != null) {
                        tags.add(new Tag(vo.getTag(), Color.parseColor(vo.getColor())));
                    } else {
                        tags.add(new Tag(vo.getTag(), Color.BLUE));
                    }
                }
                // addTags adds to what the view already holds. Only the SaveSystemTagsEvent
                // handler clears the views first.
                scrollGridViewTags.addTags(tags);
                if (systemTagVoList.size() == 0) {
                    emptyListTags.setVisibility(View.VISIBLE);
                } else {
                    emptyListTags.setVisibility(View.GONE);
                }
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position maps directly into mUserPhotosList, because the adapter was built on that
            // same list.
            AlbumPhotoEntity clickedAlbumPhotoEntity = mUserPhotosList.get(position);
            if (clickedAlbumPhotoEntity.getType() == 1) {
                // The list size includes the add tile, so 20 - size + 1 gives the free slots. For
                // example, 5 photos plus the tile give size 6 and 15 free slots, and one pick is
                // capped at 8.
                int remainPhotoSize = 20 - mUserPhotosList.size() + 1;
                addPhotoIntoAlbum(remainPhotoSize > 8 ? 8 : remainPhotoSize);
            } else {
                // Before opening the viewer, every real entry's remote URL is added to mImgUrls.
                for (AlbumPhotoEntity entity : mUserPhotosList) {
                    if (entity.getType() != 1) {
                        mImgUrls.add(entity.getRemoteUrl());
                    }
                }
                Intent intentPhotoView = new Intent(mContext,
                        AlbumPhotoViewPagerActivity.class);
                // Passes the whole list, including the owner's add tile, together with the clicked
                // position. "local_manager" is set only in owner mode.
                intentPhotoView.putExtra("extra_image_list", mUserPhotosList);
                intentPhotoView.putExtra("position", position);
                if (isUpdateable) {
                    intentPhotoView.putExtra("local_manager", true);
                }
                mContext.startActivity(intentPhotoView);
            }
        }
    };

    /**
     * Handles the profile response. Account, relation, latest post and membership are all read
     * from the same JSON through AccountPresenter helpers.
     */
    UICallBackView mvpCallBack = new UICallBackView() {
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
        public void showProgress(int current, String progress) {

        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void onCompleted(JSONObject data) {
            try {
                Account account = AccountPresenter.onResponseDataReceivedSingleAccountV1_1(data);
                relationShip = AccountPresenter.getAccountRelationShip(data);
                // postEntity has to be set before loadAccountInfo, which reads it to fill the
                // latest-post row.
                postEntity = AccountPresenter.getLastPost(data);
                isMembership = AccountPresenter.getAccountMembership(data);
                loadAccountInfo(account, relationShip);
            } catch (Exception e) {
                // This calls the callback's own empty showError, so a failure here shows nothing
                // to the user.
                showError(0, e.getMessage());
            }
        }
    };

    /**
     * The Handler is tied to the looper of the thread that creates the fragment. The upload
     * failure callback sends what=0 here so the toast runs on that thread and not on the upload's
     * callback thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    CommonHelper.display(mContext, "上传文件失败.");
                    break;
                }
            }
        }
    };

    /**
     * pageCounter is the pick limit sent as "total". The source tag
     * "production_photo_album_append" is what the pick handlers match, so picks from other screens
     * are ignored.
     */
    private void addPhotoIntoAlbum(int pageCounter) {
        Intent intentImage = new Intent(mContext,
                MultiPhotoBucketActivity.class);
        intentImage.putExtra("total", pageCounter);
        intentImage.putExtra("extra_story_id", 0L);
        intentImage.putExtra("source", "production_photo_album_append");
        startActivityForResult(intentImage, 7998);
    }

    /**
     * Handles a multi-photo pick. As a plain onEvent it runs on the thread that posted the event.
     */
    public void onEvent(PickupMultiPhotoEvent pickupMultiPhotoEvent) {
        if (pickupMultiPhotoEvent.getPickupSource().equals("production_photo_album_append")) {
            // The list must be non-empty here. Each photo goes in at index - 1, just before the
            // last entry, which for the owner is the add tile, and index then grows. For example,
            // [p1, tile] becomes [p1, a, tile] and then [p1, a, b, tile].
            int index = mUserPhotosList.size();
            for (String url : pickupMultiPhotoEvent.getPhotos()) {
                // A repeated URL is moved to the end of mImgUrls, but it still gets a new entry
                // and a new upload.
                if (!mImgUrls.contains(url)) {
                    mImgUrls.add(url);
                } else {
                    mImgUrls.remove(url);
                    mImgUrls.add(url);
                }
                AlbumPhotoEntity entity = new AlbumPhotoEntity();
                entity.setLocalUrl(url);
                entity.setType(0);
                entity.setId(index);
                entity.setSeqNo(index);
                entity.setChecked(false);
                mUserPhotosList.add(index - 1, entity);
                index++;
                // One upload starts per picked file, right away, so several uploads can run at
                // once.
                uploadImage(new File(url));
            }

            if (mUserPhotosList.size() == 0) {
                emptyListPhoto.setVisibility(View.VISIBLE);
            } else {
                emptyListPhoto.setVisibility(View.GONE);
                // Above 20 entries the trailing add tile is dropped. For example, 18 photos plus
                // the tile plus 2 picks make 21 entries, which leaves 20 photos and no tile.
                if (mUserPhotosList.size() > 20) {
                    AlbumPhotoEntity addEntity = mUserPhotosList.get(mUserPhotosList.size() - 1);
                    if (addEntity.getType() == 1) {
                        mUserPhotosList.remove(addEntity);
                    }
                }
            }

            mUserPhotosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-image version of the pick handler. Unlike the multi-pick one, it ignores a path
     * already in mImgUrls completely.
     */
    public void onEvent(PickupSingleImageEvent event) {
        if (event.getPickupSource().equals("production_photo_album_append")) {
            if (!mImgUrls.contains(event.getImageUrlPath())) {
                int index = mUserPhotosList.size();
                mImgUrls.add(event.getImageUrlPath());
                AlbumPhotoEntity entity = new AlbumPhotoEntity();
                entity.setLocalUrl(event.getImageUrlPath());
                entity.setType(0);
                entity.setId(index);
                entity.setSeqNo(index);
                entity.setChecked(false);
                mUserPhotosList.add(index - 1, entity);
                index++;
                uploadImage(new File(event.getImageUrlPath()));

                if (mUserPhotosList.size() == 0) {
                    emptyListPhoto.setVisibility(View.VISIBLE);
                } else {
                    emptyListPhoto.setVisibility(View.GONE);
                    if (mUserPhotosList.size() > 20) {
                        AlbumPhotoEntity addEntity = mUserPhotosList.get(mUserPhotosList.size() - 1);
                        if (addEntity.getType() == 1) {
                            mUserPhotosList.remove(addEntity);
                        }
                    }
                }

                mUserPhotosAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Links a saved photo's server id back to its grid entry. Every entry that has no photo id and
     * whose local path equals the event's path gets the first id in the response.
     */
    public void onEvent(PersonalAlbumPhotosAddEvent event) {
        PersonalAlbumAddPhotoVoResponse personalAlbumPhotoVoResponse = null;
        try {
            personalAlbumPhotoVoResponse = JSON.parseObject(event.getAlbumPhoto(), PersonalAlbumAddPhotoVoResponse.class);
        } catch (Exception e) {
        }
        if (personalAlbumPhotoVoResponse != null && personalAlbumPhotoVoResponse.getStatus() == 0) {
            for (AlbumPhotoEntity addEntity : mUserPhotosList) {
                if (TextUtils.isEmpty(addEntity.getPhotoId()) && !TextUtils.isEmpty(addEntity.getLocalUrl()) && addEntity.getLocalUrl().equals(event.getLocalUrl())) {
                    addEntity.setPhotoId(personalAlbumPhotoVoResponse.getData().get(0));
                }
            }
        }
    }

    /**
     * Removes a photo by its photo id when the event has one, and otherwise by local path, which
     * covers photos not yet saved. Stopping the loop right after remove avoids continuing to
     * iterate a list that was just changed.
     */
    public void onEvent(PersonalAlbumPhotosRemoveEvent event) {
        if (!TextUtils.isEmpty(event.getPhotoId())) {
            for (AlbumPhotoEntity addEntity : mUserPhotosList) {
                if (event.getPhotoId().equals(addEntity.getPhotoId())) {
                    mUserPhotosList.remove(addEntity);
                    // In both branches only the event's local URL is removed from mImgUrls.
                    mImgUrls.remove(event.getLocalUrl());
                    break;
                }
            }
            mUserPhotosAdapter.notifyDataSetChanged();
        } else {
            for (AlbumPhotoEntity addEntity : mUserPhotosList) {
                if (event.getLocalUrl().equals(addEntity.getLocalUrl())) {
                    mUserPhotosList.remove(addEntity);
                    mImgUrls.remove(event.getLocalUrl());
                    break;
                }
            }
            mUserPhotosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Second step after an upload: the remote URL is saved to the album. The local path is carried
     * along so the later PersonalAlbumPhotosAddEvent can find the matching entry.
     */
    public void addPhotoIntoAlbum(String resourceUrl, String localUrl) {
        mFindPresenter.savePersonAlbumPhoto(resourceUrl, localUrl);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, or null while the fragment is detached.
        return getActivity();
    }

    /**
     * Uploads one file asynchronously, using a random prefix plus the file name as the object key. The callbacks
     * run on the storage client's thread, so failure goes through myHandler for the toast.
     */
    private void uploadImage(final File filePhotoAlbum) {
        showLoading();
        PutObjectForOSS putObjectForOSS = new PutObjectForOSS(DouDouApplication.oss, mBucket, UUID.randomUUID().toString() + "_" + filePhotoAlbum.getName(), filePhotoAlbum.getPath());
        putObjectForOSS.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is the object store's URL of the object key, which is a random
                // prefix plus the file name.
                String remoteFile = DouDouApplication.objectUrl(request.getObjectKey());
                addPhotoIntoAlbum(remoteFile, filePhotoAlbum.getPath());

                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                }
                if (serviceException != null) {
                    serviceException.toString();
                }
                // Whatever the cause of failure, the user sees the same message through myHandler.
                myHandler.sendEmptyMessage(0);
            }
        });
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * In owner mode this shows the edit icon and posts NoPermissionToViewHistory(1). For other
     * users, relation 1 or 2 shows the followed icon and 0 shows the follow icon. Any other value
     * keeps the current image but still makes the button visible.
     */
    private void showRelationShip() {
        if (uid == PreferenceUtils.getLong("extra_uid", 0)) {//自己
            mButtonUpdateUserInfo.setImageResource(R.drawable.profile_info_edit);
            mButtonUpdateUserInfo.setContentDescription(mContext.getString(R.string.title_edit));
            EventBus.getDefault().post(new NoPermissionToViewHistory(1));
        } else {
            if (relationShip == 1) {
                mButtonUpdateUserInfo.setImageResource(R.drawable.profile_follow_d);
                mButtonUpdateUserInfo.setContentDescription(mContext.getString(R.string.action_already_like));
            } else if (relationShip == 0) {
                mButtonUpdateUserInfo.setImageResource(R.drawable.profile_follow);
                mButtonUpdateUserInfo.setContentDescription(mContext.getString(R.string.action_like));
            } else if (relationShip == 2) {
                mButtonUpdateUserInfo.setImageResource(R.drawable.profile_follow_d);
                mButtonUpdateUserInfo.setContentDescription(mContext.getString(R.string.action_like_eachother));
            }
            mButtonUpdateUserInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the channel conversation through SyncHelper on an IO thread, then posts
     * AddConversationEvent on the main thread. Errors are dropped by the empty handler.
     */
    private void addChannelConversation(final ChannelEntity channelEntity) {
        Observable.just(channelEntity).map(new Func1<ChannelEntity, Conversation>() {
            @Override
            public Conversation call(ChannelEntity channelEntity) {
                Conversation channelConversation = SyncHelper.getInstance().addChannelConversition(channelEntity);
                return channelConversation;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Conversation>() {
            @Override
            public void call(Conversation channelConversation) {
                AddConversationEvent event = new AddConversationEvent();
                event.setConversation(channelConversation);
                EventBus.getDefault().post(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Deletes the conversation for this channel id on an IO thread, then posts
     * CancelConversationEvent with that id on the main thread. Errors are ignored.
     */
    private void removeChannelConversation(final Long channelId) {
        Observable.just(channelId).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long channelId) {
                SyncHelper.getInstance().deleteConversationByTalker(channelId);
                return channelId;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long channel) {
                CancelConversationEvent event = new CancelConversationEvent();
                event.setChannelId(channel);
                EventBus.getDefault().post(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Sends an unfollow for the shown account, so mAccount must already be loaded.
     */
    public void onEvent(AddToFollowerEvent event) {
        mFindPresenter.executeCancelFollow(String.valueOf(mAccount.getUid()), false);
    }

    /**
     * Sends a follow for the shown account, and likewise needs mAccount to be loaded.
     */
    public void onEvent(AddFollowerEvent event) {
        mFindPresenter.executeAddFollow(String.valueOf(mAccount.getUid()), false);
    }

    /**
     * Replaces the tags with what the editor saved. Views are cleared first so the new tags do not
     * pile up, and a null color falls back to Color.BLUE.
     */
    public void onEvent(SaveSystemTagsEvent event) {
        systemTagVoList.clear();
        scrollGridViewTags.removeAllViews();
        ArrayList<Tag> tags = new ArrayList<Tag>();
        for (SystemTagVo vo : event.getTag()) {
            systemTagVoList.add(vo);
            if (vo.getColor() != null) {
                tags.add(new Tag(vo.getTag(), Color.parseColor(vo.getColor())));
            } else {
                tags.add(new Tag(vo.getTag(), Color.BLUE));
            }
        }
        scrollGridViewTags.addTags(tags);
        if (systemTagVoList.size() == 0) {
            emptyListTags.setVisibility(View.VISIBLE);
        } else {
            emptyListTags.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread and refreshes the header from the updated account. Here location
     * visibility depends on the province, while loadAccountInfo checks the city.
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        mAccount = event.getmAccount();
        showRelationShip();
        mTitleNickName.setText(mAccount.getUserName() != null ? mAccount.getUserName() : mAccount.getMobile());
        if (StringUtils.isEmpty(mAccount.getProvince())) {
            mTextViewLocation.setVisibility(View.GONE);
            mTextViewLocation.setText("");
        } else {
            mTextViewLocation.setText(String.valueOf(mAccount.getProvince() + "." + mAccount.getCity()));
            mTextViewLocation.setVisibility(View.VISIBLE);
        }
        if (mAccount.getSign() != null) {
            mTextViewTitleInfo.setText(String.valueOf(mAccount.getSign()));
            mTextViewTitleInfo.setVisibility(View.VISIBLE);
        } else {
            mTextViewTitleInfo.setText("");
            mTextViewTitleInfo.setVisibility(View.GONE);
        }
        if (mAccount.getAuthenticationAuditStatus() == 2) {
            titleIsAuth.setVisibility(View.VISIBLE);
        } else {
            titleIsAuth.setVisibility(View.GONE);
        }
        totalFolloweres.setText(String.valueOf(mAccount.getFollowingCount()));
        total_likes.setText(String.valueOf(mAccount.getLikedCount()));
        if (mAccount.getAvatarUrl() != null && mAccount.getAvatarUrl().length() > 0 && !mAccount.getAvatarUrl().equals("null")) {
            ImageViewUtils.displayAvatra80(mAccount.getAvatarUrl(), mIconAvatar);
        }
    }

    /**
     * Updates the avatar only in owner mode, and ignores an empty URL.
     */
    public void onEventMainThread(ChangeAvatarEvent event) {
        if (uid == PreferenceUtils.getLong("extra_uid", 0)) {
            if (!TextUtils.isEmpty(event.getAvatarUrl())) {
                ImageViewUtils.displayAvatra80(event.getAvatarUrl(), mIconAvatar);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Stopping both presenters and unregistering afterwards ends
        // the callbacks that would write to those views.
        ButterKnife.reset(this);
        mFindPresenter.stop();
        mAccountPresenter.stop();
        EventBus.getDefault().unregister(this);
    }
}
