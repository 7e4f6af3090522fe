/*
 * Queries MediaStore once in onCreate, groups the images by folder and shows one list row per
 * folder. mBuckets and the list labels are built in the same order, so a row position indexes
 * mBuckets directly. The intent extras read in onCreate decide every later branch: mTotal chooses
 * between handing a folder to MultiPhotoSelectActivity and showing it in the grid here, and mType
 * and mForChat choose which event deliver posts. The camera path keeps its target file in
 * mPhotoFile across recreation and reads it back in onActivityResult. Registering on the EventBus
 * lets the multi-select screen's events close this one.
 */
package com.teltenex.app.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.GalleryAdapter;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.entity.CustomGallery;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupMultiPhotoSceneEvent;
import com.teltenex.app.android.event.PickupReplySingleImageEvent;
import com.teltenex.app.android.event.PickupSingleChangeImageEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.event.TakePhotoSingleImageEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the image picker: the device's photo folders, newest first. The result goes out on
 * the EventBus, never through onActivityResult:
 * - "total" above 1: a folder opens MultiPhotoSelectActivity (with "total", "extra_story_id" and
 *   "source"), whose PickupMultiPhotoEvent / PickupMultiPhotoSceneEvent also closes this screen;
 * - "total" 1: a folder shows its photos here, and one tap (or a camera shot) posts
 *   PickupSingleChangeImageEvent for "type" 7993, PickupReplySingleImageEvent (with "extra_talker"
 *   and "extra_story_event_id") or, for a camera shot, TakePhotoSingleImageEvent when opened from a
 *   chat, and PickupSingleImageEvent tagged with "source" otherwise.
 */
public class MultiPhotoBucketActivity extends BaseActivity {

    /**
     * "type" value of a change-image caller; deliver checks it before the chat and default cases.
     */
    private static final int TYPE_CHANGE_IMAGE = 7993;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 8000;

    private int mTotal;
    private long mStoryId;
    private String mSource;
    private int mType;
    /**
     * True whenever the caller put "extra_talker" in the intent, even with the value 0.
     */
    private boolean mForChat;
    private long mTalker;
    private String mEventId;

    private ListView mBucketList;
    private GridView mImageGrid;
    /**
     * One image list per folder, in the same order as the rows of mBucketList, so a row position
     * picks its folder here.
     */
    private List<ArrayList<CustomGallery>> mBuckets = new ArrayList<ArrayList<CustomGallery>>();
    /**
     * The folder currently in the grid, whose positions index it; null until a folder is opened.
     */
    private List<CustomGallery> mShownImages;
    /**
     * Target file of the camera shot, saved in onSaveInstanceState and restored in onCreate so
     * onActivityResult still finds it after the activity is recreated.
     */
    private File mPhotoFile;

    @Override
    public String getPageName() {
        return "Activity_Pickup_Photo_Bucket";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_bucket);
        // Registered for the whole life of the screen and unregistered in onDestroy; it receives
        // the multi-select events handled at the end of the class.
        EventBus.getDefault().register(this);

        // Without "total" the screen runs in multi-pick mode with a limit of 9.
        mTotal = getIntent().getIntExtra("total", 9);
        mStoryId = getIntent().getLongExtra("extra_story_id", 0);
        mSource = getIntent().getStringExtra("source");
        mType = getIntent().getIntExtra("type", 0);
        mForChat = getIntent().hasExtra("extra_talker");
        mTalker = getIntent().getLongExtra("extra_talker", 0);
        mEventId = getIntent().getStringExtra("extra_story_event_id");
        // Restores the pending shot's file when the activity was recreated while the camera app
        // was open.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo_file"));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView takePhoto = (TextView) findViewById(R.id.bucket_take_photo);
        takePhoto.setText(R.string.action_story_type_capture_photo);
        // The camera entry appears only for a single pick (total of 1 or less).
        takePhoto.setVisibility(mTotal > 1 ? View.GONE : View.VISIBLE);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        mImageGrid = (GridView) findViewById(R.id.bucket_image_grid);
        mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid gets an adapter only in openBucket, after mShownImages is set, so a tap
                // always finds the shown folder.
                deliver(mShownImages.get(position).imagePath, false);
            }
        });

        mBucketList = (ListView) findViewById(R.id.bucket_list);
        // loadBuckets fills mBuckets as it builds the labels, so the list listener below can index
        // it.
        mBucketList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loadBuckets()));
        mBucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBucket(mBuckets.get(position));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no shot was started.
        if (mPhotoFile != null) {
            outState.putString("photo_file", mPhotoFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Groups the device's images by folder into mBuckets and returns one label per folder, e.g.
     * "Camera (12)".
     */
    private List<String> loadBuckets() {
        // LinkedHashMap keeps first-seen order; with the cursor sorted newest first, folders come
        // out ordered by their newest image, and each folder's images stay newest first.
        Map<String, ArrayList<CustomGallery>> folders = new LinkedHashMap<String, ArrayList<CustomGallery>>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves the list empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection: 0 is the file path, 1 the folder name.
                    String folder = cursor.getString(1);
                    if (!folders.containsKey(folder)) {
                        folders.put(folder, new ArrayList<CustomGallery>());
                    }
                    CustomGallery image = new CustomGallery();
                    image.setImagePath(cursor.getString(0));
                    folders.get(folder).add(image);
                }
            } finally {
                // The cursor is closed in finally, even if reading a row throws.
                cursor.close();
            }
        }
        List<String> labels = new ArrayList<String>();
        for (Map.Entry<String, ArrayList<CustomGallery>> entry : folders.entrySet()) {
            // The label and the folder list are appended in the same pass, which keeps list
            // positions and mBuckets indexes aligned.
            labels.add(entry.getKey() + " (" + entry.getValue().size() + ")");
            mBuckets.add(entry.getValue());
        }
        return labels;
    }

    private void openBucket(ArrayList<CustomGallery> images) {
        if (mTotal > 1) {
            Intent intent = new Intent(this, MultiPhotoSelectActivity.class);
            intent.putExtra("imagelist", images);
            intent.putExtra("total", mTotal);
            intent.putExtra("extra_story_id", mStoryId);
            intent.putExtra("source", mSource);
            // This screen stays open underneath; it closes on the PickupMultiPhotoEvent or
            // PickupMultiPhotoSceneEvent that the selection screen posts.
            startActivity(intent);
        } else {
            // In single-pick mode the folder replaces the list inside this screen instead of
            // opening another one.
            mShownImages = images;
            GalleryAdapter adapter = new GalleryAdapter(getApplicationContext(), images, 1);
            adapter.setMultiplePick(false);
            mImageGrid.setAdapter(adapter);
            mBucketList.setVisibility(View.GONE);
            mImageGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back from a folder's photos returns to the folder list.
     */
    @Override
    public void onBackPressed() {
        // A visible grid means a folder is open, so back only returns to the folder list.
        if (mImageGrid.getVisibility() == View.VISIBLE) {
            mImageGrid.setVisibility(View.GONE);
            mBucketList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private void takePhoto() {
        mPhotoFile = Storage.createNewCacheImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to this file, so onActivityResult takes the path from
        // mPhotoFile rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot posts nothing and leaves the screen open.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            deliver(mPhotoFile.getPath(), true);
        }
    }

    private void deliver(String path, boolean fromCamera) {
        // The branch order matters: a change-image caller wins even when opened from a chat, and
        // inside a chat a camera shot posts a different event from a picked photo.
        if (mType == TYPE_CHANGE_IMAGE) {
            EventBus.getDefault().post(new PickupSingleChangeImageEvent(path));
        } else if (mForChat && fromCamera) {
            EventBus.getDefault().post(new TakePhotoSingleImageEvent(path));
        } else if (mForChat) {
            PickupReplySingleImageEvent event = new PickupReplySingleImageEvent(path);
            event.setTalker(mTalker);
            event.setEventId(mEventId);
            EventBus.getDefault().post(event);
        } else {
            PickupSingleImageEvent event = new PickupSingleImageEvent(path);
            event.setPickupSource(mSource);
            EventBus.getDefault().post(event);
        }
        // Every branch closes the picker once the event is posted.
        finish();
    }

    /**
     * The multi-select screen's result ends the whole picker, including this folder list.
     */
    public void onEvent(PickupMultiPhotoEvent event) {
        finish();
    }

    public void onEvent(PickupMultiPhotoSceneEvent event) {
        finish();
    }
}
