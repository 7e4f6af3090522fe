/*
 * Hosts PublishAudioEventFragment for an audio session. onCreate reads the intent extras and
 * builds the fragment in either its editable or its read-only form. It holds a bright-screen wake
 * lock until onDestroy. DefaultMessageHandler's forbid-call-UI flag is kept on while the activity
 * is in the foreground, and back presses go to the fragment.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.PublishAudioEventFragment;
import com.teltenex.app.android.message.DefaultMessageHandler;

public class PublishAudioActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {

	private Context mContext;

	// audio 事件id
	private String mEventId;
	private long mTalker;
	private long mLocalMsgRefId;
	private PublishAudioEventFragment fragment;
	private int typeId;
	private String mTicketId;
	private PowerManager.WakeLock mWakeLock;

	private boolean readOnly = false;
	private int category;

	@Override
	public String getPageName() {
		return "Activity_Publish_Audio_Event";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_audio_event);
		ButterKnife.inject(this);
		mContext = this;

		// Set here and in onResume, cleared in onPause, so the flag is only on while this screen
		// is in the foreground.
		DefaultMessageHandler.setForbidCallUi(true);

		readOnly =  getIntent().getBooleanExtra("read_only",false);

		//获取事件id
		mEventId = getIntent().getStringExtra("eventId");
		typeId = getIntent().getIntExtra("type",0);
		mTalker =  getIntent().getLongExtra("talker",0);
		mLocalMsgRefId = getIntent().getLongExtra("msgReplyId",0);
		mTicketId = getIntent().getStringExtra("ticket_id");
		category = getIntent().getIntExtra("category", 0);

		// The fragment is built only when category is not 1, 2 or 3. With no "category" extra the
		// value is 0, so a fragment is built.
		if(category != 1 && category != 2 && category != 3){
			// The editable form receives the type and reply-message id; the read-only form
			// receives the read_only flag instead.
			if(!readOnly) {
				fragment = PublishAudioEventFragment.newInstance(mEventId, typeId, mTalker, mLocalMsgRefId);
			}else{
				fragment = PublishAudioEventFragment.newInstance(mEventId, mTalker, readOnly);
			}
		}

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The screen is kept on and bright from here with no timeout; the lock is held until
		// onDestroy releases it.
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "audio_call");
		mWakeLock.acquire();

		// A fresh start adds the new fragment. On recreation the restored fragment is looked up in
		// the container instead.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		} else {
			fragment = (PublishAudioEventFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	@Override
	public void onBackPressed(){
		// super is not called, so whether back closes the activity is left wholly to the fragment.
		fragment.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DefaultMessageHandler.setForbidCallUi(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DefaultMessageHandler.setForbidCallUi(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWakeLock.release();
	}

}
