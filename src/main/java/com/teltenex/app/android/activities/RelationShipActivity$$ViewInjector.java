/*
 * Binds the activity's toolbar from the layout into its mToolbar field, and reset clears that
 * field again. findRequiredView fails with an error naming the field if the toolbar id is absent
 * from the source view tree.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class RelationShipActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.RelationShipActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.RelationShipActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public void reset(com.teltenex.app.android.activities.RelationShipActivity target) {
    target.mToolbar = null;
  }
}
