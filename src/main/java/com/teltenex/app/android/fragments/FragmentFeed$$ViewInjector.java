/*
 * Binds the views of an inflated feed layout to the fields of a FragmentFeed, and clears them
 * again. inject looks up each of five view ids in the given source through the finder and casts
 * each result to its field's type. reset sets the same five fields back to null, so it undoes a
 * prior inject.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class FragmentFeed$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.FragmentFeed> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.FragmentFeed target, Object source) {
    View view;
    // The description string lets Butter Knife name the field when an id is absent from the
    // source. Every lookup here is required, so no field is left null after inject returns
    // normally.
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'recyclerPopularMovies'");
    target.recyclerPopularMovies = (AutofitRecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'activityMoviesProgress'");
    target.activityMoviesProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'emptyMsgTipTv'");
    target.emptyMsgTipTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
  }

  public void reset(com.teltenex.app.android.fragments.FragmentFeed target) {
    target.recyclerPopularMovies = null;
    target.activityMoviesProgress = null;
    target.loadingView = null;
    target.emptyMsgTipTv = null;
    target.swipeLayout = null;
  }
}
