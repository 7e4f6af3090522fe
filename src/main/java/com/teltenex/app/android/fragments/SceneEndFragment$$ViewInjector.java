/*
 * Binds the scene-end fragment's play-again, owner and back text views to the views with matching
 * ids, and nulls the same three fields in reset.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class SceneEndFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.SceneEndFragment> {
  /**
   * All three lookups are required, so a layout lacking any of these ids fails during injection;
   * each view is cast to TextView.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.SceneEndFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fan_play_again, "field 'mButtonPlayAgain'");
    target.mButtonPlayAgain = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fan_owner, "field 'mTextViewFanOwner'");
    target.mTextViewFanOwner = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.button_back, "field 'mButtonBack'");
    target.mButtonBack = (android.widget.TextView) view;
  }

  public void reset(com.teltenex.app.android.fragments.SceneEndFragment target) {
    target.mButtonPlayAgain = null;
    target.mTextViewFanOwner = null;
    target.mButtonBack = null;
  }
}
