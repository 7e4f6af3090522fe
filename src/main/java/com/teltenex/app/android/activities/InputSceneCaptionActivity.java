/*
 * Edits the caption of one scene passed in the launching Intent and saves it off the UI thread.
 * onCreate reads the serialized scene from extra_scene, fills the field, caps its length by scene
 * type and opens the keyboard. The save menu item calls saveData, which writes on a pool thread: a
 * scene with no id and zero event and story ids becomes a new text story, a scene with no id is
 * appended to its story, and one with a positive id is updated. Each path posts bus events and
 * sends a code to mHandler, which closes the screen or shows a failure toast.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.event.RefreshStorySceneEvent;
import com.teltenex.app.android.event.UpdateStoryScene;
import com.teltenex.app.android.event.UpdateStorySceneCaptionEvent;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.ThreadPoolUtil;
import com.teltenex.app.android.utils.ToastShow;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class InputSceneCaptionActivity extends BaseActivity {

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.input_scene_catption)
    EditText inputCaption;

    private Activity mContext;

    private EventScene mEventScene;

    @Override
    public String getPageName() {
        return "Activity_Input_Scene_Caption";
    }

    /**
     * Receives the save outcome from the pool thread: 0 shows a save-failed toast and keeps the
     * screen open, while 1 (update) and 2 (insert or new story) both hide the keyboard and finish.
     * It is created with the activity, so these run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    ToastShow.show(mContext, R.string.action_save_failed);
                    break;
                case 1:
                    hideInputMethodKeyboard();
                    mContext.finish();
                    break;
                case 2:
                    hideInputMethodKeyboard();
                    mContext.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_scene_caption);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mContext = this;

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(mContext.getString(R.string.title_edit_caption));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent().hasExtra("extra_scene")) {
            mEventScene = (EventScene) getIntent().getSerializableExtra("extra_scene");
            inputCaption.setText(mEventScene.getCaption());
            // Puts the cursor after the existing caption.
            inputCaption.setSelection(inputCaption.length());

            // text scenes (type 3) allow longer captions
            if (mEventScene.getType().intValue() == 3) {
                getSupportActionBar().setTitle(mContext.getString(R.string.title_edit_caption_scene));
                // Example: a type 3 scene accepts up to 140 characters and any other type up to
                // 80; setFilters replaces any filters already on the field.
                inputCaption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
            } else {
                inputCaption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            }

            showInputMethodKeyboard();
        } else {
            // finish() does not return early, so the toolbar listener below is still attached.
            finish();
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * override method
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    /**
     * Empty handler; EventBus 2 rejects registering a class with no onEvent methods, so this keeps
     * the register call in onCreate valid.
     */
    public void onEvent(UpdateStoryScene code) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Both the home item and the toolbar navigation close without saving.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                saveData(inputCaption.getText().toString());
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void saveData(String contents) {
        // Whitespace-only input counts as empty: "   " trims to length 0 and only shows the
        // caption_empty message. Otherwise the caption and update time are set on the UI thread
        // before the write is queued.
        if (contents.trim().length() <= 0) {
            CommonHelper.display(mContext, mContext.getResources().getString(R.string.caption_empty));
        } else {
            mEventScene.setCaption(contents);
            mEventScene.setUpateTime(System.currentTimeMillis());

            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (mEventScene.getId() == null && mEventScene.getEventId().longValue() == 0 && mEventScene.getStoryId().longValue() == 0) {
                        // No row id and zero event and story ids: a new text story is built from
                        // the caption, and its returned id is the one refreshed.
                        long storyId = StoryMovieController.gotoNewTextStoryPage(mEventScene.getCaption());

                        refreshStory(storyId);
                        mHandler.sendEmptyMessage(2);
                    } else {
                        if (mEventScene.getId() == null) {
                            // Example: a story holding 4 scenes gives count 5, so the new scene is
                            // stored with seqNo 5, after the existing ones.
                            int count = (int) ProviderUtils.getInstance().getEventSceneCountByStoryId(mEventScene.getStoryId()) + 1;
                            mEventScene.setSeqNo(count);
                            ProviderUtils.getInstance().addEventScene(mEventScene);

                            refreshStory(mEventScene.getStoryId());
                            mHandler.sendEmptyMessage(2);
                        } else if (mEventScene.getId() > 0) {
                            ProviderUtils.getInstance().updateEventScene(mEventScene);

                            refreshStory(mEventScene.getStoryId());
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // Ids of 0 or below reach here and report failure with code 0.
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Focus is taken first; the keyboard request then runs 200 ms later on a Timer thread, and the
     * timer cancels itself after its single run.
     */
    private void showInputMethodKeyboard() {
        inputCaption.setFocusable(true);
        inputCaption.setFocusableInTouchMode(true);
        inputCaption.requestFocus();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputCaption.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputCaption, 0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Uses the caption field's window token; mHandler calls this just before finishing.
     */
    private void hideInputMethodKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = inputCaption.getApplicationWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Posts the caption update with the scene and its new text, then a refresh for storyId. It
     * runs on the pool thread, so plain onEvent subscribers receive both events on that thread.
     */
    protected void refreshStory(long storyId) {
        UpdateStorySceneCaptionEvent eventCaptionUpdate = new UpdateStorySceneCaptionEvent();
        eventCaptionUpdate.setScene(mEventScene);
        eventCaptionUpdate.setText(mEventScene.getCaption());
        EventBus.getDefault().post(eventCaptionUpdate);

        RefreshStorySceneEvent event = new RefreshStorySceneEvent();
        event.setStoryId(storyId);
        EventBus.getDefault().post(event);
    }
}
