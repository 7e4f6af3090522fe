/*
 * Binds VipCodeGenerateDetailFragment's list, swipe layout, empty tip and progress bar from an
 * inflated view by id, and reset nulls them again. The empty tip is stored as a plain View with no
 * cast, matching its field type, while the others are cast to RecyclerView, SwipeRefreshLayout and
 * ProgressBar. findRequiredView fails when an id is missing from the layout.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class VipCodeGenerateDetailFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.VipCodeGenerateDetailFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.VipCodeGenerateDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public void reset(com.teltenex.app.android.fragments.VipCodeGenerateDetailFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.mProgressBar = null;
  }
}
