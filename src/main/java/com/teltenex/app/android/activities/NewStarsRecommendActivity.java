/*
 * Shows user recommendations by hosting a StartRecommendFragment in R.id.container under a toolbar
 * whose back navigation finishes the activity. onCreate injects the views, reads the read_only
 * extra (default false), sets up the action bar and then hides it, and logs a Page_recommend
 * analytics event. The fragment is added only on the first creation, so a recreated activity keeps
 * the fragment the system restored.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.StartRecommendFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户推荐Activity类
 */
public class NewStarsRecommendActivity extends BaseActivity
        implements OnFragmentMainPageInteractionListener {
    private Context mContext;
    private Fragment fragment;
    @InjectView(R.id.activity_movies_toolbar) Toolbar mToolbar;
    @InjectView(R.id.toobar_home_title) TextView toobarHomeTitle;
    private boolean readOnly = false;
    @Override public String getPageName() {
        return "Activity_Recommend";
    }
    /**
     * Each call builds a new fragment. onCreate calls it on every create, but the result is
     * attached only when there is no saved state.
     */
    private Fragment  getInstance(){
        return StartRecommendFragment.newInstance();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_audio_event);

        ButterKnife.inject(this);
        mContext = this;
        readOnly = getIntent().getBooleanExtra("read_only", false);
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            // The bar title is left empty because the visible title is written into
            // toobarHomeTitle instead.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toobarHomeTitle.setText("用户推荐");

            // The bar is configured first and then hidden. The navigation listener set below is
            // still attached to mToolbar.
            getSupportActionBar().hide();

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    finish();

                }
            });
        }


        MobclickAgent.onEvent(this, "Page_recommend");
        fragment = getInstance();
        // Added only on the first create. After a recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction().add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
