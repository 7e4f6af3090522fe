/*
 * Hosts the app's main screen: a bottom bar of tabs (home pager, channel, reminders, profile), a
 * publish sheet, and the top toolbar whose look changes with the selected tab. onCreate injects
 * the presenter and views, registers with EventBus, wires listeners in initUI, and opens the IM
 * client after a short delay. From then on most work arrives as EventBus events: some run on the
 * posting thread, some on the main thread, and some on a background thread that hands counts back
 * through mHandler so preferences are written on the main thread. Story uploads go out through
 * mApiPresenter with this activity as the callback view, and onCompleted records the server's
 * answer. onDestroy stops the presenters and the polling service and unregisters from EventBus.
 */
package com.teltenex.app.android.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.crashlytics.android.Crashlytics;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.MainActivityPagerAdapter;
import com.teltenex.app.android.alarmmanager.PollingService;
import com.teltenex.app.android.alarmmanager.PollingUtils;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.EventLikes;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.AddNewCallEvent;
import com.teltenex.app.android.event.AudioCallConversationUnreadMsgSummaryEvent;
import com.teltenex.app.android.event.AudioCallReceivedEvent;
import com.teltenex.app.android.event.AudioPopupEvent;
import com.teltenex.app.android.event.ConversationUnreadMsgSummaryEvent;
import com.teltenex.app.android.event.LogoutEvent;
import com.teltenex.app.android.event.RecommendVoiceRequestEvent;
import com.teltenex.app.android.event.RefreshAccountNotificationEvent;
import com.teltenex.app.android.event.RefreshAccountTokenEvent;
import com.teltenex.app.android.event.RefreshNotificationMsgEvent;
import com.teltenex.app.android.event.RequireFillAccountInfoEvent;
import com.teltenex.app.android.event.ShowNewStartRecommendEvent;
import com.teltenex.app.android.event.StoryUploadCompletedEvent;
import com.teltenex.app.android.event.SyncLikeEvent;
import com.teltenex.app.android.event.SystemMessageEvent;
import com.teltenex.app.android.fragments.ConversationFragment;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.RemindFragment;
import com.teltenex.app.android.fragments.UserTagsAndPhotosFragment;
import com.teltenex.app.android.loader.AccountInfoViewCallBackLoader;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.message.PollingServiceEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.presenters.ApiPresenter;
import com.teltenex.app.android.mvp.presenters.ChannelLikePresenter;
import com.teltenex.app.android.mvp.views.ILikeView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.NetworkUtil;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.android.utils.PermissionsChecker;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;
import io.karim.MaterialTabs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import xyz.hanks.library.SmallBang;

/**
 * 主Activity,显示首页,频道,个人中心等
 */
public class MainActivity extends BaseActivity implements UICallBackView, ILikeView, View.OnClickListener, OnFragmentMainPageInteractionListener {

    private static final String TAG = "MainActivity";

    /**
     * Window in milliseconds for the double back press that exits; touchTime holds the time of the
     * last press that showed the hint.
     */
    private long waitTime = 2000;
    private long touchTime = 0;

    ConversationFragment conversationFragment;
    UserTagsAndPhotosFragment myAccountFragment;
    RemindFragment remindFragment;

    @Inject
    ChannelLikePresenter channelPresenter;

    private AccountPresenter mAccountPresenter;

    private MainActivityPagerAdapter mHomePagerAdapter;

    private AccountInfoViewCallBackLoader viewCallBackLoader;

    private ApiPresenter mApiPresenter;

    private ShareSociailizeController mShareSociailzeController;

    /**
     * Page indexes passed to mViewPager.setCurrentItem from the tab handlers in onClick.
     */
    public static final int PAGE_HOME = 3;
    public static final int PAGE_CHANNEL = 3;
    public static final int PAGE_REMINDE = 4;
    public static final int PAGE_MINE = 5;

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.main_tab_channel)
    ImageView mToolsChannel;

    @InjectView(R.id.main_tab_remind)
    ImageView mToolsRemind;

    @InjectView(R.id.main_tab_find)
    ImageView mToolsFind;

    @InjectView(R.id.main_tab_mine)
    ImageView mToolsMine;

    @InjectView(R.id.main_tab_home)
    ImageView mToolsHome;

    @InjectView(R.id.toobar_home_title)
    TextView mHomeTitle;

    @InjectView(R.id.home_logo)
    ImageView mHomeLogo;

    @InjectView(R.id.splitorLine)
    View splitorLine;

    @InjectView(R.id.pannel_tab_remind)
    View pannel_tab_remind;

    @InjectView(R.id.pannel_tab_mine)
    View pannel_tab_mine;

    @InjectView(R.id.pannel_tab_channel)
    View pannel_tab_channel;

    @InjectView(R.id.pannel_tab_find)
    View pannel_tab_find;

    @InjectView(R.id.pannel_tab_home)
    View pannel_tab_home;

    @InjectView(R.id.container)
    FrameLayout otherFragmentContainer;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @InjectView(R.id.container_segmented)
    RelativeLayout container_segmented;

    @InjectView(R.id.search)
    FrameLayout search;

    @InjectView(R.id.appsetting)
    FrameLayout appsetting;

    @InjectView(R.id.main_tab_new)
    ImageView mainTabNew;

    @InjectView(R.id.fab_activity_action_button)
    ViewStub actionButton;

    @InjectView(R.id.top_bar_for_share)
    ViewStub topBarForShare;

    @InjectView(R.id.root_layout)
    FrameLayout rootLayout;

    @InjectView(R.id.material_tabs)
    MaterialTabs materialTabs;

    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.maint_toolbar)
    LinearLayout maintToolbar;

    private View viewTopBarForShare;
    private ImageView imageViewShareClose;
    private TextView viewShareTipsText;

    private ImageView imageViewShareCircle;
    private ImageView imageViewShareWetChat;
    private ImageView imageViewShareQzone;
    private ImageView imageViewShareQQ;

    private UICallBackView mUiCallBackView;

    @InjectView(R.id.remindTip_tv)
    TextView remindTip_tv;

    @InjectView(R.id.publish_audio)
    TextView mPublishAudio;

    @InjectView(R.id.publish_photo)
    TextView mPublishPhoto;

    @InjectView(R.id.publish_video)
    TextView mPublishVideo;

    @InjectView(R.id.publish_write)
    TextView mPublishWrite;

    @InjectView(R.id.tab_new_close)
    ImageView mTabNewClose;

    @InjectView(R.id.tab_sheet)
    FrameLayout mTabSheet;

    @InjectView(R.id.container_me)
    FrameLayout containerMe;

    private Activity mContext;
    private boolean onLineStatusOfIM = false;

    /**
     * Runtime permissions for audio recording, audio settings and the camera, held with
     * mPermissionsChecker for use by other members.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA};
    PermissionsChecker mPermissionsChecker;

    private ImagePicker imagePicker;

    private long mUid;

    /**
     * Two colors, green and white, handed to the SmallBang burst that plays on the new-post
     * button.
     */
    private final int[] colors = new int[]{
            Color.parseColor("#99c738"),
            Color.parseColor("#ffffff")};

    private Uri mCaptureVideoUri;

    private SmallBang mSmallBang;

    /**
     * Configures the shared ImagePicker singleton before the photo option opens ImageGridActivity.
     * Multi mode is on, but the limit of one means at most one image comes back, under request
     * code 100.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        // The views must be bound here, after setContentView, because every line below that
        // touches a view field relies on it.
        ButterKnife.inject(this);


        // Registration must stay paired with the unregister call in onDestroy; without it none of
        // the onEvent methods below are called.
        EventBus.getDefault().register(this);

        mSmallBang = SmallBang.attach2Window(this);
        mSmallBang.setColors(colors);

        mContext = this;

        // The pager and its tab strip make up the home tab only. Other tabs hide the pager and
        // show a fragment container instead.
        mHomePagerAdapter = new MainActivityPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mHomePagerAdapter);
        materialTabs.setViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        mViewPager.setVisibility(View.VISIBLE);

        // Keeps this activity as the UICallBackView that mApiPresenter reports story upload
        // results to.
        mUiCallBackView = this;

        setHomeTab();

        viewCallBackLoader = new AccountInfoViewCallBackLoader(this);

        mAccountPresenter = new AccountPresenter(this);

        // Fetches the account by the stored token only when a token exists and the network is up.
        // An empty token skips the request entirely, and RefreshAccountTokenEvent repeats the same
        // check later.
        if (PreferenceUtils.getString("extra_token", "").length() > 0 && NetworkUtils.isNetworkAvailable(this)) {
            mAccountPresenter.executegetUserInfoByToken(PreferenceUtils.getString("extra_token", ""), viewCallBackLoader);
        }

        mApiPresenter = new ApiPresenter();


        mShareSociailzeController = new ShareSociailizeController(this);

        mIPresenter = channelPresenter;

        mPermissionsChecker = new PermissionsChecker(this);

        initImagePicker();
        initUI();
        setupUmengSetting();

        // Delays the IM connection and the first unread-count summary by 100 ms so they run after
        // onCreate returns. The summary event is handled in
        // onEventBackgroundThread(ConversationUnreadMsgSummaryEvent).
        new Handler().postDelayed(new Runnable() {
                                      public void run() {
                                          openClient();
                                          EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
                                      }
                                  }, 100
        );

        // Marks the first-send flag false on every start; the publish sheet handlers clear the
        // same flag.
        if (PreferenceUtils.getBoolean("first_send_event", true)) {
            PreferenceUtils.putBoolean("first_send_event", false);
        }

        loadAvatarImageUrl();
    }


    /**
     * Routes tab, search, settings and new-post clicks to onClick, and reads the stored user id,
     * with 0 when none is saved. It also builds the tab fragments, attaches this view to
     * channelPresenter and prepares the publish sheet. The fragments are created once here and
     * reused on every tab switch.
     */
    private void initUI() {
        pannel_tab_channel.setOnClickListener(this);
        pannel_tab_find.setOnClickListener(this);
        pannel_tab_mine.setOnClickListener(this);
        pannel_tab_remind.setOnClickListener(this);
        pannel_tab_home.setOnClickListener(this);
        search.setOnClickListener(this);
        appsetting.setOnClickListener(this);
        mainTabNew.setOnClickListener(this);
        mUid = PreferenceUtils.getLong("extra_uid", 0);
        conversationFragment = conversationFragment.newInstance("", "");

        remindFragment = RemindFragment.newInstance();
        myAccountFragment = UserTagsAndPhotosFragment.newInstance(mUid, "");
        channelPresenter.attachView(this);
        initNewSweeSheet();
    }

    /**
     * The publish sheet starts hidden. Tapping the sheet background or the close button hides it
     * again with the slide-out animation, and each publish option hides it after starting its
     * flow.
     */
    private void initNewSweeSheet() {
        mTabSheet.setVisibility(View.GONE);

        mTabSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabSheet.setVisibility(View.GONE);
                mTabSheet.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_out));
                if (PreferenceUtils.getBoolean("first_send_event", true)) {
                    PreferenceUtils.putBoolean("first_send_event", false);
                }
            }
        });

        mTabNewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTabSheet.setVisibility(View.GONE);
                mTabSheet.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_out));
                if (PreferenceUtils.getBoolean("first_send_event", true)) {
                    PreferenceUtils.putBoolean("first_send_event", false);
                }
            }
        });

        mPublishAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 8002 is the same one AddNewCallEvent uses when it opens this audio
                // screen.
                Intent intentAudio = new Intent(mContext, PublishAudioActivity.class);
                startActivityForResult(intentAudio, 8002);
                if (PreferenceUtils.getBoolean("first_send_event", true)) {
                    PreferenceUtils.putBoolean("first_send_event", false);
                }
                mTabSheet.setVisibility(View.GONE);
                MobclickAgent.onEvent(mContext, "Btn_call");
            }
        });

        mPublishPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageGridActivity.class);

                // Request code 100 is what onActivityResult matches to read the selected images.
                startActivityForResult(intent, 100);

                mTabSheet.setVisibility(View.GONE);
                mTabSheet.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popup_exit));

                MobclickAgent.onEvent(mContext, "Btn_pic");
            }
        });

        mPublishWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PublishWriteActivity.class);
                startActivityForResult(intent, 0);
                mTabSheet.setVisibility(View.GONE);
            }
        });

        // Video capture is not offered: this option only logs the analytics event and shows an
        // informational dialog, and it leaves the sheet open.
        mPublishVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mContext, "remix_in");

                new MaterialDialog.Builder(mContext)
                        .contentGravity(GravityEnum.CENTER)
                        .content("视频拍摄功能，程序员GG正在开发中.")
                        .negativeText(R.string.button_ok)
                        .show();
            }
        });
    }

    /**
     * Only result code 1004 is handled. In that case request 100 with data reads the picked images
     * and opens PublishImgActivity from position 0, while any other request, or null data, shows
     * the "no data" toast. An empty image list does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {

            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (images.size() > 0) {
                    Intent intent = new Intent(getContext(), PublishImgActivity.class);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("extra_image_items", images);
                    startActivityForResult(intent, 1003);
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back first closes the publish sheet when it is showing. Otherwise two presses within
     * waitTime exit. For example, a press at t=10000 shows the hint and sets touchTime to 10000; a
     * press at 11500 is 1500 ms later, under 2000, so the activity finishes, while a press at
     * 12500 would show the hint again.
     */
    public void onBackPressed() {

        if (mTabSheet.getVisibility() == View.VISIBLE) {
            mTabSheet.setVisibility(View.GONE);
            mTabSheet.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popup_exit));
            DefaultMessageHandler.setGaoNengUi(true);
            return;
        }

        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, R.string.prepare_logout, Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            // The analytics shutdown call runs off the main thread. finish is posted back to the
            // UI thread whether that call succeeds or throws.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MobclickAgent.onKillProcess(mContext);
                        if (mContext != null)
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            });

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mContext != null)
                            mContext.runOnUiThread(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            });

                    }
                }
            }).start();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets DefaultMessageHandler see that this screen is in the foreground; onPause clears the
        // flag and openClient also sets it after a successful connection.
        DefaultMessageHandler.isOpenUi = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        DefaultMessageHandler.isOpenUi = false;
    }

    /**
     * Stops both presenters and the polling service, then unregisters from EventBus so events no
     * longer reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApiPresenter.stop();
        mAccountPresenter.stop();
        PollingUtils.stopPollingService(this, PollingService.class, "com.teltenex.app.android.alarmmanager.service.PollingService");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the home layout. resetTabStatus first sets the shared toolbar to its non-home state,
     * and the lines after it restore the white toolbar, logo, search button, tab strip and pager,
     * and hide both fragment containers.
     */
    private void setHomeTab() {
        mViewPager.setCurrentItem(0);
        resetTabStatus();
        splitorLine.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mHomeTitle.setVisibility(View.GONE);
        mHomeLogo.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        materialTabs.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        appsetting.setVisibility(View.INVISIBLE);
        containerMe.setVisibility(View.GONE);
        otherFragmentContainer.setVisibility(View.GONE);

        mToolsHome.setImageResource(R.drawable.tab_home_s);
    }

    /**
     * Shows the conversation fragment in the shared container. Each call replaces whatever
     * fragment the container held, so switching between channel and remind swaps the two.
     */
    private void setChannelTab() {
        resetTabStatus();
        showToolbar(mContext.getString(R.string.title_channel));
        search.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.GONE);
        otherFragmentContainer.setVisibility(View.VISIBLE);
        containerMe.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, conversationFragment).commit();
        mToolsChannel.setImageResource(R.drawable.tab_channel_s);
    }

    /**
     * The profile tab uses its own container_me frame rather than the shared container, and it is
     * the only tab that shows the settings button.
     */
    private void setMineTab() {
        resetTabStatus();
        showToolbar(mContext.getString(R.string.tab_me));
        search.setVisibility(View.INVISIBLE);
        appsetting.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        otherFragmentContainer.setVisibility(View.GONE);
        containerMe.setVisibility(View.VISIBLE);

        if (getSupportFragmentManager().beginTransaction().isEmpty())
            getSupportFragmentManager().beginTransaction().replace(R.id.container_me, myAccountFragment).commit();
        mToolsMine.setImageResource(R.drawable.tab_mine_s);
    }

    private void setRemindTab() {
        resetTabStatus();

        // Opening reminders clears the stored notification counter and hides the badge, so the
        // next RefreshAccountNotificationEvent only shows a badge for new notifications.
        PreferenceUtils.putInt("extra_notification_counter", 0);
        remindTip_tv.setVisibility(View.GONE);

        showToolbar(mContext.getString(R.string.title_my_notification));
        appsetting.setVisibility(View.INVISIBLE);
        search.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.GONE);
        otherFragmentContainer.setVisibility(View.VISIBLE);
        containerMe.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, remindFragment).commit();
        mToolsRemind.setImageResource(R.drawable.tab_remind_s);
    }

    /**
     * Puts every tab icon in its unselected image and gives the toolbar the theme color with a
     * text title. Each setXTab calls this first and then applies its own selected icon and
     * visibility.
     */
    private void resetTabStatus() {
        splitorLine.setVisibility(View.GONE);
        mToolsChannel.setImageResource(R.drawable.tab_channel);
        mToolsFind.setImageResource(R.drawable.tab_new_selector);
        mToolsMine.setImageResource(R.drawable.tab_mine);
        mToolsRemind.setImageResource(R.drawable.tab_remind);
        mToolsHome.setImageResource(R.drawable.tab_home);
        mHomeLogo.setVisibility(View.GONE);
        appsetting.setVisibility(View.INVISIBLE);
        search.setVisibility(View.INVISIBLE);
        mHomeTitle.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.theme_primary));
        materialTabs.setVisibility(View.GONE);
    }

    /**
     * Maps a page index to a tab layout: 0 to 2 show home, 3 channel, 4 reminders, 5 profile. Any
     * other value changes nothing.
     */
    private void onChangePage(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
                setHomeTab();
                break;
            case 3:
                setChannelTab();
                break;
            case 4:
                setRemindTab();
                break;
            case 5:
                setMineTab();
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search:
                MobclickAgent.onEvent(mContext, "square_in_search");
                Intent intent = new Intent(mContext, SearchFriendsActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                break;

            case R.id.main_tab_new:
                mSmallBang.bang(mainTabNew);
                mTabSheet.setVisibility(View.VISIBLE);
                mTabSheet.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_in));
                break;

            case R.id.pannel_tab_home:
                setHomeTab();
                break;

            // The tab setup already hides the pager, and the page index is set on it afterwards.
            case R.id.pannel_tab_channel:
                setChannelTab();
                mViewPager.setCurrentItem(PAGE_CHANNEL);
                break;
            case R.id.pannel_tab_remind:
                MobclickAgent.onEvent(mContext, "ring_in");
                setRemindTab();
                mViewPager.setCurrentItem(PAGE_REMINDE);
                break;
            case R.id.pannel_tab_mine:
                MobclickAgent.onEvent(mContext, "homepage_in");
                setMineTab();
                mViewPager.setCurrentItem(PAGE_MINE);
                break;

            case R.id.appsetting:
                MobclickAgent.onEvent(mContext, "homepage_in_appsetting");
                Intent intentAppsetting = new Intent(mContext, AppSettingActivity.class);
                startActivity(intentAppsetting);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public void showToolbar(String title) {
        mHomeTitle.setText(title);
    }


    private void setupUmengSetting() {
        UmengUpdateAgent.update(getApplicationContext());
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);

    }


    /**
     * Shows the unread badge from the stored counter, capped for display: 7 shows "7", and 100 or
     * more shows "99+". A positive count also posts RefreshNotificationMsgEvent, while zero or
     * less clears and hides the badge.
     */
    public void onEventMainThread(final RefreshAccountNotificationEvent event) {
        int counter = PreferenceUtils.getInt("extra_notification_counter", 0);
        if (counter > 0) {
            remindTip_tv.setText(counter >= 100 ? "99+" : String.valueOf(counter));
            remindTip_tv.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new RefreshNotificationMsgEvent());
        } else {
            remindTip_tv.setText("");
            remindTip_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the posting thread and repeats onCreate's token check before fetching the account
     * again.
     */
    public void onEvent(final RefreshAccountTokenEvent event) {
        if (PreferenceUtils.getString("extra_token", "").length() > 0 && NetworkUtils.isNetworkAvailable(this)) {
            mAccountPresenter.executegetUserInfoByToken(PreferenceUtils.getString("extra_token", ""), viewCallBackLoader);
        }
    }

    /**
     * Loads the pending likes for the event's talker on an io thread, then sends each one to
     * channelPresenter on the main thread. Errors end in the empty error action, so a failed load
     * sends nothing. Each like that succeeds comes back through ChannelInfoLikeDone.
     */
    public void onEvent(final SyncLikeEvent event) {
        Observable.just(event).map(new Func1<SyncLikeEvent, List<EventLikes>>() {
            @Override
            public List<EventLikes> call(SyncLikeEvent eventLikes) {
                long uid = eventLikes.getmTalker();
                List<EventLikes> data = SyncHelper.getInstance().getEventLikes(uid);
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EventLikes>>() {
            @Override
            public void call(List<EventLikes> data) {
                for (EventLikes likesObject : data) {
                    channelPresenter.like(likesObject.getEventId(), likesObject.getLikes());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    public void onEvent(final SystemMessageEvent systemMessageEvent) {

        // Only sets a stored flag to 1; this method does not count the messages.
        PreferenceUtils.putInt("system_message_unread", 1);
    }

    public void onEvent(RecommendVoiceRequestEvent event) {
        mApiPresenter.recommendVoice(event.getVoiceCount());
    }

    /**
     * Sends the user to SplashActivity with isLauncher false and finishes this screen, which also
     * triggers onDestroy's cleanup.
     */
    public void onEventMainThread(final LogoutEvent logoutEvent) {
        Log.e("onEventMainThread LogoutEvent");

        Intent intentLogin = new Intent(this, SplashActivity.class);
        intentLogin.putExtra("isLauncher", false);
        startActivity(intentLogin);
        finish();
    }

    /**
     * Runs on an EventBus background thread, so the count is computed here and passed in a Message
     * to mHandler. mHandler writes it to preferences under what=1.
     */
    public void onEventBackgroundThread(ConversationUnreadMsgSummaryEvent data) {
        int iSummaryUnreadCount = SyncHelper.getInstance().summaryUnreadConversationMsg();

        Bundle bundle = new Bundle();
        bundle.putInt("conversation_message_unread", iSummaryUnreadCount);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Same hand-off as the conversation summary, but under what=2, which mHandler stores as
     * conversation_call_unread.
     */
    public void onEventBackgroundThread(AudioCallConversationUnreadMsgSummaryEvent data) {
        int iSummaryUnreadCall = SyncHelper.getInstance().summaryUnreadAudioConversationMsg();

        Bundle bundle = new Bundle();
        bundle.putInt("audio_call_message_unread", iSummaryUnreadCall);
        Message msg = new Message();
        msg.what = 2;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Resubmits a story only when its id is positive, it has at least one scene, and its status is
     * "uploading" or "error". Stories in any other status are left alone. The result comes back to
     * onCompleted.
     */
    public void onEventBackgroundThread(StoryUploadCompletedEvent data) {
        if (data.getStoryId() > 0) {
            Log.d("onEventBackgroundThread  mergerStorySceneResUrl");
            StoryEntity storyEntity = ProviderUtils.getInstance().mergerStorySceneResUrl(data.getStoryId());

            if (storyEntity.getEventSceneList().size() > 0) {
                if (storyEntity.getStory().getStatus().equals("uploading") || storyEntity.getStory().getStatus().equals("error")) {
                    mApiPresenter.execute(storyEntity, mUiCallBackView);
                }
            }
        }
    }

    public void onEventMainThread(final RequireFillAccountInfoEvent event) {
        Intent intentAccountSettings = new Intent(this, RegisterInputUserInfoActivity.class);
        startActivityForResult(intentAccountSettings, 0);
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
    public String getPageName() {
        return "Activity_Home";
    }

    /**
     * Handles the upload answer. With localKey present, status 0 and a positive key records the
     * returned data value as the server story id for that local story; a non-zero status marks the
     * local story as failed and shows an error. A missing localKey, or a JSON read error, which is
     * only logged, changes nothing.
     */
    @Override
    public void onCompleted(JSONObject data) {
        if (data != null) {
            try {

                int code = data.getInt("status");
                if (data.has("localKey")) {
                    long key = data.getLong("localKey");

                    if (code == 0) {
                        Log.d("onEventBackgroundThread update publish");
                        if (key > 0) {
                            Long storyId = data.getLong("data");
                            ProviderUtils.getInstance().publishStory(key, storyId);
                        }
                    } else {
                        ProviderUtils.getInstance().publishStoryError(key);
                        CommonHelper.display(mContext, R.string.error_publish_story);

                    }

                }

            } catch (Exception ex) {
                Log.e("onEventBackgroundThread update publish", ex);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Connects the IM client under the stored client id. When filterException accepts the result,
     * the connection is marked online; otherwise another attempt follows 5000 ms later, and it
     * keeps retrying for as long as the network is up. With no network at call time nothing is
     * tried and no retry is scheduled.
     */
    public void openClient() {
        if (NetworkUtil.isNetWorkAvalible(this)) {
            final AVIMClient imClient = AVIMClient.getInstance(DouDouApplication.getClientIdFromPre());
            imClient.open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (filterException(e)) {
                        onLineStatusOfIM = true;
                        DefaultMessageHandler.isOpenUi = true;
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openClient();
                            }
                        }, 5000);
                    }
                }
            });
        }
    }

    public void onEvent(final ShowNewStartRecommendEvent event) {
        Intent intentStartRecommend = new Intent(mContext, NewStarsRecommendActivity.class);

        startActivity(intentStartRecommend);
    }

    /**
     * Marks the like for this post as synced in SyncHelper; exceptions are swallowed so a failed
     * update is silent.
     */
    @Override
    public void ChannelInfoLikeDone(boolean data, long postId) {

        try {
            SyncHelper.getInstance().completedEventLike(postId);
        } catch (Exception ex) {

        }
    }


    /**
     * Call type picks the screen: 0 random call, 1 audio publish, 2 photo bucket limited to one
     * image, 3 event publish with type 3. Any other value opens nothing.
     */
    public void onEvent(final AddNewCallEvent data) {
        switch (data.getCallType()) {
            case 0:
                Intent intentAudioCall = new Intent(mContext, RandomCallActivity.class);
                startActivityForResult(intentAudioCall, 8002);
                break;
            case 1:
                Intent intentAudio = new Intent(mContext, PublishAudioActivity.class);
                startActivityForResult(intentAudio, 8002);

                break;
            case 2:
                Intent intentImage = new Intent(mContext, MultiPhotoBucketActivity.class);
                intentImage.putExtra("total", 1);
                intentImage.putExtra("extra_story_id", 0L);
                intentImage.putExtra("source", "home");
                startActivityForResult(intentImage, 7998);
                break;
            case 3:
                Intent intent = new Intent(mContext, PublishEventActivity.class);
                intent.putExtra("extra_publish_type", 3);
                startActivityForResult(intent, 8004);
                break;
        }
    }

    /**
     * Opens the incoming-call screen only while DefaultMessageHandler.isOpenCallUi is false. The
     * event_id extra is added only when the conversation content is non-empty. AudioPopupEvent
     * below does the same with its own conversation.
     */
    public void onEvent(AudioCallReceivedEvent event) {
        if (!DefaultMessageHandler.isOpenCallUi) {
            Intent intentDisplayCall = new Intent(mContext, ReceivedCallActivity.class);

            intentDisplayCall.putExtra("audio_call", event.getCallConversation());

            intentDisplayCall.putExtra("audio_direction", "call_in");
            if (!TextUtils.isEmpty(event.getCallConversation().getContent())) {
                intentDisplayCall.putExtra("event_id", event.getCallConversation().getContent());
            }
            startActivity(intentDisplayCall);
        }
    }

    public void onEvent(AudioPopupEvent audioPopupEvent) {
        if (!DefaultMessageHandler.isOpenCallUi) {
            Intent intentDisplayCall = new Intent(mContext, ReceivedCallActivity.class);

            intentDisplayCall.putExtra("audio_call", audioPopupEvent.getAudioCallConversation());
            intentDisplayCall.putExtra("audio_direction", "call_in");
            if (!TextUtils.isEmpty(audioPopupEvent.getAudioCallConversation().getContent())) {
                intentDisplayCall.putExtra("event_id", audioPopupEvent.getAudioCallConversation().getContent());
            }
            startActivity(intentDisplayCall);
        }
    }

    /**
     * Resolves a content URI to a file path through the media DATA column, prefixes "/mnt/" when
     * the path does not start with "/mnt", and deletes the file if it exists. Other schemes, a
     * null URI or an empty cursor leave the path null, so nothing is deleted.
     */
    private void deleteDefaultFile(Uri uri) {
        String fileName = null;
        if (uri != null) {
            Log.d("Scheme", uri.getScheme().toString());
            if (uri.getScheme().toString().equals("content")) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    fileName = cursor.getString(columnIndex);
                    // 获得缩略图
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                    if (!fileName.startsWith("/mnt")) {
                        fileName = "/mnt/" + fileName;
                    }
                    Log.d("fileName", fileName);
                }
            }
        }

        if (fileName != null) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
                Log.d("delete", "删除成功");
            }
        }
    }

    /**
     * Starts PollingService each time this event arrives; onDestroy stops it through PollingUtils.
     */
    public void onEvent(final PollingServiceEvent event) {
        Intent tabsIntent = new Intent(mContext, PollingService.class);
        mContext.startService(tabsIntent);

    }

    /**
     * Created while the activity is being constructed on the main thread, so messages from the
     * background event handlers are handled on the main thread. Message what 1 stores the
     * conversation unread count and 2 the audio call count; other values are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int msgUnreadCount = msg.getData().getInt("conversation_message_unread");
                    PreferenceUtils.putInt("conversation_message_unread", msgUnreadCount);
                    break;
                case 2:
                    int audioCallUnreadCount = msg.getData().getInt("audio_call_message_unread");
                    PreferenceUtils.putInt("conversation_call_unread", audioCallUnreadCount);
                    break;
            }
        }
    };

    /**
     * Downloads the user's avatar from OSS into Storage.DIRECTORY as "<uid>.jpg" when an avatar
     * URL is stored and no local copy exists yet. A missing uid falls back to 0, giving "0.jpg".
     * The object key uses that same name in the avatar bucket.
     */
    public void loadAvatarImageUrl() {
        String url = PreferenceUtils.getString("extra_avatar_url", "");
        if (url.length() != 0) {
            final String localFilePath = Storage.DIRECTORY + "/" + String.valueOf(PreferenceUtils.getLong("extra_uid", 0)) + ".jpg";

            if (localFilePath.length() > 0) {
                final File audioFile = new File(localFilePath);

                if (!audioFile.exists()) {

                    OSSLog.enableLog();
                    GetObjectRequest get = new GetObjectRequest("oss-solderen-avatar", String.valueOf(PreferenceUtils.getLong("extra_uid", 0)) + ".jpg");

                    DouDouApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            InputStream inputStream = result.getObjectContent();

                            int readCount = 0;
                            try {
                                long length = result.getContentLength();
                                // Reads the whole object into one buffer of the reported length.
                                // The loop keeps calling read because a single read may return
                                // fewer bytes than asked.
                                byte[] buffer = new byte[(int) length];
                                while (readCount < length) {
                                    readCount += inputStream.read(buffer, readCount, (int) length - readCount);
                                }

                                Log.d("asyncGetObjectSample", "download success.");

                                // Write failures are only logged, so a failed save leaves no file
                                // and the download is tried again on the next start.
                                try {
                                    FileOutputStream fout = new FileOutputStream(localFilePath);
                                    fout.write(buffer);
                                    fout.close();

                                } catch (Exception e) {
                                    OSSLog.logInfo(e.toString());
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        }

                        // Only logs the client or service error details; no retry is scheduled
                        // here.
                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientExcepion,
                                              ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                Log.e("clientExcepion: " + clientExcepion.toString());
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("serviceException GetObjectRequest: " + serviceException.toString());
                                Log.e("ErrorCode:" + serviceException.getErrorCode());
                                Log.e("RequestId:" + serviceException.getRequestId());
                                Log.e("HostId:" + serviceException.getHostId());
                                Log.e("RawMessage:" + serviceException.getRawMessage());

                            }
                        }
                    });
                }
            }
        }
    }


}
