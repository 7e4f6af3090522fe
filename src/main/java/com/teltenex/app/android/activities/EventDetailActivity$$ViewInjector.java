/*
 * Binds the toolbar view of EventDetailActivity into its mToolbar field on inject and sets the
 * field back to null on reset.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class EventDetailActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.EventDetailActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.EventDetailActivity target, Object source) {
    View view;
    // A missing toolbar makes findRequiredView fail with mToolbar named in the message, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.EventDetailActivity target) {
    target.mToolbar = null;
  }
}
