/*
 * Hosts a FragmentChannelComment for the channel id and owner value passed in the intent, with the
 * action bar hidden. The fragment is reused from the container after recreation and created only
 * when none is there. Back presses are offered to the fragment first.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.FragmentChannelComment;
import com.umeng.analytics.MobclickAgent;

public class ShowChannelCommentsActivity extends BaseActivity {


    private long channelId;
    private String channelName;
    private FragmentChannelComment fragment;
    private long isOwner;

    @Override
    public String getPageName() {
        return "Activity_Show_Channel_Profile";
    }


    /**
     * isOwner travels as a long extra, and onCreate reads it with getLongExtra and a default of 0.
     * An is_owner extra stored with another type, such as a boolean, therefore reads back as 0.
     */
    public static Intent getCallingIntent(Context context,long channelId,String chanelName, long isOwner){

        Intent intentUserProfile = new Intent(context, ShowChannelCommentsActivity.class);

        intentUserProfile.putExtra("channel_id",channelId);
        intentUserProfile.putExtra("channel_name",chanelName);
        intentUserProfile.putExtra("is_owner",isOwner);

        return intentUserProfile;
    }


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_channel_comments);
        ButterKnife.inject(this);

        getSupportActionBar().hide();
        channelId = getIntent().getLongExtra("channel_id",0);
        channelName = getIntent().getStringExtra("channel_name");
        isOwner = getIntent().getLongExtra("is_owner",0);

        fragment = (FragmentChannelComment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = FragmentChannelComment.getInstance(channelId,isOwner);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }

        MobclickAgent.onEvent(this,"Activity_Show_Channel_Comment");
    }

    public void onBackPressed() {

        // The activity closes only when onBackKeyPressEvent returns true. A false result means the
        // fragment dealt with the press itself, and the screen stays open.
        if(fragment.onBackKeyPressEvent()){
        super.onBackPressed();
        }

    }
}
