/*
 * Sets the toolbar title and up arrow, then hosts PublishHelloTicketFragment in the container. The
 * fragment is added only on a fresh start: after recreation the fragment manager restores the
 * existing one, and adding it again would put a second copy on top.
 */
package com.teltenex.app.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.PublishHelloTicketFragment;

/**
 * Publishes hello tickets ("extra_publish_type" 3 from every caller) through
 * PublishHelloTicketFragment, which owns the menu: its home item and a successful publish close
 * this screen.
 */
public class PublishHelloTicketActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {

    @Override
    public String getPageName() {
        return "Activity_Publish_Hello_Ticket";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_photo_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_section_hello_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PublishHelloTicketFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Required by OnFragmentMainPageInteractionListener; nothing reaches this screen through it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
