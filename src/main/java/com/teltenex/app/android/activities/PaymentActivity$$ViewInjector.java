/*
 * Binds PaymentActivity's single toolbar by id into mToolbar, passing the field name for the error
 * raised if the view is missing. reset sets the field back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class PaymentActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.PaymentActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.PaymentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.PaymentActivity target) {
    target.mToolbar = null;
  }
}
