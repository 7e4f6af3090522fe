/*
 * Shows one channel in a FragmentChannel under a custom toolbar, and ties the fragment's video
 * playback to the activity lifecycle. The video is released on pause, before the comment board
 * opens, and before the back key leaves the screen. Callers build the launching intent with a
 * getCallingIntent overload, and onCreate reads those extras back with defaults of 0, null or
 * false. Share results arriving in onActivityResult are passed on to UMShareAPI.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teltenex.app.android.R;
import com.teltenex.app.android.event.SyncLikeEvent;
import com.teltenex.app.android.fragments.FragmentChannel;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.entity.PostEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

public class ShowChannelActivity extends BaseActivity {

    public static final int REQUEST_CODE_COMMENT = 100;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar                          mToolbar;
    @InjectView(R.id.toobar_home_title)
    TextView                         toobarHomeTitle;
    @InjectView(R.id.back)
    RelativeLayout                   mBack;
    @InjectView(R.id.board)
    RelativeLayout                   mBoard;
    private Activity mContext;
    private long                     channelId;
    private String                   channelName;
    private boolean                  isChannelOwner;
    private FragmentChannel fragment;
    private long                     indexId;
    private long                     postId;

    @Override
    public String getPageName() {
        return "Activity_Show_Channel_Profile";
    }


    /**
     * index_id is written only when positive; otherwise onCreate reads the default 0. This
     * overload writes no is_owner extra, so the screen opens as not the owner.
     */
    public static Intent getCallingIntent(Context context, long channelId, String chanelName, long indexId) {

        Intent intentUserProfile = new Intent(context, ShowChannelActivity.class);

        intentUserProfile.putExtra("channel_id", channelId);
        intentUserProfile.putExtra("channel_name", chanelName);
        if (indexId > 0) {
            intentUserProfile.putExtra("index_id", indexId);
        }

        return intentUserProfile;
    }


    public static Intent getCallingIntent(Context context, long channelId, String chanelName, long indexId, boolean isChannelOwner) {

        Intent intentUserProfile = new Intent(context, ShowChannelActivity.class);

        intentUserProfile.putExtra("channel_id", channelId);
        intentUserProfile.putExtra("channel_name", chanelName);
        if (indexId > 0) {
            intentUserProfile.putExtra("index_id", indexId);
        }
        intentUserProfile.putExtra("is_owner", isChannelOwner);

        return intentUserProfile;
    }


    /**
     * A null postEntity yields an intent with no extras, which onCreate turns into channel id 0
     * and a null channel name.
     */
    public static Intent getCallingIntent(Context context, PostEntity postEntity, boolean isNeedPostId) {

        Intent intentUserProfile = new Intent(context, ShowChannelActivity.class);
        if (postEntity != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("channel_id", postEntity.getChannelId());
            // The suffix is appended only when it appears nowhere in the nickname. A nickname such
            // as Ann becomes Ann的日常, while one that already contains the suffix is kept unchanged.
            if (postEntity.getNickName().contains("的日常")) {
                bundle.putString("channel_name", postEntity.getNickName());
            } else {
                bundle.putString("channel_name", postEntity.getNickName() + "的日常");
            }
            // Without isNeedPostId, neither post_id nor index_id is stored, and both read back as
            // 0 in onCreate.
            if (isNeedPostId) {
                bundle.putLong("post_id", postEntity.getPostId());
                bundle.putLong("index_id", postEntity.getIndexId());
            }
            // Ownership is decided by comparing the post's channel id with the one saved in
            // preferences under extra_channel_id, which defaults to 0 when nothing is saved.
            bundle.putBoolean("is_owner", postEntity.getChannelId() == PreferenceUtils.getLong("extra_channel_id", 0));
            intentUserProfile.putExtras(bundle);
        }
        return intentUserProfile;
    }


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_channel);
        ButterKnife.inject(this);
        mContext = this;

        MobclickAgent.onEvent(mContext, "channel_show");

        channelId = getIntent().getLongExtra("channel_id", 0);
        channelName = getIntent().getStringExtra("channel_name");
        isChannelOwner = getIntent().getBooleanExtra("is_owner", false);
        indexId = getIntent().getLongExtra("index_id", 0);
        postId = getIntent().getLongExtra("post_id", 0);

        toobarHomeTitle.setText(channelName);

        // Looking up the container first reuses a fragment restored after recreation. A new
        // fragment is made and added only when none is found.
        fragment = (FragmentChannel) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = FragmentChannel.getInstance(channelId, channelName, postId, indexId, isChannelOwner);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }

        MobclickAgent.onEvent(this, "Activity_Show_Channel_Profile");
    }

    protected void onPause() {
        super.onPause();
        // The video is stopped whenever the screen leaves the foreground, and each pause also
        // posts a SyncLikeEvent(0) on the default EventBus.
        fragment.releaseVideo();
        EventBus.getDefault().post(new SyncLikeEvent(0));
    }

    @OnClick({R.id.back, R.id.board})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.board:
                MobclickAgent.onEvent(mContext, "channel_comment");
                // The comments intent is taken from the fragment before its video is released. The
                // comments screen then slides in from the right.
                Intent intent = fragment.getChannelCommentsIntent();
                fragment.releaseVideo();
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets the sharing library complete callbacks for share flows
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        if (fragment != null) {
            // An open reply box takes the first back press: it is hidden and the activity stays.
            // Only a later press releases the video and leaves the screen.
            if (fragment.getReplyContentWrap().getVisibility() == View.VISIBLE) {
                fragment.getReplyContentWrap().setVisibility(View.GONE);
            } else {
                fragment.releaseVideo();
                super.onBackPressed();
            }
        }

    }
}
