/*
 * Reads the "type" extra once and uses it for both the toolbar title and the fragment choice, so
 * the two always agree. The value 2 selects the following list; any other value selects followers,
 * including a missing extra, which defaults to 1. The fragment is added only on a fresh start, and
 * the fragment interaction callback is accepted but ignored.
 */
package com.teltenex.app.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.FollowerFragment;
import com.teltenex.app.android.fragments.LikeFragment;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;

/**
 * The signed-in user's people lists: extra "type" 1 shows the followers (FollowerFragment),
 * 2 the users followed (LikeFragment).
 */
public class FriendsActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {

    @Override
    public String getPageName() {
        return "Activity_Friends";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        int type = getIntent().getIntExtra("type", 1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        // Any type other than 2, for example 3, falls through to the followers title, which
        // matches the fragment choice below.
        getSupportActionBar().setTitle(type == 2 ? R.string.following : R.string.followers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            Fragment fragment = type == 2 ? LikeFragment.newInstance() : FollowerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * Required by the fragments' listener interface; nothing here reacts to it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
