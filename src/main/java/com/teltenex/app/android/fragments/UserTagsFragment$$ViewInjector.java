/*
 * Connects UserTagsFragment to five views of its inflated layout by resource id and later
 * disconnects them. inject finds each view with Butter Knife's findRequiredView, which fails with
 * the quoted field description when an id is absent, and casts it to the field's ProgressBar,
 * TextView, RecyclerView or RelativeLayout type.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class UserTagsFragment$$ViewInjector implements ButterKnife.Injector<UserTagsFragment> {
  public void inject(ButterKnife.Finder finder, final UserTagsFragment target, Object source) {
    View view;
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'mEmptyMsgTipTv'");
    target.mEmptyMsgTipTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_tag_view, "field 'addTagView'");
    target.addTagView = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_tags_lv, "field 'itemListTagsLv'");
    target.itemListTagsLv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (RelativeLayout) view;
  }

  /**
   * Nulls every injected field; UserTagsFragment's event handler checks mProgressBar for null
   * after this.
   */
  public void reset(UserTagsFragment target) {
    target.mProgressBar = null;
    target.mEmptyMsgTipTv = null;
    target.addTagView = null;
    target.itemListTagsLv = null;
    target.loadingView = null;
  }
}
