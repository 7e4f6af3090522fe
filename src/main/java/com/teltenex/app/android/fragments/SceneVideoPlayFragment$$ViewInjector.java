/*
 * Binds the four view fields of SceneVideoPlayFragment by id through the finder, casting where the
 * field type needs it, and reset nulls the same four. A field added to the fragment needs a line
 * in both methods.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.LobsterTextView;

public class SceneVideoPlayFragment$$ViewInjector implements ButterKnife.Injector<SceneVideoPlayFragment> {
  public void inject(ButterKnife.Finder finder, final SceneVideoPlayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_scene_catption, "field 'txtViewCaption'");
    target.txtViewCaption = (LobsterTextView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    // mLoading and rootView are plain View fields, so they take the found view uncast.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.fragment_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.audio_play_status, "field 'buttonAudioPlayer'");
    target.buttonAudioPlayer = (Button) view;
  }

  public void reset(SceneVideoPlayFragment target) {
    target.txtViewCaption = null;
    target.mLoading = null;
    target.rootView = null;
    target.buttonAudioPlayer = null;
  }
}
