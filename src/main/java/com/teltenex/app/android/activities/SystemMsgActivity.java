/*
 * Sets up the toolbar, clears the stored unread count and sets RESULT_OK before adding
 * ChattingFragment, so a caller waiting for a result learns the messages were opened even if the
 * user leaves at once. The fragment is added only on a fresh start, and after recreation the
 * restored fragment is kept. The FabBaseActivity and fragment callbacks do nothing here.
 */
package com.teltenex.app.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.fragments.ChattingFragment;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.preference.PreferenceUtils;

/**
 * System messages: the conversation in "extra_conversation" (the system talker, 0) shown by
 * ChattingFragment. Opening it marks the system messages read, which clears the unread dot of
 * the account page.
 */
public class SystemMsgActivity extends FabBaseActivity implements OnFragmentMainPageInteractionListener {

    @Override
    public String getPageName() {
        return "Activity_System_Msg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // The conversation is required: its talker is read below to build the fragment.
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("extra_conversation");

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.system_messages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Written on every open, so the count is zero whether or not the fragment ever loads.
        PreferenceUtils.putInt("system_message_unread", 0);
        setResult(RESULT_OK);

        // After recreation the fragment manager restores the chat, so it is not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ChattingFragment.newInstance(conversation, conversation.getTalker(), false))
                    .commit();
        }
    }

    /**
     * No call is offered from the system messages.
     */
    @Override
    public void hiddenFabAction() {
    }

    @Override
    public void showFabAction(AudioCallConversation conversation) {
    }

    /**
     * Required by OnFragmentMainPageInteractionListener; nothing reaches this screen through it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
