/*
 * Plays one text scene read-only, typing its caption out through LobsterTextView. onEvent receives
 * PlayStorySceneEvent and starts the caption only when the event's story id and sequence number
 * match this scene; otherwise it stops the caption. A tap on the root either halts a caption still
 * being typed or moves on: to transition options when the scene has a transition description,
 * otherwise by posting NextStorySceneEvent. mIsPlayingCaption carries that state between
 * showCaption and taps. The preview area toggles the top toolbar, and the back and share buttons
 * log an analytics event before acting.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.NextStorySceneEvent;
import com.teltenex.app.android.event.PlayStorySceneEvent;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.views.custom_views.LobsterTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SceneTextPlayFragment extends BaseSceneFragment implements View.OnClickListener{
    private Activity mContenxt;
    @InjectView(R.id.item_scene_catption)
    LobsterTextView txtViewCaption;
    @InjectView(R.id.fragment_root)
    View rootView;
    @InjectView(R.id.preview_layout)
    View previewView;
    @InjectView(R.id.button_back)
    TextView mButtonBack;
    @InjectView(R.id.button_share)
    TextView mButtonShare;
    @InjectView(R.id.toolbar_top)
    View mToolbarTop;
    private int mCaptionDisplayCount;

    @Override
    public String getPageName() {
        return "fragment_scene_text_play";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read here, after onCreateView has already injected the views, so listeners
        // can be attached right away. The save and edit overrides below do nothing, so playback
        // leaves the scene unchanged.
        if (getArguments() != null) {
            mScene = (EventScene) getArguments().getSerializable("extra_scene");
        }
        mContenxt = getActivity();

        mLoaded = true;

        rootView.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        previewView.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_play_text_scene, container, false);
        ButterKnife.inject(this, view);

        mEditMode = false;
        mPlayMode = true;
        return view;
    }

    @Override
    public void saveData(final String contents) {

    }

    @Override
    public void backKeyPress() {

    }

    @Override
    public void updateCaption(String contents) {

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
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending delayed displayText from showCaption so it cannot touch the caption
        // view after destruction.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called through greenrobot EventBus, which delivers events to methods named onEvent. Both ids
     * must match: an event for story 3, seq 2 reaching the scene of story 3, seq 1 only stops this
     * caption.
     */
    public void onEvent(PlayStorySceneEvent event) {
        if ((event.getStoryId() == mScene.getStoryId())
                && (event.getSceneSeqNo() == mScene.getSeqNo())) {
            txtViewCaption.stopDisplayText();
            showCaption();
        }else{
            //取消cation播放
            myHandler.removeCallbacksAndMessages(null);
            txtViewCaption.stopDisplayText();
        }
    }

    private Handler myHandler = new Handler();

    @Override
    public void showCaption() {
        if (null != txtViewCaption) {
            txtViewCaption.setText("");
            // The flag is true only for a non-empty caption, so a root tap on an empty scene goes
            // straight to advancing.
            if (!StringUtils.isEmpty(mScene.getCaption()))
                mIsPlayingCaption = true;
            else
                mIsPlayingCaption = false;
            // After 200 ms the caption is typed out; mScene is read when the runnable fires, not
            // when it is posted.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtViewCaption.displayText(mScene.getCaption());
                }
            }, 200);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.preview_layout:
                // Visibility is set before the slide animation starts, so getVisibility on the
                // next tap reflects the toggled state.
                if (mToolbarTop.getVisibility() == View.VISIBLE) {
                    mToolbarTop.setVisibility(View.GONE);
                    mToolbarTop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_off));
                } else {
                    mToolbarTop.setVisibility(View.VISIBLE);
                    mToolbarTop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_on));
                }
                break;
            case R.id.fragment_root:
                // The first tap while the caption is still displaying stops it and clears the
                // flag. The next tap takes the else branch, sets the flag again and advances, for
                // example to the transition options when getTransitionDesc is non-empty.
                if (mIsPlayingCaption && txtViewCaption.isShowCaption()) {
                    txtViewCaption.stopDisplayText();
                    mIsPlayingCaption = false;
                } else {
                    mIsPlayingCaption = true;
                    if (!StringUtils.isEmpty(mScene.getTransitionDesc())) {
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
                MobclickAgent.onEvent(mContext, "Fan_End");
                mActivity.onBackPressed();
                break;
            case R.id.button_share:
                MobclickAgent.onEvent(mContext,"Fan_Share");
                shareToSociailize();
                break;
        }
    }
}
