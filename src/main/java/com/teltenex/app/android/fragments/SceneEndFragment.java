/*
 * Shows the closing screen after a story plays, with replay, back, the story owner's name and
 * share targets. onActivityCreated reads the event id and story from the arguments. It then runs
 * initView, which registers the share buttons and fills in the owner label, and makes this
 * fragment the click listener of the injected views. Taps go to onClick, which copies a share
 * link, goes back through the listener, opens the owner's profile or posts a replay event on the
 * bus.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.event.PlayStorySceneEvent;
import com.teltenex.app.android.event.StoryPlayAgainEvent;
import com.teltenex.app.android.utils.CommonHelper;

import de.greenrobot.event.EventBus;

public class SceneEndFragment extends BaseSceneFragment implements View.OnClickListener {

    @InjectView(R.id.fan_play_again)
    TextView mButtonPlayAgain;
    @InjectView(R.id.fan_owner)
    TextView mTextViewFanOwner;
    @InjectView(R.id.button_back)
    TextView mButtonBack;

    private Activity mActivity;

    private Handler myHandler = new Handler();
    private EventStory mStory;
    private long eventId;
    @Override
    public String getPageName() {
        return "fragment_scene_end_play";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView reads mStory for the owner label, so the arguments are unpacked before it runs.
        if (getArguments() != null) {
            eventId = getArguments().getLong("extra_story_event_id");
            mStory = (EventStory) getArguments().getSerializable("extra_story");
        }

        mActivity = getActivity();
        mLoaded = true;

        initView();

        mButtonPlayAgain.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mTextViewFanOwner.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_play_end_layout,
                container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void saveData(String content) {

    }

    @Override
    public void backKeyPress() {

    }

    @Override
    public void updateCaption(String content) {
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

        // Drops any pending callbacks and messages on myHandler so none of them runs after the
        // fragment is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showCaption() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_copy_link:
                // The link is built from eventId; for example, id 42 gives a link ending in
                // /share/42.html, which is placed on the clipboard before a confirmation message
                // is shown.
                String shareUrl = "http://www.app.example/share/" + String.valueOf(eventId)+".html";
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                CommonHelper.display(mActivity, R.string.hint_already_copyto_clipboard);
                break;
            case R.id.button_back:
                mListener.backKeyPress();
                break;
            case R.id.fan_owner:
                Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
                // The story's uid goes through Long.valueOf, so the extra is a Long. The profile
                // is started from the host activity, and backKeyPress runs straight after the
                // launch.
                intentUserProfile.putExtra("extra_uid", Long.valueOf(mStory.getUid()));
                mActivity.startActivityForResult(intentUserProfile, 0);
                mListener.backKeyPress();
                break;
            case R.id.fan_play_again:
                // Replay is not done here; a StoryPlayAgainEvent is posted on the default bus for
                // whatever subscriber restarts the story.
                EventBus.getDefault().post(new StoryPlayAgainEvent());
                break;

        }
    }

    private void initView() {
        // The share buttons are found through getView, so this must run after onCreateView has
        // returned the inflated layout, as it does from onActivityCreated.
        getView().findViewById(R.id.wechat).setOnClickListener(this);
        getView().findViewById(R.id.wechat_circle).setOnClickListener(this);
        getView().findViewById(R.id.qq).setOnClickListener(this);
        getView().findViewById(R.id.qzone).setOnClickListener(this);
        getView().findViewById(R.id.sina).setOnClickListener(this);
        getView().findViewById(R.id.share_copy_link).setOnClickListener(this);

        // The label is a fixed prefix, a dot separator and the story's nickname.
        mTextViewFanOwner.setText("PO主" + " . " + mStory.getNickName());
    }

    public void onEvent(PlayStorySceneEvent event) {

    }

}
