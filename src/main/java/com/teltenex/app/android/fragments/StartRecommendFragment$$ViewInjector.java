/*
 * Connects StartRecommendFragment to the views of its inflated layout by resource id, and later
 * disconnects them. inject looks up each of the six views with Butter Knife's findRequiredView,
 * which fails with the quoted field description when an id is absent from the source, and casts
 * where the field is typed; reset undoes it.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class StartRecommendFragment$$ViewInjector implements ButterKnife.Injector<StartRecommendFragment> {
  public void inject(ButterKnife.Finder finder, final StartRecommendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = view;
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.like_all, "field 'mLikeAll'");
    target.mLikeAll = view;
    view = finder.findRequiredView(source, R.id.button_skip, "field 'mBtnSkip'");
    target.mBtnSkip = view;
    view = finder.findRequiredView(source, R.id.button_done, "field 'mBtnDone'");
    target.mBtnDone = view;
  }

  /**
   * Nulls every field that inject set, so the fragment holds no view references once Butter Knife
   * resets it.
   */
  public void reset(StartRecommendFragment target) {
    target.mRecycler = null;
    target.mEmptyMsgTipTv = null;
    target.mProgressBar = null;
    target.mLikeAll = null;
    target.mBtnSkip = null;
    target.mBtnDone = null;
  }
}
