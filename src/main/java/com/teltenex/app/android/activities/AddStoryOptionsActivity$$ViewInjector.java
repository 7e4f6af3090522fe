/*
 * Binds AddStoryOptionsActivity's four view fields to views found by ID in the source, casting
 * each to its declared type. findRequiredView fails with an error naming the field if an ID is
 * absent. reset nulls the same four fields.
 */
package com.teltenex.app.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AddStoryOptionsActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.AddStoryOptionsActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.AddStoryOptionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.edit_text_input, "field 'editTextInput'");
    target.editTextInput = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.imageview_option_goto, "field 'imageviewOptionGoto'");
    // The goto image must be a SimpleDraweeView in the layout, since the activity calls
    // setImageURI on it.
    target.imageviewOptionGoto = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.edit_option_goto, "field 'editOptionGoto'");
    target.editOptionGoto = (android.widget.LinearLayout) view;
  }

  public void reset(com.teltenex.app.android.activities.AddStoryOptionsActivity target) {
    target.activityMoviesToolbar = null;
    target.editTextInput = null;
    target.imageviewOptionGoto = null;
    target.editOptionGoto = null;
  }
}
