/*
 * Hosts ShareNewYearAudioFragment for a given event and keeps the screen on while it is shown.
 * onCreate reads the "eventId", "type" and "category" extras, configures the toolbar and then
 * hides the action bar, acquires a bright-screen wake lock, and adds the fragment to
 * R.id.container. While the activity is in the foreground it passes true to
 * DefaultMessageHandler.setForbidCallUi: set in onCreate and onResume, reset to false in onPause.
 * The wake lock acquired in onCreate is released only in onDestroy, so the two calls must stay
 * paired.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.ShareNewYearAudioFragment;
import com.teltenex.app.android.message.DefaultMessageHandler;

public class PublishNewYearAudioActivity extends BaseActivity    implements
        OnFragmentMainPageInteractionListener {
 
    private  boolean readOnly = false;
 
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;

    private PowerManager.WakeLock mWakeLock;

    private  int category;
    private  int typeId;
    private  Context mContext;
    private  Fragment fragment;
    private  long     mTalker;
    private String 	mTicketId;
    private String     mEventId;
    private long      mLocalMsgRefId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_audio_event);
        ButterKnife.inject(this);
        mContext = this;
        DefaultMessageHandler.setForbidCallUi(true);
        mEventId      = getIntent().getStringExtra("eventId");
        // Both int extras fall back to 0 when the intent does not carry them; the type and event
        // id are handed to the fragment below.
        typeId        = getIntent().getIntExtra("type", 0);
        category      = getIntent().getIntExtra("category", 0);
 
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toobarHomeTitle.setText("分享拜年电话");
            
            // The navigation click finishes the activity.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View pView) {
                finish();
              }
            });
            
          // The toolbar is fully configured but then hidden, so its title and back navigation are
          // not visible while it stays hidden.
          getSupportActionBar().hide();
        }
        // A new fragment is built on every onCreate, but it is only attached when
        // savedInstanceState is null; after recreation this instance stays unattached.
        fragment = ShareNewYearAudioFragment.newInstance(typeId, mEventId);
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness; acquire is called with
        // no timeout, so the lock is held until the release in onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "audio_call" );
        mWakeLock.acquire();
        // Added only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
          super.onResume();
          DefaultMessageHandler.setForbidCallUi(true);
    }

    @Override
    protected void onPause() {
          super.onPause();
          // Paired with the true set in onResume, so the flag is false whenever this activity is
          // not in the foreground.
          DefaultMessageHandler.setForbidCallUi(false);
    }
    
    @Override
    public void onDestroy() {
         super.onDestroy();
         mWakeLock.release();
    }
    
	@Override
	public void onFragmentInteraction(Uri uri) {
	}


	@Override
	public String getPageName() {
		 return "Activity_Publish_New_Year_Audio_Event";
	}
}
