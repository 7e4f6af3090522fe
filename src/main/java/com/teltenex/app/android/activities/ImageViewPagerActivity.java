/*
 * onCreate reads the image list and the start position through two overridable hooks, then hides
 * the album tools. It hands the list, with the shared progress view, to
 * PhotoAlbumViewPagerActivity's pager adapter. Both the page-change listener and the initial call
 * feed showCounter, so the counter matches the visible page from the start. Subclasses change only
 * where the images come from, not how they are shown.
 */
package com.teltenex.app.android.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.HackyViewPager;

import java.util.ArrayList;

/**
 * Full-screen pager over the image urls in "extra_image_list", starting at "position", with the
 * caption from "contents" and a "current / total" counter. Tapping an image closes the viewer.
 */
public class ImageViewPagerActivity extends BaseActivity {

    private TextView mCounterIndicator;
    /**
     * Kept as a field because showCounter needs its size on every page change.
     */
    private ArrayList<String> mImageList;

    @Override
    public String getPageName() {
        return "Activity_Image_Viewer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);

        // The hooks run before any view uses the list, so an override can read its own extras
        // here.
        mImageList = readImageList();
        int position = readStartPosition();
        String contents = getIntent().getStringExtra("contents");

        // The viewer has no album, like or comment actions.
        findViewById(R.id.image_delete).setVisibility(View.GONE);
        findViewById(R.id.like_action_iv).setVisibility(View.GONE);
        findViewById(R.id.nav_footer_tools).setVisibility(View.GONE);
        findViewById(R.id.nav_footer_comment).setVisibility(View.GONE);

        TextView textContents = (TextView) findViewById(R.id.text_contents);
        // A missing "contents" extra becomes empty text.
        textContents.setText(contents != null ? contents : "");

        mCounterIndicator = (TextView) findViewById(R.id.counter_indicator);
        mCounterIndicator.setVisibility(View.VISIBLE);

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoAlbumViewPagerActivity.ImagePagerAdapter(this, mImageList,
                findViewById(R.id.downloading_pb)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // A jump to the page that is already current, such as position 0, selects no new page and
        // fires no onPageSelected. The counter is therefore set directly afterwards.
        viewPager.setCurrentItem(position, false);
        showCounter(position);
    }

    protected ArrayList<String> readImageList() {
        return getIntent().getStringArrayListExtra("extra_image_list");
    }

    protected int readStartPosition() {
        return getIntent().getIntExtra("position", 0);
    }

    /**
     * 1-based, e.g. the third of five images reads "3 / 5".
     */
    private void showCounter(int position) {
        mCounterIndicator.setText((position + 1) + " / " + mImageList.size());
    }
}
