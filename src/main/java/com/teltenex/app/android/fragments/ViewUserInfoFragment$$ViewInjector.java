/*
 * Binds ViewUserInfoFragment's progress bar, recycler and empty-tip fields from an inflated view
 * by id, casting each to its field type, and reset nulls them again. findRequiredView fails when
 * one of the ids is absent from the layout. The fields are package-private so this binder in the
 * same package can set them.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ViewUserInfoFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ViewUserInfoFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ViewUserInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mPublicRecycler'");
    target.mPublicRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = (TextView) view;
  }

  public void reset(com.teltenex.app.android.fragments.ViewUserInfoFragment target) {
    target.mProgressBar = null;
    target.mPublicRecycler = null;
    target.mEmptyMsgTipTv = null;
  }
}
