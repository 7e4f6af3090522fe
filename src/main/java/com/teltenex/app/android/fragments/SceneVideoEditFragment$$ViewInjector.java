/*
 * Binds and unbinds the view fields of SceneVideoEditFragment. inject looks up each id in source
 * through the finder and casts the found view to the field's type; reset nulls the same fields.
 * findRequiredView throws when an id is missing, using the quoted field name in its message, and a
 * cast fails if the layout holds a different view type. Fields are handled in declaration order.
 * Any new @InjectView field in the fragment needs a line in both methods.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class SceneVideoEditFragment$$ViewInjector implements ButterKnife.Injector<SceneVideoEditFragment> {
  /**
   * source is the object passed to ButterKnife.inject; for this fragment that is the inflated
   * frag_edit_video_scene layout root.
   */
  public void inject(ButterKnife.Finder finder, final SceneVideoEditFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_scene_image, "field 'simpleDraweeView'");
    target.simpleDraweeView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_scene_catption, "field 'txtViewCaption'");
    target.txtViewCaption = (LobsterTextView) view;
    view = finder.findRequiredView(source, R.id.play_status, "field 'mPlayStatus'");
    target.mPlayStatus = (ImageView) view;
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
    // rootView is declared as a plain View, so it takes the found view without a cast.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.audio_play_status, "field 'buttonAudioPlayer'");
    target.buttonAudioPlayer = (Button) view;
  }

  /**
   * Afterwards the fragment holds no view references, and any later use of these fields sees null.
   */
  public void reset(SceneVideoEditFragment target) {
    target.simpleDraweeView = null;
    target.txtViewCaption = null;
    target.mPlayStatus = null;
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
