/*
 * Shows the detail of one event by picking a fragment from the event type in the intent and
 * placing it in the container. The like, comment and gift counts and the sender conversation also
 * come from the intent and are handed to that fragment. The activity listens on EventBus for
 * DeletePublicStoryEvent. The deletion runs off the main thread, and a message to a main-thread
 * handler then closes the screen. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.teltenex.app.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.event.DeletePublicStoryEvent;
import com.teltenex.app.android.fragments.BaseFragment;
import com.teltenex.app.android.fragments.EventAudioDetailFragment;
import com.teltenex.app.android.fragments.EventPictureDetailFragment;
import com.teltenex.app.android.fragments.EventStoryDetailFragment;
import com.teltenex.app.android.fragments.EventVideoDetailFragment;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.message.SyncHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class EventDetailActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    private SenderConversation mConversation;
    private int mEventType;
    private String mEventId;
    private Fragment fragment;
    private int hasLikeCounter;
    private int hasCommentCounter;
    private int hasGiftCounter;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private final MyHandler mHandler = new MyHandler(this);


    /**
     * Maps the event type to a fragment: 1 story, 2 picture, 3 audio, 4 video. Any other value,
     * say 7, falls back to the story fragment. Only the audio and video fragments receive the gift
     * count.
     */
    private Fragment getInstance(int eventType, String eventId,SenderConversation conversation,int likeCount,int commentCount,int giftCount) {

        BaseFragment baseFragment;
        switch (eventType) {
            case 1:
                baseFragment = EventStoryDetailFragment.newInstance(eventId, conversation,likeCount,commentCount);
                break;
            case 2:
                baseFragment = EventPictureDetailFragment.newInstance(eventId, conversation,likeCount,commentCount);
                break;
            case 3:
                baseFragment = EventAudioDetailFragment.newInstance(eventId, conversation,likeCount,commentCount,giftCount);
                break;
            case 4:
                baseFragment = EventVideoDetailFragment.newInstance(eventId, conversation,likeCount,commentCount,giftCount);
                break;
            default:
                baseFragment = EventStoryDetailFragment.newInstance(eventId, conversation,likeCount,commentCount);
                break;
        }

        return baseFragment;

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        // type defaults to 1, so an intent without it opens the story detail.
        mEventType = getIntent().getIntExtra("type", 1);
        mConversation = (SenderConversation) getIntent().getSerializableExtra("conversation");
        mEventId = getIntent().getStringExtra("event_id");
        hasLikeCounter = getIntent().getIntExtra("likecount", 0);
        hasCommentCounter = getIntent().getIntExtra("commentcount", 0);
        hasGiftCounter=getIntent().getIntExtra("giftcount",0);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_event_detail));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Story and picture details are shown without this toolbar.
        if(mEventType==2 || mEventType==1){
            mToolbar.setVisibility(View.GONE);
        }

        // Reuses the fragment restored after recreation instead of adding a duplicate.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = getInstance(mEventType, mEventId,mConversation,hasLikeCounter,hasCommentCounter,hasGiftCounter);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

    }

    /**
     * EventBus delivers this off the main thread, so the database work does not block the UI. A
     * positive local id deletes by that id; zero or a negative id deletes the conversation from
     * the intent instead. Finishing is then posted to mHandler so it runs on the main thread.
     */
    public void onEventBackgroundThread(DeletePublicStoryEvent event) {
        if (event.getLocalConversationId() > 0) {
            SyncHelper.getInstance().deleteSenderConversation(event.getLocalConversationId());
        } else {
            SyncHelper.getInstance().deleteSenderConversation(mConversation);
        }

        mHandler.sendEmptyMessage(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "Activity_Event_Detail";
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Holds the activity weakly, so a message still queued after the activity is gone does not
     * keep it in memory. A cleared reference makes the message a no-op, and only what 0 triggers
     * finish.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EventDetailActivity> mActivity;

        public MyHandler(EventDetailActivity activity) {
            mActivity = new WeakReference<EventDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EventDetailActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.finish();
                }
            }
        }
    }

}
