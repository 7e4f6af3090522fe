/*
 * Plays one story scene full screen. The scene comes from the arguments under "extra_scene", and
 * when it has a remote URL a Fresco hierarchy with a progress bar and center crop is installed.
 * The image itself is requested only when a PlayStorySceneEvent names this scene's story id and
 * sequence number. LobsterTextView types the caption out after a short delay, and
 * mIsPlayingCaption tracks whether that is underway. A tap on the root either stops a running
 * caption or moves on, to transition options or by posting NextStorySceneEvent. controllerListener
 * hides the loading indicator when the image request ends either way.
 */
package com.teltenex.app.android.fragments;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.blureffect.ImageUtils;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.NextStorySceneEvent;
import com.teltenex.app.android.event.PlayStorySceneEvent;
import com.teltenex.app.android.mvp.views.CommonView;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.views.ImageLoadingProgressBarDrawable;
import com.teltenex.app.android.views.custom_views.LobsterTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ScenePhotoPlayFragment extends BaseSceneFragment implements View.OnClickListener {

    @InjectView(R.id.item_scene_image)
    SimpleDraweeView simpleDraweeView;


    @InjectView(R.id.item_scene_catption)
    LobsterTextView txtViewCaption;

    @InjectView(R.id.fragment_root)
    View rootView;

    @InjectView(R.id.preview_layout)
    View previewView;


    @InjectView(R.id.item_scene_loading_image)
    ImageView mImageViewLoading;

    @InjectView(R.id.audio_play_status)
    Button buttonAudioPlayer;

    @InjectView(R.id.button_back)
    TextView mButtonBack;

    @InjectView(R.id.button_share)
    TextView mButtonShare;

    @InjectView(R.id.toolbar_top)
    View mToolbarTop;



    @Override
    public String getPageName() {
        return "fragment_scene_photo_play";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_play_photo_scene, container, false);
        ButterKnife.inject(this, v);
        // Play mode, not edit mode: the empty edit hooks below rely on this.
        mEditMode = false;
        mPlayMode = true;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            mScene = (EventScene) getArguments().getSerializable("extra_scene");

            // The hierarchy is installed only when a remote URL exists. A scene with only a local
            // file keeps the view's existing hierarchy. The 50 ms fade keeps the change from
            // placeholder to image short.
            if (!StringUtils.isEmpty(mScene.getResUrl())) {
                int whiteColor = getResources().getColor(R.color.white);
                int primaryColor = getResources().getColor(R.color.primary);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(50)
                        .setProgressBarImage(new ImageLoadingProgressBarDrawable(whiteColor, primaryColor), ScalingUtils.ScaleType.FIT_CENTER)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                simpleDraweeView.setHierarchy(hierarchy);


            }


        }
        // Hands the base class the commonView below, whose loading methods show and hide
        // mImageViewLoading.
        setCommonView(commonView);

        // All four click targets share this fragment's onClick, which branches on the view id.
        rootView.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        previewView.setOnClickListener(this);
        mLoaded = true;

    }




    public void onEvent(PlayStorySceneEvent event) {
        // Only the scene whose story id and sequence number both match starts playing. Its running
        // text is stopped first so showCaption begins from blank, and only then is the image
        // requested. Every other scene just stops typing, so only the current scene animates text.
        if (event.getStoryId() == mScene.getStoryId() && event.getSceneSeqNo() == mScene.getSeqNo()) {
            txtViewCaption.stopDisplayText();
            showCaption();
            preLoadImage();
        } else {
            myHandler.removeCallbacksAndMessages(null);
            txtViewCaption.stopDisplayText();

        }


    }

    /**
     * Loads the scene image, local file first, resized to the screen size.
     */
    private void preLoadImage() {
        // For example, a screen 1920 pixels tall gives a decode height of 1920 at full screen
        // width, whether or not the root is laid out yet.
        int height = ImageUtils.getScreenHeight(getActivity());
        int width = ImageUtils.getScreenWidth(getActivity());
        Uri uri = null;
        ImageRequest imageRequest = null;
        DraweeController controller = null;

        // A non-empty local path wins over the remote URL, as in the edit fragment. With neither
        // set, no controller is installed.
        if (!StringUtils.isEmpty(mScene.getLocalResUrl())) {
            uri = Uri.parse("file://" + mScene.getLocalResUrl());
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            // controllerListener is attached so that the end of this request hides the loading
            // indicator.
            controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(controllerListener)
                    .build();
            simpleDraweeView.setController(controller);
        } else if (!StringUtils.isEmpty(mScene.getResUrl())) {
            uri = Uri.parse(mScene.getResUrl());
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(controllerListener)
                    .build();
            simpleDraweeView.setController(controller);
        }


    }



    /**
     * Play mode accepts no edits, so the save, back, caption, video and crop hooks do nothing.
     */
    @Override
    public void saveData(final String contents) {

    }

    @Override
    public void backKeyPress() {

    }

    @Override
    public void updateCaption(final String contents) {
    }


    @Override
    public void playVideo() {
    }

    @Override
    public void stopVideo() {
    }


    @Override
    public void notifyCropImage() {
    }

    @Override
    public void showCaption() {
        // The flag is set before the delay, and only when there is a caption, so a tap in the 200
        // ms gap already counts as playing. Unlike the edit fragment, there is no mode check here.
        if (txtViewCaption != null) {
            txtViewCaption.setText("");
            if (!StringUtils.isEmpty(mScene.getCaption())) {
                mIsPlayingCaption = true;
            } else {
                mIsPlayingCaption = false;
            }
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtViewCaption.displayText(mScene.getCaption());
                }
            }, 200);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending caption runnable so it cannot reach txtViewCaption after destruction.
        myHandler.removeCallbacksAndMessages(null);
    }




    /**
     * Handler used only for the delayed caption display and cleared in onDestroy.
     */
    Handler myHandler = new Handler();


    /**
     * Only showLoading and hideLoading act, by toggling mImageViewLoading. The error and label
     * callbacks do nothing.
     */
    CommonView commonView = new CommonView() {

        @Override
        public void showError(String message) {


        }

        @Override
        public void showLoading() {

            mImageViewLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoadingLabel() {

        }

        @Override
        public void hideLoading() {
            mImageViewLoading.setVisibility(View.GONE);

        }

        @Override
        public void hideError() {

        }

        @Override
        public void hideActionLabel() {

        }

        @Override
        public Context getContext() {
            return mContext;
        }
    };

    /**
     * Only the final image with non-null info hides the indicator. Progressive intermediate images
     * leave it showing, because onIntermediateImageSet is not overridden. A failure hides it
     * unconditionally.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            if (imageInfo != null) {
                commonView.hideLoading();
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            commonView.hideLoading();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_layout:
                // Visibility flips before the animation starts, so the next tap sees the new state
                // even while the slide is running.
                if (mToolbarTop.getVisibility() == View.VISIBLE) {
                    mToolbarTop.setVisibility(View.GONE);
                    mToolbarTop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_off));
                } else {
                    mToolbarTop.setVisibility(View.VISIBLE);
                    mToolbarTop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_on));
                }


                break;
            case R.id.fragment_root:
                // The first tap while the caption is typing stops it. The next tap moves on. For
                // example, with mIsPlayingCaption true and isShowCaption true, the text stops and
                // the flag becomes false. The next tap sets it true again, then branches on
                // whether getTransitionDesc is empty.
                if (mIsPlayingCaption && txtViewCaption.isShowCaption()) {

                    txtViewCaption.stopDisplayText();
                    mIsPlayingCaption = false;
                } else {
                    mIsPlayingCaption = true;
                    if (!StringUtils.isEmpty(mScene.getTransitionDesc())) {
                        // mShowBranchSection records which path was taken: transition options for
                        // a scene with a description, or the next scene through EventBus
                        // otherwise.
                        mShowBranchSection = true;
                        showTransitionOptions();
                    } else {
                        mShowBranchSection = false;
                        NextStorySceneEvent event = new NextStorySceneEvent();
                        EventBus.getDefault().post(event);
                    }

                }

                break;
            case R.id.button_back:
                // The analytics event is sent before the action in both button branches.
                MobclickAgent.onEvent(mContext, "Fan_End");
                mActivity.onBackPressed();
                break;
            case R.id.button_share:
                MobclickAgent.onEvent(mContext, "Fan_Share");
                shareToSociailize();
                break;
        }
    }

}
