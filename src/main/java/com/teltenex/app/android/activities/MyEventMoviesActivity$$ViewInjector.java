/*
 * Binds the three views of the movies screen into MyEventMoviesActivity, and clears them again in
 * reset. inject looks up each view by id in the source and casts it to the field's type. Each
 * lookup passes a field label, which the Finder uses in its error when the view is missing. reset
 * nulls the same three fields.
 */
package com.teltenex.app.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

import io.karim.MaterialTabs;

public class MyEventMoviesActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.MyEventMoviesActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.MyEventMoviesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_tabs, "field 'slidingTabLayout'");
    target.slidingTabLayout = (MaterialTabs) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.MyEventMoviesActivity target) {
    target.slidingTabLayout = null;
    target.pager = null;
    target.mToolbar = null;
  }
}
