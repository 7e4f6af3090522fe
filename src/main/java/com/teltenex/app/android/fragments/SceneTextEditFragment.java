/*
 * Edits and saves the caption of one text-only story scene. The scene arrives serialized under
 * "extra_scene". onViewCreated shows the scene and shows the tap-to-type prompt only while the
 * caption is empty. It also opens caption input at once for a scene that has no id yet. saveData
 * rejects blank text, stamps the scene, then on a pool thread starts a new text story, inserts the
 * scene or updates it. It reports the outcome through mHandler, whose message codes drive the UI
 * on the thread that built the fragment. showCaption replays the caption through myHandler, and
 * onDestroy discards any replays still pending.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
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

public class SceneTextEditFragment extends BaseSceneFragment {
    Activity mContenxt;
    @InjectView(R.id.item_scene_catption)
    LobsterTextView txtViewCaption;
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
    @InjectView(R.id.audio_play_status)
    Button buttonAudioPlayer;
    @InjectView(R.id.fragment_root)
    View rootView;

    // 0: save failed, 1: scene updated, 2: scene created and page closed
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A no-argument Handler is tied to the looper of the thread that creates the fragment.
            // These branches therefore touch views there, even though saveData's worker thread
            // sends the codes. Codes 1 and 2 both re-show the saved caption; only 2 also finishes
            // the activity.
            switch (msg.what) {
                case 0:
                    ToastShow.show(mActivity, R.string.action_save_failed);
                    break;
                case 1:
                    showViewMode();
                    txtViewCaption.setText(mScene.getCaption());
                    break;
                case 2:
                    showViewMode();
                    txtViewCaption.setText(mScene.getCaption());
                    mActivity.finish();
                    break;
            }
        }
    };

    @Override
    public String getPageName() {
        return "fragment_scene_text_edit";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment adds the returned view
        // itself. Injection must follow inflation so the @InjectView fields are set before
        // onViewCreated uses them, and the fragment starts in edit mode.
        View view = inflater.inflate(R.layout.frag_edit_text_scene, container, false);
        ButterKnife.inject(this, view);
        mEditMode = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // mScene is read straight after the cast, so callers must pass an EventScene under
            // "extra_scene". For example, a caption of "" shows the input prompt and "Hi" hides
            // it; the caption view gets the text either way.
            mScene = (EventScene) getArguments().getSerializable("extra_scene");
            if (StringUtils.isEmpty(mScene.getCaption())) {
                inputContainer.setVisibility(View.VISIBLE);
            } else {
                inputContainer.setVisibility(View.GONE);
            }
            txtViewCaption.setText(mScene.getCaption());
        }

        mContenxt = getActivity();

        actionBarEdit.setOnClickListener(mActionBarClickListener);
        actionBarMusic.setOnClickListener(mActionBarClickListener);
        actionBarOption.setOnClickListener(mActionBarClickListener);
        actionBarDelete.setOnClickListener(mActionBarClickListener);
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check means a tap opens caption input only while the tapped view
                // is shown; the same guard is used for the caption view below.
                if (inputContainer.getVisibility() == View.VISIBLE) {
                    gotoCaptionInput(mScene);
                }
            }
        });
        txtViewCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtViewCaption.getVisibility() == View.VISIBLE) {
                    gotoCaptionInput(mScene);
                }
            }
        });
        // A scene without an id has never been stored, since saveData inserts exactly those, so
        // the editor goes straight to caption input instead of waiting for a tap.
        if (mScene.getId() == null) {
            gotoCaptionInput(mScene);
        }

        actionBarEdit.setVisibility(View.GONE);
        actionBarOptionImg.setEnabled(false);
        actionBarEdit.setVisibility(View.GONE);

        mLoaded = true;
    }

    @Override
    public void saveData(final String contents) {
        // Whitespace-only text such as "   " trims to length 0 and is refused with a message
        // before the scene changes; contents must be non-null.
        if (contents.trim().length() <= 0) {
            CommonHelper.display(mContext, mContext.getResources().getString(R.string.caption_empty));
            return;
        }
        mScene.setCaption(contents);
        mScene.setUpateTime(System.currentTimeMillis());

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Branch order decides the outcome. An id of null with eventId 0 and storyId 0
                // belongs to nothing, so a new text story is started from the caption. An id of
                // null with, say, eventId 5 inserts the scene. An id of 7 updates it and keeps the
                // page open with code 1. Any id of 0 or less falls through to code 0, while both
                // null-id paths send 2 and close the page.
                if (mScene.getId() == null && mScene.getEventId() == 0 && mScene.getStoryId() == 0) {
                    StoryMovieController.gotoNewTextStoryPage(mScene.getCaption());
                    refreshStory();
                    mHandler.sendEmptyMessage(2);
                } else if (mScene.getId() == null) {
                    ProviderUtils.getInstance().addEventScene(mScene);
                    refreshStory();
                    mHandler.sendEmptyMessage(2);
                } else if (mScene.getId() > 0) {
                    ProviderUtils.getInstance().updateEventScene(mScene);
                    refreshStory();
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * One listener serves all four action-bar buttons and dispatches on the clicked view's id; the
     * edit-image button is hidden in onViewCreated, so its branch needs that button shown again.
     */
    View.OnClickListener mActionBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
                default:
                    break;
            }
        }
    };

    @Override
    public void backKeyPress() {
        // Back only switches from view mode to edit mode; when already editing, this method does
        // nothing.
        if (!mEditMode)
            showEditMode();

    }


    @Override
    public void updateCaption(final String contents) {
        // The new caption is stored on mScene but not persisted here, which is saveData's job. The
        // view updates go through runOnUiThread, so this can be called from any thread.
        mScene.setCaption(contents);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed caption replay posted by showCaption so it cannot run after the
        // fragment is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void notifyCropImage() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.preview_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, returns true, so each selection counts as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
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

        return true;
    }

    @Override
    public void showViewMode() {
        super.showViewMode();
    }

    @Override
    public void showEditMode() {
        super.showEditMode();
    }

    @Override
    public void playVideo() {

    }

    @Override
    public void stopVideo() {

    }

    Handler myHandler = new Handler();

    @Override
    public void showCaption() {
        // Replay happens only outside edit mode. Any running display is stopped and the text
        // cleared, then after 100 ms displayText shows the caption again, reading mScene when the
        // delay ends.
        if (!mEditMode) {
            if (null != txtViewCaption) {
                txtViewCaption.stopDisplayText();
                txtViewCaption.setText("");
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtViewCaption.displayText(mScene.getCaption());
                    }
                }, 100);
            }
        }
    }
}
