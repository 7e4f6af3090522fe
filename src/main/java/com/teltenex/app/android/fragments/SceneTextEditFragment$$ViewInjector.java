/*
 * Binds each view of the edit fragment's layout to its matching field by resource id, and clears
 * those bindings again. inject runs when the fragment calls ButterKnife.inject with its inflated
 * view as source. reset sets every field back to null so the fragment keeps no view references.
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

public class SceneTextEditFragment$$ViewInjector implements ButterKnife.Injector<SceneTextEditFragment> {
  public void inject(ButterKnife.Finder finder, final SceneTextEditFragment target, Object source) {
    View view;
    // findRequiredView takes a field description that names the field in the error raised when the
    // layout lacks the id. Each cast must match the layout's view type, or a ClassCastException
    // follows.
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
    target.rootView = (View) view;
    target.buttonAudioPlayer = (Button) finder.findRequiredView(source, R.id.audio_play_status, "field 'buttonAudioPlayer'");
  }

  /**
   * reset must null exactly the fields that inject sets; a field handled in one but not the other
   * would either keep a stale view or never be bound.
   */
  public void reset(SceneTextEditFragment target) {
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
