/*
 * Binds the nine view fields of VideoCoverActivity to views found by id, and clears them again.
 * inject looks up each id with the Finder's findRequiredView and passes a description that names
 * the field, then casts the view to the field's declared widget type. reset sets the same nine
 * fields back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class VideoCoverActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.VideoCoverActivity> {
  /**
   * Runs through ButterKnife.inject(this) in onCreate, after setContentView, so every id must
   * exist in that layout. A view of another widget type fails at its cast with ClassCastException.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.VideoCoverActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_large, "field 'imageviewLarge'");
    target.imageviewLarge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sendBtn, "field 'sendBtn'");
    target.sendBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.cover_text, "field 'coverText'");
    target.coverText = (EditText) view;
    view = finder.findRequiredView(source, R.id.cover_text_length, "field 'coverTextLength'");
    target.coverTextLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.toggle_linker, "field 'toggleLinker'");
    target.toggleLinker = (TextView) view;
    view = finder.findRequiredView(source, R.id.input_linker_title, "field 'inputLinkerTitle'");
    target.inputLinkerTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_linker_url, "field 'inputLinkerUrl'");
    target.inputLinkerUrl = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (Toolbar) view;
  }

  /**
   * Clears only the references that inject set and leaves the views alone. After reset, every use
   * of these fields in the activity finds null.
   */
  public void reset(com.teltenex.app.android.activities.VideoCoverActivity target) {
    target.toobarHomeTitle = null;
    target.imageviewLarge = null;
    target.sendBtn = null;
    target.coverText = null;
    target.coverTextLength = null;
    target.toggleLinker = null;
    target.inputLinkerTitle = null;
    target.inputLinkerUrl = null;
    target.activityMoviesToolbar = null;
  }
}
