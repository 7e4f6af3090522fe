/*
 * Hosts the draft list in a single fragment container under a toolbar whose up arrow finishes the
 * activity. The fragment is added only on a fresh start, and after recreation the fragment manager
 * restores it.
 */
package com.teltenex.app.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.EventMoviesDraftFragment;

/**
 * The draft box: the local, unpublished stories, shown by EventMoviesDraftFragment.
 */
public class DraftStoryActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "Activity_Draft_Story";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_section_draft);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Skipping the add while state is being restored keeps a second EventMoviesDraftFragment
        // from stacking on top of the one the fragment manager brings back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EventMoviesDraftFragment.newInstance("", ""))
                    .commit();
        }
    }
}
