/*
 * Binds the layout views of ScenePhotoEditFragment to its package-private fields, and unbinds them
 * again. ButterKnife.inject(this, v) in the fragment reaches inject here, passing the inflated
 * view as source. reset sets every field back to null so the fragment stops holding views. The two
 * methods must cover the same field list.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.LobsterTextView;

public class ScenePhotoEditFragment$$ViewInjector implements ButterKnife.Injector<ScenePhotoEditFragment> {

  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is missing from the layout, so every id here must exist in frag_edit_photo_scene. Each cast
   * must match the view type in the layout or a ClassCastException is thrown. rootView needs no
   * cast because its field is a plain View.
   */
  public void inject(ButterKnife.Finder finder, ScenePhotoEditFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_scene_image, "field 'simpleDraweeView'");
    target.simpleDraweeView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_scene_catption, "field 'txtViewCaption'");
    target.txtViewCaption = (LobsterTextView) view;
    view = finder.findRequiredView(source, R.id.tools_edit_scene, "field 'toolsContainer'");
    target.toolsContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.input_scene_catption, "field 'inputContainer'");
    target.inputContainer = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_bar_scene_edit_image, "field 'actionBarEdit'");
    target.actionBarEdit = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.action_bar_scene_music, "field 'actionBarMusic'");
    target.actionBarMusic = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.action_bar_scene_option, "field 'actionBarOption'");
    target.actionBarOption = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.action_bar_scene_delete, "field 'actionBarDelete'");
    target.actionBarDelete = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.action_bar_scene_option_img, "field 'actionBarOptionImg'");
    target.actionBarOptionImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fragment_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.audio_play_status, "field 'buttonAudioPlayer'");
    target.buttonAudioPlayer = (Button) view;
  }

  /**
   * Clears the same eleven fields that inject sets. A field added to or removed from one method
   * must be changed in the other too.
   */
  public void reset(ScenePhotoEditFragment target) {
    target.simpleDraweeView = null;
    target.txtViewCaption = null;
    target.toolsContainer = null;
    target.inputContainer = null;
    target.actionBarEdit = null;
    target.actionBarMusic = null;
    target.actionBarOption = null;
    target.actionBarDelete = null;
    target.actionBarOptionImg = null;
    target.rootView = null;
    target.buttonAudioPlayer = null;
  }
}
