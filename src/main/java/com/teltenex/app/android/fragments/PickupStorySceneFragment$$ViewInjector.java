/*
 * Binds PickupStorySceneFragment's progress bar, scene grid and blurred background image for
 * ButterKnife: inject looks each one up by id and casts it into the fragment's field, and reset
 * nulls the same three fields.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.blureffect.TopCenterImageView;

public class PickupStorySceneFragment$$ViewInjector implements ButterKnife.Injector<PickupStorySceneFragment> {

    /**
     * 给目标对象的属性注值。
     */
    public void inject(ButterKnife.Finder finder, PickupStorySceneFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
        target.mRecycler = (RecyclerView) view;
        // The blurred_image id must resolve to a TopCenterImageView or the cast throws
        // ClassCastException, and findRequiredView throws if the id is missing.
        view = finder.findRequiredView(source, R.id.blurred_image, "field 'mBlurredImage'");
        target.mBlurredImage = (TopCenterImageView) view;
    }

    /**
     * 解除该类中所有注入属性的绑定。
     */
    public void reset(PickupStorySceneFragment target) {
        target.mProgressBar = null;
        target.mRecycler = null;
        target.mBlurredImage = null;
    }

}
