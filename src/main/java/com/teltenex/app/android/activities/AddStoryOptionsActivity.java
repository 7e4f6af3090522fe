/*
 * Edits the title and target scene of one story option and writes it into the scene's transition
 * description. onCreate reads the story id, the option being edited (or none), the scene and a
 * sequence number from the intent extras, and registers with EventBus. Tapping the goto row opens
 * PickupStorySceneActivity, and a PickupStorySceneEvent delivered to onEvent sets the option's
 * scene id and picture. Saving builds the option record, stores the scene and the story's option
 * data through ProviderUtils, posts three update events and closes the screen.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.entity.StoryOptionEntity;
import com.teltenex.app.android.event.PickupStorySceneEvent;
import com.teltenex.app.android.event.ReSortStoryEvent;
import com.teltenex.app.android.event.UpdateSceneTransDescEvent;
import com.teltenex.app.android.event.UpdateStoryScene;
import com.teltenex.app.android.event.UpdateStorySceneTransDescEvent;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Edits one story option and appends it, as a '|'-led record, to the scene's transition
 * description; an option opened for editing replaces its own record instead.
 */
public class AddStoryOptionsActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.activity_movies_toolbar) Toolbar activityMoviesToolbar;
    @InjectView(R.id.edit_text_input)EditText editTextInput;
    @InjectView(R.id.imageview_option_goto) SimpleDraweeView imageviewOptionGoto;
    @InjectView(R.id.edit_option_goto) LinearLayout editOptionGoto;

    /**
     * Sequence number from the extras; it is written into the option again on every save, also
     * when editing.
     */
    private int mOptionbSequence;
    private Context mContext;
    private Long mStoryId;
    private StoryOptionEntity optionEntity;
    /**
     * True only when an option came in the extras; it decides whether saving replaces a record or
     * appends one.
     */
    private boolean mEditing;

    private EventScene mEventScene;
    private String mTransDesc;

    @Override
    public String getPageName() {
        return "Activity_Add_Story_Option";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_options);
        ButterKnife.inject(this);
        mContext = this;
        // Registration is required for the onEvent methods to receive posts; onDestroy unregisters
        // so a closed screen stops receiving them.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // Bundle getters return 0 for a missing story id or sequence, and the serializable extras
        // come back null when missing.
        mStoryId = bundle.getLong("extra_story_id");
        optionEntity = (StoryOptionEntity)bundle.getSerializable("extra_trans_desc");
        mEventScene = (EventScene)bundle.getSerializable("extra_scene");
        mOptionbSequence = bundle.getInt("extra_trans_seq");
        if(activityMoviesToolbar != null){
            setSupportActionBar(activityMoviesToolbar);
            getSupportActionBar().setTitle(mContext.getString(R.string.title_edit_option));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }




        if(optionEntity != null){
            editTextInput.setText(optionEntity.getTitle());
            mEditing = true;

        }else{
            // A new option gets only its sequence here; title, scene and picture are filled in
            // later.
            optionEntity = new StoryOptionEntity();
            optionEntity.setSeq(mOptionbSequence);
        }

        editOptionGoto.setOnClickListener(this);

        activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_option_goto:{
                Intent intent = new Intent(mContext, PickupStorySceneActivity.class);
                intent.putExtra("extra_story_id",mStoryId);
                intent.putExtra("extra_story_event_id",0l);
                intent.putExtra("extra_story_scene_id",mEventScene.getId());
                // Passes event id 0 and the current scene's id; a picked scene is applied in
                // onEvent(PickupStorySceneEvent).
                startActivityForResult(intent, 7996);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PickupStorySceneEvent event){
        // The scene id is always taken. The picture is taken only for type 1 with a local resource
        // file, or type 2 with a local thumbnail; any other case keeps the option's previous
        // picture.
        optionEntity.setSceneId(event.getmEvenScene().getId());
        if(!StringUtils.isEmpty(event.getmEvenScene().getLocalResUrl()) && event.getmEvenScene().getType() == 1){
            Uri uriRes = Uri.fromFile(new File(event.getmEvenScene().getLocalResUrl()));
            optionEntity.setImage(uriRes);
            imageviewOptionGoto.setImageURI(uriRes);
        }else if(!StringUtils.isEmpty(event.getmEvenScene().getLocalResThumbUrl()) && event.getmEvenScene().getType() == 2){
            Uri uriRes = Uri.fromFile(new File(event.getmEvenScene().getLocalResThumbUrl()));
            optionEntity.setImage(uriRes);
            imageviewOptionGoto.setImageURI(uriRes);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    public void onEvent(UpdateStoryScene code) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                break;
            }

            case R.id.action_save:{
                // An empty title shows an error and saves nothing, leaving the screen open.
                if(editTextInput.getText().length() >0){
                    optionEntity.setTitle(editTextInput.getText().toString());
                    optionEntity.setSeq(mOptionbSequence);
                    // Without a picture (a text scene was picked, or none) the image is stored
                    // as "null".
                    saveOptionData();
                }else{
                    CommonHelper.display(mContext,R.string.error_no_input_option_title);
                }
                break;
            }

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void saveOptionData(){
        // The record layout is |seq&title&sceneId&image. Example: sequence 2, title "Go|left",
        // scene 15 and no picture give "|2&Go left&15&null". Separators in the title become spaces
        // so it cannot split the record.
        StringBuffer buffer = new StringBuffer();
        buffer.append("|");
        //     0.插入序列号
        buffer.append(String.valueOf(optionEntity.getSeq()));
        buffer.append("&");
        //     1.选项标题
        buffer.append(optionEntity.getTitle().replace("|", " ").replace("&", " "));
        buffer.append("&");
        //     2sceneId跳转场景
        buffer.append(String.valueOf(optionEntity.getSceneId()));
        buffer.append("&");
        //     3.选项图片
        buffer.append(String.valueOf(optionEntity.getImage()));

        // A scene without a description is treated as empty, so the first record becomes the whole
        // description.
        mTransDesc = mEventScene.getTransitionDesc() == null?"":mEventScene.getTransitionDesc();

        if(mEditing){
            // An edited option replaces its own record, the seq-th one as the list parses them.
            mTransDesc = replaceOptionRecord(mTransDesc, optionEntity.getSeq(), String.valueOf(buffer));
        }else if(mTransDesc.length() >0){
            mTransDesc = mTransDesc + String.valueOf(buffer);

        }else{
            mTransDesc = String.valueOf(buffer);
        }

        mEventScene.setTransitionDesc(mTransDesc);

        // The scene is stored first. The story is then updated with option data generated from the
        // whole new description, not only this record.
        ProviderUtils.getInstance().updateEventScene(mEventScene);

        ProviderUtils.getInstance().updateEventSceneToEnd(mStoryId, StoryMovieController.generateOptionData(mTransDesc));

        // Three events follow: the changed scene, the story id for a description refresh, and the
        // scene's own story id for re-sorting. finish comes only after all are posted.
        UpdateSceneTransDescEvent updateStorySceneEvent = new UpdateSceneTransDescEvent();

        updateStorySceneEvent.setScene(mEventScene);

        EventBus.getDefault().post(updateStorySceneEvent);

        UpdateStorySceneTransDescEvent updateStorySceneTransDescEvent = new UpdateStorySceneTransDescEvent();

        updateStorySceneTransDescEvent.setmStoryId(mStoryId);

        EventBus.getDefault().post(updateStorySceneTransDescEvent);

        ReSortStoryEvent reSortStoryEvent = new ReSortStoryEvent(mEventScene.getStoryId());
        EventBus.getDefault().post(reSortStoryEvent);

        finish();
    }

    /**
     * Splitting with limit -1 keeps empty pieces, so joining restores every other separator
     * exactly. The leading '|' yields an empty first piece, and only pieces containing '&' are
     * counted, starting from 1. Example: "|1&A&3&null|2&B&4&null" with seq 2 swaps the second
     * record for the new one without its leading '|'. A seq of 0, or one above the record count,
     * matches nothing, and the record is appended instead.
     */
    private static String replaceOptionRecord(String transDesc, int seq, String record){
        String[] parts = transDesc.split("\\|", -1);
        int index = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].split("\\&").length > 1 && ++index == seq) {
                parts[i] = record.substring(1);
                return TextUtils.join("|", parts);
            }
        }
        return transDesc + record;
    }




}
