/*
 * The scene arrives as a serialized intent extra. StoryMovieController parses its transition
 * description into the option list that StoryOptionsAdapter shows. Editing happens in
 * AddStoryOptionsActivity, which receives the story id, the scene, the option (null for a new one)
 * and its sequence number. Updates arrive on EventBus as UpdateSceneTransDescEvent, which replaces
 * the scene and triggers a reparse. The bus registration therefore lasts from onCreate to
 * onDestroy.
 */
package com.teltenex.app.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.StoryOptionsAdapter;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.entity.StoryOptionEntity;
import com.teltenex.app.android.event.UpdateSceneTransDescEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the branch options of one story scene ("extra_scene", of story "extra_story_id"), parsed
 * from its transition description. The add action and a tap on an option open
 * AddStoryOptionsActivity; the saved scene comes back as UpdateSceneTransDescEvent and the list is
 * rebuilt from it.
 */
public class ManagerStoryOptionsActivity extends BaseActivity {

    /**
     * Replaced by each UpdateSceneTransDescEvent, so later edits start from the latest saved
     * description.
     */
    private EventScene mEventScene;
    private long mStoryId;
    /**
     * Shared with the adapter, so a refresh only refills it and notifies.
     */
    private List<StoryOptionEntity> mOptions = new ArrayList<>();
    private StoryOptionsAdapter mAdapter;

    @Override
    public String getPageName() {
        return "Activity_Manager_Story_Options";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_options);
        EventBus.getDefault().register(this);

        mEventScene = (EventScene) getIntent().getSerializableExtra("extra_scene");
        mStoryId = getIntent().getLongExtra("extra_story_id", 0L);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_edit_option);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list_options);
        mAdapter = new StoryOptionsAdapter(this, mOptions);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mOptions directly because the adapter was built on that same
                // list.
                StoryOptionEntity option = mOptions.get(position);
                gotoEditOption(option, option.getSeq());
            }
        });
        loadOptions();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadOptions() {
        String transDesc = mEventScene.getTransitionDesc();
        mOptions.clear();
        // A null description is passed to the parser as an empty string.
        mOptions.addAll(StoryMovieController.generateOptionEntityData(transDesc == null ? "" : transDesc));
        // The list was changed in place, so the adapter must be notified before it redraws.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null option adds a new one at the given sequence number.
     */
    private void gotoEditOption(StoryOptionEntity option, int seq) {
        Intent intent = new Intent(this, AddStoryOptionsActivity.class);
        intent.putExtra("extra_story_id", mStoryId);
        intent.putExtra("extra_scene", mEventScene);
        intent.putExtra("extra_trans_desc", option);
        intent.putExtra("extra_trans_seq", seq);
        // Within this class, this request code is used only for this launch; updates are picked up
        // from the bus event.
        startActivityForResult(intent, 7996);
    }

    public void onEvent(UpdateSceneTransDescEvent event) {
        mEventScene = event.getScene();
        loadOptions();
        // RESULT_OK marks that at least one option change was saved, for whoever opened this
        // screen.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is handled here as well as by the toolbar listener; both just finish.
                finish();
                return true;
            case R.id.action_add_menu:
                // A new option takes the next sequence after the current count; for example, with
                // three options it gets 4.
                gotoEditOption(null, mOptions.size() + 1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
