/*
 * Hosts a single ViewUserHistoryFragment for the uid passed as "extra_uid", placed in
 * R.id.container, beneath a toolbar whose back arrow closes the screen. On a fresh create the
 * fragment is built and added. After recreation the fragment manager has already restored it, so
 * the activity only looks it up again by container id. The activity holds no other state and
 * reacts to no fragment interaction.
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
import com.teltenex.app.android.fragments.UserInfoFragmentInterListener;
import com.teltenex.app.android.fragments.ViewUserHistoryFragment;

public class ShowUserTimeLineActivity extends BaseActivity implements UserInfoFragmentInterListener {
    private Fragment fragment;
    private Context mContext;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    private long mUid;

    /**
     * Creates the history fragment for the given uid, and is used only on a fresh create.
     */
    private Fragment getInstance(long uid) {
        return ViewUserHistoryFragment.newInstance(uid);
    }

    @Override
    public String getPageName() {
        return "Activity_Show_User_Timeline";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_timeline);
        ButterKnife.inject(this);
        mContext = this;
        // Read with a default of 0 when the caller passes no uid, and handed to the fragment on
        // first creation.
        mUid = getIntent().getLongExtra("extra_uid", 0);
        mContext = this;
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("动态");
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The fragment is added only on a fresh create; after recreation following a configuration
        // change, the fragment manager restores the existing one.
        if (savedInstanceState == null) {
            fragment = getInstance(mUid);
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    fragment).commit();
        } else {
            // Fetches the restored fragment instead of adding a second one to the same container.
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
