/*
 * Binds the views of EditStoryMovieFragment's layout to its fields and clears them again. inject
 * must run before the fragment touches any of these fields, and reset drops the references once
 * the views are no longer needed.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.blureffect.TopCenterImageView;

/**
 * Holds no state of its own: each call works only on the target and source it is given.
 */
public class EditStoryMovieFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.EditStoryMovieFragment> {
    /**
     * Looks up each view by id in source and casts it to its field's type. findRequiredView takes
     * a description naming the field, so a missing view in the layout fails at inject time instead
     * of leaving a null field.
     */
    public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.EditStoryMovieFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
        target.mRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.blurred_image, "field 'mBlurredImage'");
        target.mBlurredImage = (TopCenterImageView) view;
        view = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        target.viewRoot = view;
        view = finder.findRequiredView(source, R.id.tips_goto_draft, "field 'viewGotoDraft'");
        target.viewGotoDraft = view;
    }

    /**
     * Sets every field that inject filled back to null, so the fragment stops holding on to the
     * old view hierarchy.
     */
    public void reset(com.teltenex.app.android.fragments.EditStoryMovieFragment target) {
        target.mProgressBar = null;
        target.mRecycler = null;
        target.mBlurredImage = null;
        target.viewRoot = null;
        target.viewGotoDraft = null;
    }
}
