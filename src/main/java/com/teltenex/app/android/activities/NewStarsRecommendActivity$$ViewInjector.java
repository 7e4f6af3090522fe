/*
 * Binds NewStarsRecommendActivity's toolbar and its title TextView by id, and reset sets both back
 * to null. Each lookup passes the field name for the error raised when the view is missing, and
 * each result is cast to the field's type.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class NewStarsRecommendActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.NewStarsRecommendActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.NewStarsRecommendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  public void reset(com.teltenex.app.android.activities.NewStarsRecommendActivity target) {
    target.mToolbar = null;
    target.toobarHomeTitle = null;
  }
}
