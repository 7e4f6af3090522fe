/*
 * Binds the publish activity's toolbar and toolbar title text view from the inflated layout to its
 * package-visible fields, and clears them again on reset.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PublishNewYearAudioActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.PublishNewYearAudioActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.PublishNewYearAudioActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted field name is only
    // used in that error message.
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  /**
   * Reset nulls exactly the two fields that inject set.
   */
  public void reset(com.teltenex.app.android.activities.PublishNewYearAudioActivity target) {
    target.mToolbar = null;
    target.toobarHomeTitle = null;
  }
}
