/*
 * Binds InputSceneCaptionActivity's toolbar and caption EditText by resource id via ButterKnife's
 * Injector; inject fails through the finder, naming the quoted field, if either view is missing,
 * and reset sets both fields back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class InputSceneCaptionActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.InputSceneCaptionActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.InputSceneCaptionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.input_scene_catption, "field 'inputCaption'");
    target.inputCaption = (EditText) view;
  }

  public void reset(com.teltenex.app.android.activities.InputSceneCaptionActivity target) {
    target.mToolbar = null;
    target.inputCaption = null;
  }
}
