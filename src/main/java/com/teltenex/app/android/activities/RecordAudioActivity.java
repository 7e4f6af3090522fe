/*
 * Hosts PublishAudioEventFragment, opened in the mode given by the "read_only" extra, and blocks
 * the incoming call UI through DefaultMessageHandler while this screen is in front. The block is
 * set on create and on resume and lifted on pause. The activity registers with EventBus on create
 * and unregisters on destroy.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.PublishAudioEventFragment;
import com.teltenex.app.android.message.DefaultMessageHandler;

import de.greenrobot.event.EventBus;

public class RecordAudioActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {

    private Fragment fragment;
    private Context mContext;
    private boolean readOnly;

    private Fragment getInstance(boolean readOnly) {
        // An empty string and 0L are passed as the first two arguments; only the read-only flag
        // comes from the intent.
        return PublishAudioEventFragment.newInstance("", 0L, readOnly);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_audio_event);
        ButterKnife.inject(this);
        DefaultMessageHandler.setForbidCallUi(true);
        // Registration is undone in onDestroy, and the onEvent(int) method below is the handler
        // EventBus finds on this subscriber.
        EventBus.getDefault().register(this);
        mContext = this;
        readOnly = getIntent().getBooleanExtra("read_only", false);
        // The fragment is opened in the mode given by the "read_only" extra read above.
        fragment = getInstance(readOnly);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.container, fragment).
                commit();
    }

    /**
     * No-op handler; it gives this activity an onEvent method for the EventBus registration made
     * in onCreate.
     */
    public void onEvent(int arg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DefaultMessageHandler.setForbidCallUi(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Call UI is allowed while paused; onResume restores the block when returning to this
        // activity.
        DefaultMessageHandler.setForbidCallUi(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "Activity_Publish_Audio_Event";
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
