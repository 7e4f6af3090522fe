/*
 * Binds ProductionFragment's progress bar, recycler view and empty-tip text view from a source
 * view, and clears them again. inject looks up each id with findRequiredView, which fails when the
 * id is absent, and casts the view to the field's type. reset sets the same three fields to null
 * so the fragment keeps no view references.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ProductionFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ProductionFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ProductionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mPublicRecycler'");
    target.mPublicRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = (TextView) view;
  }

  public void reset(com.teltenex.app.android.fragments.ProductionFragment target) {
    target.mProgressBar = null;
    target.mPublicRecycler = null;
    target.mEmptyMsgTipTv = null;
  }
}
