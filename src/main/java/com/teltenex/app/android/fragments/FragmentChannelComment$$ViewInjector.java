/*
 * Fills the comment fragment's view fields from the inflated layout and clears them again. inject
 * looks up each required ID in source, casts the view to the field's declared type and assigns it.
 * reset nulls the same ten fields so the fragment holds no views once its view is gone.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;

public class FragmentChannelComment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.FragmentChannelComment> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.FragmentChannelComment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the ID is not present in
    // source, so every one of these IDs must exist in the layout.
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'recyclerPopularMovies'");
    target.recyclerPopularMovies = (AutofitRecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'activityMoviesProgress'");
    target.activityMoviesProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'emptyMsgTipTv'");
    // No cast is needed because emptyMsgTipTv is declared as a plain View.
    target.emptyMsgTipTv = view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_profile_edit, "field 'imgProfileEdit'");
    // The view behind img_profile_edit is cast to TextView, so the layout must declare a TextView
    // or subclass there or this line throws ClassCastException.
    target.imgProfileEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_input_comment, "field 'etInputComment'");
    target.etInputComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
    // The field name here differs from the ID it is bound to. The quoted string follows the field
    // name, not the ID.
    view = finder.findRequiredView(source, R.id.et_input_comment_wrap, "field 'getEmptyMsgTipTv'");
    target.getEmptyMsgTipTv = view;
  }

  /**
   * Runs through ButterKnife.reset in onDestroyView. It must clear every field that inject sets so
   * that no view outlives its hierarchy.
   */
  public void reset(com.teltenex.app.android.fragments.FragmentChannelComment target) {
    target.recyclerPopularMovies = null;
    target.activityMoviesProgress = null;
    target.loadingView = null;
    target.emptyMsgTipTv = null;
    target.toobarHomeTitle = null;
    target.imgProfileEdit = null;
    target.etInputComment = null;
    target.imgBack = null;
    target.swipeLayout = null;
    target.getEmptyMsgTipTv = null;
  }
}
