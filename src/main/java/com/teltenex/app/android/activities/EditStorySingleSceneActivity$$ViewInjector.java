/*
 * Binds the toolbar view of EditStorySingleSceneActivity into its mToolbar field when inject runs,
 * and clears that field again in reset.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class EditStorySingleSceneActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.EditStorySingleSceneActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.EditStorySingleSceneActivity target, Object source) {
    View view;
    // findRequiredView fails on a missing view instead of returning null, and the quoted field
    // name goes into that failure message.
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.EditStorySingleSceneActivity target) {
    target.mToolbar = null;
  }
}
