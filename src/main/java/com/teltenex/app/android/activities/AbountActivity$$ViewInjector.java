/*
 * Binds six views found by id in the source to the matching @InjectView fields of an
 * AbountActivity, and reset nulls those same six fields. ButterKnife.inject(this) in the activity
 * runs inject, so the fields are set only after that call.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AbountActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.AbountActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.AbountActivity target, Object source) {
    View view;
    // Each lookup is required: if an id is absent, ButterKnife fails with an error naming the
    // quoted field.
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.build_version, "field 'mViewBuildVersion'");
    target.mViewBuildVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_btn, "field 'mViewUpdateVersion'");
    target.mViewUpdateVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_pb, "field 'mViewCheckStatus'");
    // No cast here, because mViewCheckStatus is declared as a plain View.
    target.mViewCheckStatus = view;
    view = finder.findRequiredView(source, R.id.about_agreement_link, "field 'mAboutAgreementLink'");
    target.mAboutAgreementLink = (TextView) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
  }

  /**
   * Clears the references that inject set.
   */
  public void reset(com.teltenex.app.android.activities.AbountActivity target) {
    target.activityMoviesToolbar = null;
    target.mViewBuildVersion = null;
    target.mViewUpdateVersion = null;
    target.mViewCheckStatus = null;
    target.mAboutAgreementLink = null;
    target.toobarHomeTitle = null;
  }
}
