/*
 * Binds the play fragment's six annotated fields to views of its inflated layout by id; reset
 * nulls the same six so no view stays referenced.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.LobsterTextView;

public class SceneTextPlayFragment$$ViewInjector implements ButterKnife.Injector<SceneTextPlayFragment> {
  public void inject(ButterKnife.Finder finder, final SceneTextPlayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_scene_catption, "field 'txtViewCaption'");
    target.txtViewCaption = (LobsterTextView) view;
    view = finder.findRequiredView(source, R.id.fragment_root, "field 'rootView'");
    target.rootView = (View) view;
    view = finder.findRequiredView(source, R.id.preview_layout, "field 'previewView'");
    target.previewView = (View) view;
    // The lookup and cast happen in one step; as with the others, a missing id fails in
    // findRequiredView with this field name and a wrong view type fails the cast.
    target.mButtonBack = (TextView) finder.findRequiredView(source, R.id.button_back, "field 'mButtonBack'");
    view = finder.findRequiredView(source, R.id.button_share, "field 'mButtonShare'");
    target.mButtonShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar_top, "field 'mToolbarTop'");
    target.mToolbarTop = (View) view;
  }

  public void reset(SceneTextPlayFragment target) {
    target.txtViewCaption = null;
    target.rootView = null;
    target.previewView = null;
    target.mButtonBack = null;
    target.mButtonShare = null;
    target.mToolbarTop = null;
  }
}
