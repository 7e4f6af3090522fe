/*
 * Shows one story scene in edit mode. The scene arrives serialized in the fragment arguments under
 * "extra_scene", its image and caption are drawn into the bound views, and the action bar routes
 * taps to cropping, sound recording, option management or deletion. Caption edits go through
 * saveData, which checks the text, stamps the scene, persists it on a worker thread and then posts
 * message 1 to mHandler so the switch to view mode happens on the main thread. notifyCropImage
 * also ends on mHandler, with message 3, to reload the image. In this class mScene is assigned
 * only in onViewCreated, and every other callback reads it.
 */
package com.teltenex.app.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.RefreshStorySceneEvent;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ThreadPoolUtil;
import com.teltenex.app.android.utils.ToastShow;
import com.teltenex.app.android.views.custom_views.LobsterTextView;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ScenePhotoEditFragment extends BaseSceneFragment {

    @InjectView(R.id.item_scene_image)
    ImageView simpleDraweeView;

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

    @InjectView(R.id.fragment_root)
    View rootView;

    @InjectView(R.id.audio_play_status)
    Button buttonAudioPlayer;

    /**
     * Main-thread dispatcher for work that finishes elsewhere: what 1 switches to view mode and
     * redraws the saved caption, 0 shows a save-failure toast, and 3 reloads the image and
     * announces the change. Other codes are ignored. The no-argument Handler binds to the looper
     * of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showViewMode();
                    txtViewCaption.setText(mScene.getCaption());
                    break;

                case 0:
                    ToastShow.show(mActivity, R.string.action_save_failed);
                    break;
                case 3: {
                    // Reads the local path again in preference to the remote URL, because
                    // notifyCropImage may just have pointed mScene at a new cache file.
                    if (mScene.getLocalResUrl() != null && mScene.getLocalResUrl().length() > 0) {
                        Uri uri = Uri.parse("file://" + mScene.getLocalResUrl());
                        simpleDraweeView.setImageURI(uri);
                    } else if (mScene.getResUrl() != null) {
                        loadImage(simpleDraweeView, mScene.getResUrl());
                    }
                    // Posted as built by its no-argument constructor, so the event only signals
                    // that a scene changed.
                    RefreshStorySceneEvent event = new RefreshStorySceneEvent();
                    EventBus.getDefault().post(event);

                }
                break;
            }
        }
    };


    @Override
    public String getPageName() {
        return "fragment_scene_photo_edit";
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_edit_photo_scene, container, false);
        // Fields must be bound here, before onViewCreated reads any of them.
        ButterKnife.inject(this, v);
        // This fragment starts in edit mode; backKeyPress and showCaption both test this flag.
        mEditMode = true;

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The arguments must hold a serialized EventScene under this key, because every later
            // step reads mScene.
            mScene = (EventScene) getArguments().getSerializable("extra_scene");

            if (mScene.getLocalResUrl() != null && mScene.getLocalResUrl().length() > 0) {
                loadImage(simpleDraweeView, "file://" + mScene.getLocalResUrl());

            } else if (mScene.getResUrl() != null) {
                loadImage(simpleDraweeView, mScene.getResUrl());

            }
            txtViewCaption.setText(mScene.getCaption());
            // The prompt view is shown only when the caption is empty. A scene without a caption
            // invites input, and one with a caption shows just its text.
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
        // Both the prompt and the caption text open the same caption input for mScene.
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        if (isOptionScene()) {
            actionBarOptionImg.setEnabled(false);
        }
        // Set last, after the scene is read and every listener is attached.
        mLoaded = true;

    }

    @Override
    public void saveData(final String contents) {
        // Empty or whitespace-only text is rejected with a message and nothing is saved. For
        // example, "  " trims to length 0. Otherwise the caption and update time are set on mScene
        // in the calling thread before the worker starts.
        if (contents.trim().length() <= 0) {
            CommonHelper.display(mContext, mContext.getResources().getString(R.string.caption_empty));
        } else {
            mScene.setCaption(contents);
            mScene.setUpateTime(System.currentTimeMillis());

            // The database update, the local resource step and the story refresh run off the main
            // thread in that order. Only after all three does message 1 reach mHandler, so the
            // view switches with the caption already persisted.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {

                    ProviderUtils.getInstance().updateEventScene(mScene);

                    StoryMovieController.addLocalResEntityByScene(mScene);
                    refreshStory();
                    mHandler.sendEmptyMessage(1);


                }
            });


        }
    }

    @Override
    public void backKeyPress() {
        // Back acts only in view mode, returning to edit mode. In edit mode it does nothing here.
        if (!mEditMode) {
            showEditMode();
        }
    }

    @Override
    public void updateCaption(final String contents) {
        // The model changes at once on the calling thread, and the views change on the UI thread,
        // so this may be called from any thread. Unlike saveData, nothing is persisted.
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

    /**
     * A photo scene has no video, so both video hooks are no-ops.
     */
    @Override
    public void playVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void notifyCropImage() {
        // Only when a local file exists does the scene move to a fresh cache file. The provider is
        // handed the new path while mScene still holds the old one, and the model is updated
        // after. Without a local file, only the reload in message 3 happens.
        if (mScene.getLocalResUrl() != null && mScene.getLocalResUrl().length() > 0) {
            File newPathFile = Storage.createNewCacheImageFile();

            ProviderUtils.getInstance().refreshLocalResUrl(mScene, newPathFile.getPath());
            mScene.setLocalResUrl(newPathFile.getPath());

        }

        mHandler.sendEmptyMessage(3);

    }

    @Override
    public void showCaption() {
        // Only in view mode: the text is cleared at once, and after 100 ms LobsterTextView
        // displays the caption. The delay runs on myHandler so that onDestroy can cancel it.
        if (!mEditMode && txtViewCaption != null) {
            txtViewCaption.setText("");
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtViewCaption.displayText(mScene.getCaption());
                }
            }, 100);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.preview_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending caption runnable so it cannot touch the view after destruction.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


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

        }
        // Returns true for every item, so even unmatched items are consumed here.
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

    /**
     * One listener serves all four action bar buttons and branches on the clicked view's id.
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

            }
        }
    };
    /**
     * Handler used only for delayed caption display and cleared in onDestroy.
     */
    Handler myHandler = new Handler();


}
