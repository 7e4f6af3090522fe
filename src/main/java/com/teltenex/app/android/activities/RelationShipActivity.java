/*
 * Hosts a single UserRelationShipFragment under a toolbar whose navigation button closes the
 * screen. onCreate copies the talker id, membership and conversation from the launching intent
 * into fields. getInstance then builds the fragment from those fields, so the extras must be read
 * before the fragment is created. The fragment is placed in the container view of the
 * activity_search layout.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.entity.MemberShipEntity;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.UserRelationShipFragment;

public class RelationShipActivity extends BaseActivity
        implements OnFragmentMainPageInteractionListener{

    //define fragment
    private Fragment fragment;
    private Context mContext;

    private Conversation mConversation;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    private long            mTalker;
    private int             mEventType;
    private MemberShipEntity memberShipEntity;


    @Override
    public String getPageName() {
        return "Activity_Membership_RelationShip";
    }



    /**
     * Every branch makes the same newInstance call, so eventType 1, 2 or any other value yields an
     * identical fragment. Only the values in mTalker, memberShipEntity and mConversation change
     * its content.
     */
    private Fragment getInstance(int eventType) {
        Fragment fragment = null;
        switch (eventType){

            case 1:
                fragment = UserRelationShipFragment.newInstance(mTalker,memberShipEntity,mConversation);
                break;
            case 2:
                fragment = UserRelationShipFragment.newInstance(mTalker,memberShipEntity,mConversation);
                break;

            default:

                fragment = UserRelationShipFragment.newInstance(mTalker,memberShipEntity,mConversation);
                break;
        }

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        // Missing extras fall back to relationship type 1 and talker 0. The two serializable
        // extras come back as null when absent and are passed on to the fragment as they are.
        mEventType = getIntent().getIntExtra("relationship", 1);
        mTalker = getIntent().getLongExtra("talker", 0);
        memberShipEntity = (MemberShipEntity) getIntent().getSerializableExtra("membership");

        mConversation = (Conversation) getIntent().getSerializableExtra("conversation");


        // mContext must be set here, before the title lookup below reads resources through it.
        mContext = this;
        //set up tool bar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(mContext.getResources().getString(R.string.title_relationship));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        // Tapping the toolbar's navigation icon only finishes the activity; it does not navigate
        // to a parent screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation; after re-creation the restored one is reused.
        if (savedInstanceState == null) {
            fragment = getInstance(mEventType);
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
