/*
 * Binds RegisterActivity's view fields. inject looks up the pager, toolbar and title views by id
 * in the source and casts each into the target field, and reset sets the same three fields back to
 * null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.NoScrollViewPager;

public class RegisterActivity$$ViewInjector implements ButterKnife.Injector<RegisterActivity> {
  public void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when an id is absent, so the layout must
    // contain all three ids and each view must match its cast type.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (NoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  public void reset(RegisterActivity target) {
    target.mViewPager = null;
    target.mToolbar = null;
    target.toobarHomeTitle = null;
  }
}
