package com.teltenex.app.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.fragments.ChattingFragment;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;

/**
 * One-to-one chat with the user in the "talker" extra, hosting ChattingFragment with the
 * "extra_conversation" and "fromDetail" extras. While the screen is in front, an incoming audio
 * call is offered on a floating button that opens the call screen.
 */
public class ChatingActivity extends FabBaseActivity implements OnFragmentMainPageInteractionListener {

    private FloatingActionButton mFabAction;
    /**
     * The call the floating button opens; set by showFabAction.
     */
    private AudioCallConversation mFabConversation;

    @Override
    public String getPageName() {
        return "Activity_Chating";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chating);

        long talker = getIntent().getLongExtra("talker", 0);
        boolean fromDetail = getIntent().getBooleanExtra("fromDetail", false);
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("extra_conversation");

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(conversation != null && conversation.getUserName() != null
                ? conversation.getUserName() : "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFabAction = (FloatingActionButton) findViewById(R.id.fab_audio_call);
        mFabAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCall();
            }
        });

        if (savedInstanceState == null) {
            ChattingFragment fragment = ChattingFragment.newInstance(conversation, talker, fromDetail);
            // The chat's menu (the relationship screen) is the fragment's.
            fragment.setHasOptionsMenu(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * Opens the call screen for the offered call, the same way an incoming call is shown from the
     * main screen.
     */
    private void openCall() {
        if (mFabConversation == null) {
            return;
        }
        Intent intentDisplayCall = new Intent(this, ReceivedCallActivity.class);
        intentDisplayCall.putExtra("audio_call", mFabConversation);
        intentDisplayCall.putExtra("audio_direction", "call_in");
        if (!TextUtils.isEmpty(mFabConversation.getContent())) {
            intentDisplayCall.putExtra("event_id", mFabConversation.getContent());
        }
        startActivity(intentDisplayCall);
        hiddenFabAction();
    }

    @Override
    public void hiddenFabAction() {
        mFabConversation = null;
        mFabAction.setVisibility(View.GONE);
    }

    @Override
    public void showFabAction(AudioCallConversation conversation) {
        mFabConversation = conversation;
        mFabAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
