/*
 * Binds the layout views of ScenePhotoPlayFragment to its package-private fields, and unbinds them
 * again. ButterKnife.inject(this, v) in onCreateView reaches inject here with the inflated view as
 * source. reset clears the same fields so the fragment stops holding views.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.LobsterTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ScenePhotoPlayFragment$$ViewInjector implements ButterKnife.Injector<ScenePhotoPlayFragment> {

  /**
   * findRequiredView fails with the quoted field description when an id is missing from
   * frag_play_photo_scene. item_scene_image must be a SimpleDraweeView here, because the fragment
   * sets Fresco hierarchies and controllers on it. rootView, previewView and mToolbarTop are plain
   * Views and need no cast.
   */
  public void inject(ButterKnife.Finder finder, ScenePhotoPlayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_scene_image, "field 'simpleDraweeView'");
    target.simpleDraweeView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_scene_catption, "field 'txtViewCaption'");
    target.txtViewCaption = (LobsterTextView) view;
    view = finder.findRequiredView(source, R.id.fragment_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.preview_layout, "field 'previewView'");
    target.previewView = view;
    view = finder.findRequiredView(source, R.id.item_scene_loading_image, "field 'mImageViewLoading'");
    target.mImageViewLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.audio_play_status, "field 'buttonAudioPlayer'");
    target.buttonAudioPlayer = (Button) view;
    view = finder.findRequiredView(source, R.id.button_back, "field 'mButtonBack'");
    target.mButtonBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_share, "field 'mButtonShare'");
    target.mButtonShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar_top, "field 'mToolbarTop'");
    target.mToolbarTop = view;
  }

  /**
   * Clears the same nine fields that inject sets. Both lists must change together.
   */
  public void reset(ScenePhotoPlayFragment target) {
    target.simpleDraweeView = null;
    target.txtViewCaption = null;
    target.rootView = null;
    target.previewView = null;
    target.mImageViewLoading = null;
    target.buttonAudioPlayer = null;
    target.mButtonBack = null;
    target.mButtonShare = null;
    target.mToolbarTop = null;
  }
}
