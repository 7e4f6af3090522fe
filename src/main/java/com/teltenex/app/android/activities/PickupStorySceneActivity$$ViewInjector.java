/*
 * Binds PickupStorySceneActivity's single toolbar field to the activity_movies_toolbar view
 * through the finder, and reset clears it again.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PickupStorySceneActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.PickupStorySceneActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.PickupStorySceneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.PickupStorySceneActivity target) {
    target.mToolbar = null;
  }
}
