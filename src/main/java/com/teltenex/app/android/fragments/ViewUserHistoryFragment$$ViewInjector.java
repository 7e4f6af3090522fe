/*
 * Binds the five view fields of ViewUserHistoryFragment from a layout and clears them again.
 * inject looks up each field's view by id on the given source and casts it to the field's type,
 * and reset sets the same fields back to null, so the two must always list the same fields.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ViewUserHistoryFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ViewUserHistoryFragment> {
    /**
     * Called through ButterKnife.inject with the inflated view as source. findRequiredView fails
     * instead of returning null when an id is absent, and the quoted text names the field in that
     * failure. Each cast assumes the layout holds a view of the field's type at that id.
     */
    public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ViewUserHistoryFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
        target.mProgressBar = (android.widget.ProgressBar) view;
        view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mPublicRecycler'");
        target.mPublicRecycler = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
        target.mEmptyMsgTipTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.layout_no_permission, "field 'mLayoutNoPermission'");
        target.mLayoutNoPermission = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.like_action_iv, "field 'likeActionIv'");
        target.likeActionIv = (android.widget.ImageView) view;
    }

    /**
     * Reached through ButterKnife.reset in the fragment's onDestroyView, so fragment code that
     * runs afterwards must expect these fields to be null.
     */
    public void reset(com.teltenex.app.android.fragments.ViewUserHistoryFragment target) {
        target.mProgressBar = null;
        target.mPublicRecycler = null;
        target.mEmptyMsgTipTv = null;
        target.mLayoutNoPermission = null;
        target.likeActionIv = null;
    }
}
