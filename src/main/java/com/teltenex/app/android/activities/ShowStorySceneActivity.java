package com.teltenex.app.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.fragments.EditStoryMovieFragment;
import com.teltenex.app.android.fragments.OnFragmentInteractionListener;

/**
 * Scene grid of one story, hosting EditStoryMovieFragment with the caller's
 * "extra_story_scene_mode" ("new" or "edit"), "extra_story_id" and "extra_story_event_id". The
 * fragment reports the story id it ends up with, which this screen hands back through getStoryId.
 */
public class ShowStorySceneActivity extends BaseActivity implements OnFragmentInteractionListener {

    private Toolbar mToolbar;
    private long mStoryId;

    @Override
    public String getPageName() {
        return "Activity_Show_Story_Scene";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        String showMode = getIntent().getStringExtra("extra_story_scene_mode");
        mStoryId = getIntent().getLongExtra("extra_story_id", 0);
        long eventId = getIntent().getLongExtra("extra_story_event_id", 0);

        mToolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.title_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EditStoryMovieFragment.newInstance(eventId, mStoryId, showMode))
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Carries "extra_story_id" after each load, and after a new story was created from picked
     * photos.
     */
    @Override
    public void onFragmentInteraction(Bundle data) {
        if (data.containsKey("extra_story_id") && data.getLong("extra_story_id") > 0) {
            mStoryId = data.getLong("extra_story_id");
        }
    }

    @Override
    public long getStoryId() {
        return mStoryId;
    }

    @Override
    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Only the "pickup" mode hands scenes back; the modes this screen is opened with open the
     * scene editor from the fragment itself.
     */
    @Override
    public void selectStoryScene(EventScene scene) {

    }
}
