/*
 * Plays one story scene. It reads the EventScene from the fragment arguments and picks the video
 * path, preferring a non-empty local path over the remote URL. It reacts to taps on the root view
 * and to PlayStorySceneEvent. An event naming this scene's story id and sequence number replays
 * the caption; any other event stops it. A tap while the caption is still showing stops it;
 * otherwise the tap shows transition options when the scene has a transition description, or posts
 * NextStorySceneEvent to move on.
 */
package com.teltenex.app.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.NextStorySceneEvent;
import com.teltenex.app.android.event.PlayStorySceneEvent;
import com.teltenex.app.android.mvp.views.CommonView;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.views.custom_views.LobsterTextView;

import de.greenrobot.event.EventBus;

public class SceneVideoPlayFragment extends BaseSceneFragment implements View.OnClickListener {
  @InjectView(R.id.item_scene_catption)
  LobsterTextView txtViewCaption;
  @InjectView(R.id.loading)
  View mLoading;
  @InjectView(R.id.fragment_root)
  View rootView;
  @InjectView(R.id.audio_play_status)
  Button buttonAudioPlayer;
  private String mPath;
  private boolean mNeedResume;

  @Override
  public String getPageName() {
    return "fragment_scene_video_play";
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_play_video_scene, container, false);
    // Both mode flags are set before the views are bound; unlike the edit fragment, this one
    // starts outside edit mode.
    mEditMode = false;
    mPlayMode = true;
    ButterKnife.inject(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mContext = getActivity().getApplicationContext();
    mActivity = getActivity();
    if (getArguments() != null) {
      mScene = (EventScene) getArguments().getSerializable("extra_scene");

      // Uses isEmpty, so an empty local path falls back to the remote URL.
      if (!StringUtils.isEmpty(mScene.getLocalResUrl())) {
        mPath = mScene.getLocalResUrl();
      } else if (!StringUtils.isEmpty(mScene.getResUrl())) {
        mPath = mScene.getResUrl();
      }
    }
    // The whole root view is the tap target that drives both the caption stop and the scene
    // advance.
    rootView.setOnClickListener(this);
    mLoaded = true;
  }

  @Override public void saveData(String contents) {

  }

  @Override
  public void backKeyPress() {

  }

  @Override public void updateCaption(String contents) {

  }

  @Override
  public void notifyCropImage() {
  }

  @Override
  public void playVideo() {
  }

  @Override
  public void stopVideo() {
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    myHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fragment_root:
        // first tap stops a running caption, next one moves on
        if (mIsPlayingCaption && txtViewCaption.isShowCaption()) {
          txtViewCaption.stopDisplayText();
          mIsPlayingCaption = false;
        } else {
          mIsPlayingCaption = true;
          // A scene with a non-empty transition description shows its options and posts no
          // NextStorySceneEvent; a null or "" description takes the else branch and advances.
          if (!StringUtils.isEmpty(mScene.getTransitionDesc())) {
            mShowBranchSection = true;
            showTransitionOptions();
          } else {
            mShowBranchSection = false;
            stopVideo();
            NextStorySceneEvent event = new NextStorySceneEvent();
            EventBus.getDefault().post(event);
          }
        }
        break;
    }
  }

  public void onEvent(PlayStorySceneEvent event) {
    // A scene matches only if both story id and sequence number agree; a non-matching event stops
    // this fragment's caption and video.
    if (event.getStoryId() == mScene.getStoryId().longValue()
        && event.getSceneSeqNo() == mScene.getSeqNo().intValue()) {
      showCaption();
      playVideo();
    } else {
      myHandler.removeCallbacksAndMessages(null);
      txtViewCaption.stopDisplayText();
      stopVideo();
    }
  }

  /**
   * Holds the delayed caption runnables; onDestroy clears them.
   */
  Handler myHandler = new Handler();

  @Override
  public void showCaption(){
    // Guards against calls made before the views are bound or after reset has nulled them.
    if (txtViewCaption != null) {
      txtViewCaption.setText("");
      // The flag is true only when there is caption text, so for an empty caption the first tap on
      // the root skips the stop branch and advances at once.
      if (!StringUtils.isEmpty(mScene.getCaption())) {
        mIsPlayingCaption = true;
      } else {
        mIsPlayingCaption = false;
      }
      myHandler.postDelayed(new Runnable() {
        @Override public void run() {
          txtViewCaption.displayText(mScene.getCaption());
        }
      }, 100);
    }
  }

  /**
   * Only showLoading and hideLoading act, by toggling mLoading. getContext returns the application
   * context stored in onViewCreated, so it returns whatever mContext holds before then.
   */
  CommonView commonView = new CommonView() {
    @Override
    public void showLoading() {
      mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
      mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public Context getContext() {
      return mContext;
    }
  };
}
