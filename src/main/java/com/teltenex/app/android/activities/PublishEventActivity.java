/*
 * Hosts the event-publishing screen. It reads the publish type, image URL, event id, talker and
 * reply id from the launching intent, builds a PublishPhotoEventFragment from them and adds it to
 * the container. The activity is registered on the default EventBus from onCreate until onDestroy.
 * The fragment's interaction callback is accepted but does nothing here.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.PublishPhotoEventFragment;

import de.greenrobot.event.EventBus;

public class PublishEventActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {
    private Fragment fragment;
    /**
     * Only types 2 and 3 are named; 1, like any unlisted value, falls to the default branch of
     * getInstance.
     */
    public static final int EVENT_TYPE_STORY = 1;
    public static final int EVENT_TYPE_PICTURE = 2;
    public static final int EVENT_TYPE_HELLOTICKET = 3;
    private int mEventType;
    private String mPickupImageUrl;
    private Context mContext;
    private String mEventId;
    private long mTalker;
    private long mMsgReplyId;

    /**
     * Types 2, 3, 4 and 5 all get the full five-argument fragment. Any other value gets a fragment
     * that knows only the image URL, so the event id, talker and reply id are dropped. For
     * example, type 1 (story) with event id "e7" yields newInstance(url) and loses "e7".
     */
    private Fragment getInstance(int type,String url,String eventId,long talker,long msgReplyId) {
        Fragment fragment = null;

        switch (type) {
            case EVENT_TYPE_PICTURE:
                fragment = PublishPhotoEventFragment.newInstance(url, eventId, type, talker, msgReplyId);
                break;
            case EVENT_TYPE_HELLOTICKET:
                fragment =PublishPhotoEventFragment.newInstance(url, eventId, type, talker, msgReplyId);
                break;
            case 4:
                fragment = PublishPhotoEventFragment.newInstance(url, eventId, type, talker, msgReplyId);
                break;
            case 5:
                fragment = PublishPhotoEventFragment.newInstance(url, eventId, type, talker, msgReplyId);
                break;
            default:
                fragment = PublishPhotoEventFragment.newInstance(url);
                break;

        }
        return fragment;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_photo_event);
        ButterKnife.inject(this);
        // The shared layout's toolbar stays empty here: the fragments draw their own bar.
        findViewById(R.id.activity_movies_toolbar).setVisibility(View.GONE);
        EventBus.getDefault().register(this);

        // A missing type extra means a picture event (2). A missing talker or reply id reads as 0.
        mEventType = getIntent().getIntExtra("extra_publish_type", EVENT_TYPE_PICTURE);
        mPickupImageUrl = getIntent().getStringExtra("extra_publish_img_url");
        mEventId = getIntent().getStringExtra("extra_story_event_id");
        mTalker=getIntent().getLongExtra("extra_talker", 0);
        mMsgReplyId=getIntent().getLongExtra("extra_msg_id", 0);
        mContext = this;
        // The fragment is built on every creation, even a recreation. In that case it is not
        // added, so this field holds a fragment that is not in the container.
        fragment = getInstance(mEventType, mPickupImageUrl, mEventId, mTalker,mMsgReplyId);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The fragment is added only on first creation; a recreated activity keeps the restored
        // fragment in the container.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    /**
     * The activity has to expose an onEvent method for the EventBus registration in onCreate to
     * find; this one ignores every int event.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(int evt) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "Activity_Publish_Event";
    }

}
