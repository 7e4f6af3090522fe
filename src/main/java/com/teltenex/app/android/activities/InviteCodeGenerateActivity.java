/*
 * Hosts VipCodeGenerateFragment in the shared fragment container layout under a toolbar titled
 * with the invite-code string, the same title the batch detail screen uses. The up arrow finishes
 * the activity. The fragment is added only on a fresh start, so recreation does not stack a second
 * copy.
 */
package com.teltenex.app.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.VipCodeGenerateFragment;

/**
 * VIP invite codes: the user's code batches and the creation of new ones, in
 * VipCodeGenerateFragment.
 */
public class InviteCodeGenerateActivity extends BaseActivity implements OnFragmentMainPageInteractionListener {

    @Override
    public String getPageName() {
        return "Activity_Invite_Code_Generate";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.invite_codes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // savedInstanceState is non-null after recreation, when the fragment manager has already
        // restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, VipCodeGenerateFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Accepted for the listener interface and ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
