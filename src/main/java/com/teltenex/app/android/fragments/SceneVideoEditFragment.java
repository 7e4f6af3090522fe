/*
 * Shows one story scene for editing. It reads the EventScene passed in the fragment arguments and
 * loads its thumbnail, preferring a local file and falling back to the remote URL. It shows the
 * caption, or an input prompt when the caption is empty, and wires the action-bar buttons to the
 * crop, sound, option and delete flows. saveData stores the edited caption on a pool thread, then
 * sends message 1 to mHandler, which switches the view on the handler's thread. updateCaption
 * changes only the in-memory scene and the labels. showCaption replays the caption after a delay,
 * but only outside edit mode, and onDestroy clears those delayed posts.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ThreadPoolUtil;
import com.teltenex.app.android.utils.ToastShow;
import com.teltenex.app.android.views.custom_views.LobsterTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SceneVideoEditFragment extends BaseSceneFragment implements View.OnClickListener {

  @InjectView(R.id.item_scene_image)
  SimpleDraweeView simpleDraweeView;
  @InjectView(R.id.item_scene_catption)
  LobsterTextView txtViewCaption;
  @InjectView(R.id.play_status)
  ImageView mPlayStatus;
  @InjectView(R.id.tools_edit_scene)
  RelativeLayout toolsContainer;
  @InjectView(R.id.input_scene_catption)
  TextView inputContainer;

  @InjectView(R.id.action_bar_scene_edit_image)
  FrameLayout actionBarEdit;
  @InjectView(R.id.action_bar_scene_music)
  FrameLayout actionBarMusic;
  @InjectView(R.id.action_bar_scene_option)
  FrameLayout actionBarOption;
  @InjectView(R.id.action_bar_scene_delete)
  FrameLayout actionBarDelete;
  @InjectView(R.id.action_bar_scene_option_img)
  ImageView actionBarOptionImg;
  @InjectView(R.id.fragment_root)
  View rootView;
  @InjectView(R.id.audio_play_status) Button buttonAudioPlayer;
  /**
   * The scene's video source: the local resource path when it is not null, otherwise the remote
   * URL. It stays null when both are null.
   */
  private String mPath;
  private boolean mNeedResume;

  private Activity mActivity;
  private Context mContext;

  @Override
  public String getPageName() {
    return "fragment_scene_video_edit";
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_edit_video_scene, container, false);
    ButterKnife.inject(this, view);
    // Starts in edit mode, so backKeyPress does nothing and showCaption skips its replay until the
    // mode changes.
    mEditMode = true;

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mContext = getActivity().getApplicationContext();
    mActivity = getActivity();
    if (getArguments() != null) {
      // Callers must pass the scene under "extra_scene". Code after this block reads mScene
      // without checking it.
      mScene = (EventScene) getArguments().getSerializable("extra_scene");
      if (!StringUtils.isEmpty(mScene.getLocalResThumbUrl())) {
        simpleDraweeView.setImageURI(Uri.parse("file://" + mScene.getLocalResThumbUrl()));
      } else if (!StringUtils.isEmpty(mScene.getResThumbUrl())) {
        simpleDraweeView.setImageURI(Uri.parse(mScene.getResThumbUrl()));
      }

      // This checks only for null, not emptiness, so an empty local path still wins over the
      // remote URL.
      if (mScene.getLocalResUrl() != null) {
        mPath = mScene.getLocalResUrl();
      } else if (mScene.getResUrl() != null) {
        mPath = mScene.getResUrl();
      }
      txtViewCaption.setText(mScene.getCaption());

      // The prompt is the tap target while no caption exists. It hides once any caption text is
      // present.
      if (StringUtils.isEmpty(mScene.getCaption())) {
        inputContainer.setVisibility(View.VISIBLE);
      } else {
        inputContainer.setVisibility(View.GONE);
      }
    }
    actionBarEdit.setOnClickListener(mActionBarClickListener);
    actionBarMusic.setOnClickListener(mActionBarClickListener);
    actionBarOption.setOnClickListener(mActionBarClickListener);
    actionBarDelete.setOnClickListener(mActionBarClickListener);
    // The crop-image action is hidden here and again below, so it is not offered in this fragment.
    actionBarEdit.setVisibility(View.GONE);
    mPlayStatus.setOnClickListener(this);
    inputContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Both the prompt and the caption label open the caption editor, and only while they are
        // visible.
        if (inputContainer.getVisibility() == View.VISIBLE) {
          gotoCaptionInput(mScene);
        }
      }
    });
    txtViewCaption.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (txtViewCaption.getVisibility() == View.VISIBLE) {
          gotoCaptionInput(mScene);
        }
      }
    });

    if (StringUtils.isEmpty(mScene.getCaption())) {
      inputContainer.setVisibility(View.VISIBLE);
    } else {
      inputContainer.setVisibility(View.GONE);
    }
    txtViewCaption.setText(mScene.getCaption());
    actionBarEdit.setVisibility(View.GONE);
    // For an option scene only the icon is disabled; the option button keeps its click listener.
    if (isOptionScene()) {
      actionBarOptionImg.setEnabled(false);
    }
    // Set last, after every view has been bound and filled.
    mLoaded = true;
  }

  @Override public void backKeyPress() {
    // Back returns from view mode to edit mode; in edit mode it does nothing.
    if (!mEditMode) {
      showEditMode();
    }
  }

  View.OnClickListener mActionBarClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.action_bar_scene_edit_image:
          gotoCropImage();
          break;
        case R.id.action_bar_scene_music:
          gotoSoundRecorder();
          break;
        case R.id.action_bar_scene_option:
          gotoOptionManage();
          break;
        case R.id.action_bar_scene_delete:
          confirmDeleteStoryScene();
          break;
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops pending caption runnables from showCaption so they don't run after the fragment is
    // destroyed.
    myHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void notifyCropImage() {
  }

  @Override
  public void updateCaption(final String contents) {
    // Changes only the in-memory scene; nothing is written to the database here.
    mScene.setCaption(contents);
    // runOnUiThread lets callers use this from any thread; on the UI thread the runnable runs at
    // once.
    mActivity.runOnUiThread(new Runnable() {
      @Override public void run() {
        txtViewCaption.setText(contents);
        if (StringUtils.isEmpty(mScene.getCaption())) {
          inputContainer.setVisibility(View.VISIBLE);
        } else {
          inputContainer.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public void playVideo() {
  }

  @Override
  public void stopVideo() {
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    inflater.inflate(R.menu.preview_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home finishes the whole hosting activity, not just this fragment.
        mActivity.finish();
        break;
      case R.id.action_preview:
        showPreViewStory();
        break;
      case R.id.action_close:
        showEditMode();
        break;
      default:
        break;
    }
    // Returns true for every item, including unknown ids, so the selection is always treated as
    // handled here.
    return true;
  }

  @Override
  public void saveData(final String contents) {
    // Blank input such as "   " trims to length 0, shows a message and leaves the scene unchanged.
    if (contents.trim().length() <= 0) {
      CommonHelper.display(mContext, mContext.getResources().getString(R.string.caption_empty));
    } else {
      mScene.setCaption(contents);
      mScene.setUpateTime(System.currentTimeMillis());
      // The database update, local resource update and story refresh run in this order off the
      // main thread. The view switch waits for message 1, so it happens only after all three.
      ThreadPoolUtil.execute(new Runnable() {
        @Override public void run() {
          ProviderUtils.getInstance().updateEventScene(mScene);
          StoryMovieController.addLocalResEntityByScene(mScene);
          refreshStory();
          mHandler.sendEmptyMessage(1);
        }
      });
    }
  }

  @Override
  public void showViewMode() {
    super.showViewMode();
    // View mode also hides the editing tools.
    toolsContainer.setVisibility(View.GONE);
  }

  @Override
  public void showEditMode() {
    super.showEditMode();
  }

  // 0: save failed, 1: caption saved
  private Handler mHandler = new Handler(){
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Case 1 switches to view mode and reloads the label from the caption just saved in mScene.
      switch (msg.what) {
        case 0:
          ToastShow.show(mActivity, R.string.action_save_failed);
          break;
        case 1:
          showViewMode();
          txtViewCaption.setText(mScene.getCaption());
          break;
      }
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.play_status:
        // Tapping the play icon opens the story preview.
        showPreViewStory();
        break;
    }
  }

  /**
   * Kept apart from mHandler so that it holds only the delayed caption runnables, which onDestroy
   * clears.
   */
  Handler myHandler = new Handler();

  @Override public void showCaption(){
    // Outside edit mode, this stops any running text and blanks the label, then starts displayText
    // with the caption after 100 ms; the label stays blank for that gap.
    if (!mEditMode && txtViewCaption != null) {
      txtViewCaption.stopDisplayText();
      txtViewCaption.setText("");
      myHandler.postDelayed(new Runnable() {
        @Override public void run() {
          txtViewCaption.displayText(mScene.getCaption());
        }
      }, 100);
    }
  }
}
