/*
 * Binds the six view fields of the account auth activity to views found by resource id, and clears
 * them again. inject casts each found view to the widget type of its field. reset nulls the same
 * six fields so the activity stops holding the views.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

// Injector for com.teltenex.app.android.activities.AccountAuthActivity
public class AccountAuthActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.AccountAuthActivity> {

  /**
   * Each lookup uses findRequiredView, which throws with the quoted field description if source
   * lacks the id. So a layout missing any of these ids fails here rather than with a later null
   * field.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.AccountAuthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iconAvatar, "field 'iconAvatar'");
    target.iconAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.containerAvatar, "field 'containerAvatar'");
    target.containerAvatar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_check_argeement, "field 'btnCheckArgeement'");
    target.btnCheckArgeement = (CheckBox) view;
  }

  /**
   * Nulls exactly the fields inject set, in the same order, and touches no listeners or other
   * state.
   */
  public void reset(com.teltenex.app.android.activities.AccountAuthActivity target) {
    target.activityMoviesToolbar = null;
    target.toobarHomeTitle = null;
    target.iconAvatar = null;
    target.containerAvatar = null;
    target.btnSubmit = null;
    target.btnCheckArgeement = null;
  }
}
