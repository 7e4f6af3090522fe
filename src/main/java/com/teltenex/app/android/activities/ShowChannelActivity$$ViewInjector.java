/*
 * Binds the toolbar, the title text and the back and board layouts into the activity's fields. It
 * also attaches click handlers to back and board that pass the tapped view to target.onClick,
 * which tells the two apart by view id. Each handler is a DebouncingOnClickListener, which
 * suppresses repeated clicks arriving in quick succession. reset clears the four fields but leaves
 * the click listeners on the views.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltenex.app.android.R;

public class ShowChannelActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowChannelActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowChannelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view;
    // The description names both the field and the method, so a missing id reports both bindings.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.board, "field 'mBoard' and method 'onClick'");
    target.mBoard = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public void reset(com.teltenex.app.android.activities.ShowChannelActivity target) {
    target.mToolbar = null;
    target.toobarHomeTitle = null;
    target.mBack = null;
    target.mBoard = null;
  }
}
