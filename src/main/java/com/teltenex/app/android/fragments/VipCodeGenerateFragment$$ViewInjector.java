/*
 * Binds the views of VipCodeGenerateFragment's inflated layout to its annotated fields and clears
 * them again. inject looks up each view by its id in the given source, casts it to the field's
 * type and assigns it. reset sets the same fields back to null.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class VipCodeGenerateFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.VipCodeGenerateFragment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.VipCodeGenerateFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    // No cast is needed here because mEmptyMsgTipTv is declared as a plain View.
    target.mEmptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.vip_code_genarete_counter, "field 'mViewVipCodeCounter'");
    target.mViewVipCodeCounter = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip_code_generate_button, "field 'mViewVipCodeGenerateButton'");
    target.mViewVipCodeGenerateButton = (TextView) view;
  }

  public void reset(com.teltenex.app.android.fragments.VipCodeGenerateFragment target) {
    target.mRecycler = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyMsgTipTv = null;
    target.mProgressBar = null;
    target.mViewVipCodeCounter = null;
    target.mViewVipCodeGenerateButton = null;
  }
}
