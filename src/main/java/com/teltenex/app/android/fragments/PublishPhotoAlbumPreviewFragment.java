/*
 * Shows a publish screen for a photo album built from local image paths. The screen has a blurred
 * background, a cover grid of up to four checked photos, and a four-column grid of all photos that
 * ends with an add tile. mAlbumPhotos is the source list; mAlbumCoverPhotos, mImgCoverUrls and the
 * cover adapter are rebuilt from it each time a check mark changes. EventBus delivers picked
 * photos and cover changes. Publishing runs on a worker thread and reports back through mHandler,
 * which posts a PhotoAlbumCoverEvent carrying the new story id.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.adapter.AlbumPhotoAdapter;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.PhotoAlbumSortAdapter;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.app.android.event.ChangePhotoAlbumCoverEvent;
import com.teltenex.app.android.event.PhotoAlbumCoverEvent;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupSingleChangeImageEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.views.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONObject;

/**
 * The host activity must implement OnFragmentAlbumPageInteractionListener or onAttach throws. The
 * fragment also serves as the UICallBackView for loading and error feedback, and handles clicks
 * from both grids and the three buttons.
 */
public class PublishPhotoAlbumPreviewFragment extends BaseFragment implements OnRecyclerViewItemClickListener, UICallBackView, View.OnClickListener {

    private Activity mActivity;
    /**
     * Adapter for the cover grid, bound to mAlbumCoverPhotos; it must be notified after every
     * createPhotoCoverAlbums call.
     */
    private AlbumPhotoAdapter albumPhotoCoverAdapter;
    private MaterialDialog loadingDialog;
    private UploaderManager uploadManager;

    @InjectView(R.id.bg_photo)
    ImageView bg_photo;
    @InjectView(R.id.image_send)
    Button imageViewSend;
    @InjectView(R.id.preview_item_list)
    ScrollGridView preview_item_list;
    @InjectView(R.id.image_back)
    ImageView imageViewBack;

    @InjectView(R.id.tips_preview_title)
    TextView tips_preview_title;
    @InjectView(R.id.btn_preview_done)
    TextView btn_preview_done;
    @InjectView(R.id.tips_preview_operation)
    TextView tips_preview_operation;
    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mRecycler;
    private FullyGridLayoutManager fullyGridLayoutManager;
    private PhotoAlbumSortAdapter mMoviesAdapter;
    @InjectView(R.id.container_public_photo)
    View container_public_photo;
    private List<AlbumPhotoEntity> mAlbumPhotos;

    /**
     * The paths are stored under "imgUrls" and read back in onActivityCreated, so they survive the
     * fragment being recreated from its arguments.
     */
    public static PublishPhotoAlbumPreviewFragment newInstance(ArrayList<String> imgUrls) {
        PublishPhotoAlbumPreviewFragment fragment = new PublishPhotoAlbumPreviewFragment();
        Bundle args = new Bundle();

        args.putStringArrayList("imgUrls", imgUrls);
        fragment.setArguments(args);
        return fragment;
    }

    public PublishPhotoAlbumPreviewFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // If no arguments were set, mImgUrls stays null and the loops below depend on it, so
        // newInstance is the expected way to create this fragment.
        if (getArguments() != null) {
            mImgUrls = getArguments().getStringArrayList("imgUrls");
        }

        mAlbumPhotos = new ArrayList<>();
        mAlbumCoverPhotos = new ArrayList<>();
        mImgCoverUrls = new ArrayList<String>();
        // Order matters here: the cover list is derived from mAlbumPhotos, so the full list must
        // be built first.
        createPhotoAlbums();
        createPhotoCoverAlbums();
        albumPhotoCoverAdapter = new AlbumPhotoAdapter(mActivity, mAlbumCoverPhotos);
        preview_item_list.setAdapter(albumPhotoCoverAdapter);
        preview_item_list.setOnItemClickListener(onPreViewItemClickListener);
        fullyGridLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        mRecycler.setLayoutManager(fullyGridLayoutManager);
        mMoviesAdapter = new PhotoAlbumSortAdapter(getActivity(), mRecycler, mAlbumPhotos);
        mMoviesAdapter.setmRecyclerClickListener(this);
        mMoviesAdapter.setmEditMode(false);
        mRecycler.setAdapter(mMoviesAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        // Built before any displayImage call below; RGB_565 with in-sample scaling keeps decoded
        // bitmaps small, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageViewSend.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        btn_preview_done.setOnClickListener(this);

        // Needs mMoviesAdapter and fullyGridLayoutManager, so it has to run after both are set
        // above; it also sets mode to 0.
        changeNormalStatus();
        uploadManager = new UploaderManager(mActivity.getContentResolver(), mActivity.getPackageName());
        uploadManager.setAccessAllDownloads(true);

        // The first path is both the initial cover and the background, and bgLoading blurs it once
        // it has loaded.
        if (mImgUrls.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + mImgUrls.get(0), bg_photo, options, bgLoading);
        }
    }

    /**
     * Each path becomes a type 0 entity whose id and seqNo equal its index, and only the first is
     * checked. A type 1 entity with a null path is appended as the add tile. For three paths this
     * gives photos 0, 1 and 2 (only 0 checked) plus an add tile with id 3, four items in all.
     */
    private void createPhotoAlbums() {
        mAlbumPhotos.clear();
        int index = 0;
        for (String url : mImgUrls) {
            AlbumPhotoEntity entity = new AlbumPhotoEntity();
            entity.setLocalUrl(url);
            entity.setType(0);
            entity.setId(index);
            entity.setSeqNo(index);
            if (index == 0) {
                entity.setChecked(true);
                // The first path also becomes the default cover image passed to the publish call.
                mImgCoverUrl = url;
            } else {
                entity.setChecked(false);
            }
            mAlbumPhotos.add(entity);
            index++;
        }
        //=========加上添加图片信息
        AlbumPhotoEntity entityAdd = new AlbumPhotoEntity();
        entityAdd.setLocalUrl(null);
        entityAdd.setType(1);
        entityAdd.setId(index);
        entityAdd.setSeqNo(index);
        entityAdd.setChecked(false);
        mAlbumPhotos.add(entityAdd);
    }

    private List<AlbumPhotoEntity> mAlbumCoverPhotos;
    private ArrayList<String> mImgCoverUrls;
    private String mImgCoverUrl;
    /**
     * Copies checked photos, in list order, into the cover list and records their paths, stopping
     * once four are taken. When fewer than four are taken, an add tile is appended with id equal
     * to that count. For example, two checked photos give two covers plus a tile with id 2, while
     * five checked photos give four covers and no tile.
     */
    private void createPhotoCoverAlbums() {
        mAlbumCoverPhotos.clear();
        mImgCoverUrls.clear();
        int index = 0;
        for (AlbumPhotoEntity entity : mAlbumPhotos) {

            boolean checked = entity.isChecked();
            // The non-short-circuit & still evaluates to true only when the entity is a photo and
            // is checked.
            if (entity.getType() == 0 & checked) {
                if(mImgCoverUrls.size() >= 4){
                    break;
                }else {
                    mAlbumCoverPhotos.add(entity);
                    mImgCoverUrls.add(entity.getLocalUrl());
                    index++;
                }
            }
        }
        if(mImgCoverUrls.size()<4){
            AlbumPhotoEntity entityAdd = new AlbumPhotoEntity();
            entityAdd.setLocalUrl(null);
            entityAdd.setType(1);
            entityAdd.setId(index);
            entityAdd.setSeqNo(index);
            entityAdd.setChecked(false);
            mAlbumCoverPhotos.add(entityAdd);
        }
    }


    /**
     * Opens the multi-photo picker with a limit of pageCounter photos. Its result comes back
     * through onEvent(PickupMultiPhotoEvent), where the source tag "production_photo_album_append"
     * selects this screen.
     */
    private void addPhotoIntoAlbum(int pageCounter) {
        Intent intentImage = new Intent(mActivity, MultiPhotoBucketActivity.class);
        intentImage.putExtra("total", pageCounter);
        intentImage.putExtra("extra_story_id", 0L);
        intentImage.putExtra("source", "production_photo_album_append");
        startActivityForResult(intentImage, 7998);
    }

    AdapterView.OnItemClickListener onPreViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the cover grid switches to edit mode only from normal mode; in edit mode the
            // tap is ignored.
            if (mode == 0)
                changePreviewStatus();
        }
    };

    /**
     * Adds picked paths that are not already in mImgUrls, so duplicates are skipped. Each new
     * photo is inserted just before the add tile, which stays last. For example, with four items
     * (three photos plus the tile), index starts at 4, the first new photo goes to position 3 and
     * the next to 4. New photos start unchecked, so the cover grid is unchanged.
     */
    public void onEvent(PickupMultiPhotoEvent pickupMultiPhotoEvent) {
        if (pickupMultiPhotoEvent.getPickupSource().equals("production_photo_album_append")) {
            int index = mAlbumPhotos.size();
            for (String url : pickupMultiPhotoEvent.getPhotos()) {
                if (!mImgUrls.contains(url)) {
                    mImgUrls.add(url);
                    AlbumPhotoEntity entity = new AlbumPhotoEntity();
                    entity.setLocalUrl(url);
                    entity.setType(0);
                    entity.setId(index);
                    entity.setSeqNo(index);
                    entity.setChecked(false);
                    mAlbumPhotos.add(index - 1, entity);
                    mMoviesAdapter.notifyItemInserted(index - 1);
                    index++;
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_photo_album, container, false);
        // Fills every @InjectView field through the generated injector; those fields stay null
        // until this runs.
        ButterKnife.inject(this, view);
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_publish_photo_event, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Paired with the unregister in onDestroy; while registered, the onEvent methods here
        // receive posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
        }
        // Returns true for every item, so no menu selection is passed on to other handlers.
        return true;
    }

    @Override
    public String getPageName() {
        return "Fragment_Publish_Photo";
    }

    private String mImgUrl;

    /**
     * Shows the chosen image as background without bgLoading, so no blur is applied to it.
     */
    public void onEvent(PickupSingleChangeImageEvent event) {
        mImgUrl = event.getImageUrlPath();
        if (mImgUrl != null) {
            ImageLoader.getInstance().displayImage("file://" + mImgUrl, bg_photo, options);
        }
    }

    /**
     * Changes the cover path sent on publish, and shows the new cover as the blurred background.
     */
    public void onEvent(ChangePhotoAlbumCoverEvent event) {
        mImgCoverUrl = event.getuImageUrl();
        ImageLoader.getInstance().displayImage("file://" + mImgCoverUrl, bg_photo, options, bgLoading);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentAlbumPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private OnFragmentAlbumPageInteractionListener mListener;


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending messages are dropped and the field is nulled, so a worker that finishes later
        // finds no handler and sends nothing.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (loadingDialog != null)
            loadingDialog = null;

        mActivity = null;
    }

    @Override
    public void showLoading() {
        // Reuses an existing dialog. hideLoading nulls the field, so the next call builds a fresh
        // one, while showError only dismisses it and leaves it for reuse.
        if (loadingDialog == null) {
            String strSavingTitle = mActivity.getString(R.string.progress_publishing_dialog);
            loadingDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(long localKey, String error) {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        CommonHelper.display(mActivity, error);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int progress, String progressDesc) {

    }

    @Override
    public void onCompleted(JSONObject data) {
        loadingDialog.dismiss();
    }

    @Override
    public Context getContext() {
        return mActivity.getApplicationContext();
    }

    private ArrayList<String> mImgUrls;
    private long mStoryId;

    /**
     * Shows the progress dialog, then creates the album off the main thread from the given paths,
     * the cover paths and the cover image. The story id returns as message 2 so that the UI work
     * happens on the handler's thread.
     */
    private void publishStoryProgress(final List<String> imgUrls) {
        showLoading();

        Thread backgroundRunner = new Thread(new Runnable() {
            @Override
            public void run() {
                // mStoryId is written from the worker thread here and written again by the handler
                // when message 2 arrives.
                mStoryId = StoryMovieController.createNewPhotoAlbums("", "", 0, imgUrls, mImgCoverUrls, mImgCoverUrl);

                Bundle bundleStory = new Bundle();
                bundleStory.putLong("extra_story_id", mStoryId);
                Message msgStory = new Message();
                msgStory.what = 2;
                msgStory.setData(bundleStory);
                // the handler is cleared once the fragment is destroyed
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msgStory);
                }
            }
        });

        backgroundRunner.start();
    }


    private boolean isLoading = false;

    private DisplayImageOptions options;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            // Paths are collected in the order the sort adapter reports, so that order becomes the
            // album order.
            case R.id.image_send:
                List<String> sortedImgUrls = new ArrayList<String>();
                for (AlbumPhotoEntity entity : mMoviesAdapter.getMovieList()) {
                    if (entity.getType() == 0) {
                        sortedImgUrls.add(entity.getLocalUrl());
                    }
                }
                publishStoryProgress(sortedImgUrls);
                break;
            // Leaves edit mode; the check marks set while editing are kept.
            case R.id.btn_preview_done:
                changeNormalStatus();
                break;
        }
    }

    /**
     * Message 2 carries the new story id in its data bundle. Message 0 also finishes the activity,
     * message 1 only hides loading, and message 10 shows loading.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = null;
            switch (msg.what) {
                case 0:
                    hideLoading();
                    mActivity.finish();
                    break;
                case 1:
                    hideLoading();
                    break;
                case 2:
                    hideLoading();
                    bundle = msg.getData();
                    mStoryId = bundle.getLong("extra_story_id");
                    // Other components learn the new album's id and cover path only through this
                    // event.
                    PhotoAlbumCoverEvent event = new PhotoAlbumCoverEvent();
                    event.setStoryId(mStoryId);
                    event.setImgCoverUrl(mImgCoverUrl);
                    EventBus.getDefault().post(event);
                    break;
                case 10:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /****
     * blurs the background once its image has finished loading
     */
    SimpleImageLoadingListener bgLoading = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Captures bg_photo's current content and writes the blurred result back into the same
            // view, asynchronously, with radius 25 after downsampling by 2.
            Blurry.with(mActivity)
                    .radius(25)
                    .sampling(2)
                    .async()
                    .capture(bg_photo)
                    .into(bg_photo);

        }
    };

    private int mode = 0;//0:普通模式，1：编辑模式。

    /**
     * Turns off edit mode in the grid and scrolls to the end so the add tile stays in view.
     */
    public void changeNormalStatus() {
        tips_preview_title.setVisibility(View.VISIBLE);
        btn_preview_done.setVisibility(View.GONE);
        tips_preview_operation.setVisibility(View.GONE);
        mMoviesAdapter.setmEditMode(false);
        mMoviesAdapter.notifyDataSetChanged();
        fullyGridLayoutManager.scrollToPositionWithOffset(mMoviesAdapter.getItemCount() - 1, 0);

        mode = 0;
    }

    /**
     * Turns on edit mode, which is required before onItemClick action 1 will change any check
     * mark.
     */
    public void changePreviewStatus() {
        tips_preview_title.setVisibility(View.GONE);
        btn_preview_done.setVisibility(View.VISIBLE);
        tips_preview_operation.setVisibility(View.VISIBLE);
        mMoviesAdapter.setmEditMode(true);
        mMoviesAdapter.notifyDataSetChanged();
        fullyGridLayoutManager.scrollToPositionWithOffset(mMoviesAdapter.getItemCount() - 1, 0);

        mode = 1;
    }

    /**
     * Returns true when the back press was used to leave edit mode, and false when the host should
     * handle it.
     */
    public boolean backKeyPress() {
        boolean processFlag = true;
        if (mode == 1) {
            changeNormalStatus();
        } else {
            processFlag = false;
        }
        return processFlag;
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        switch (action) {
            case 0:
                // The position indexes mAlbumPhotos directly, because that same list backs
                // mMoviesAdapter.
                AlbumPhotoEntity entity = mAlbumPhotos.get(position);
                if(entity.getType()==0) {
                    Intent intent = new Intent(mActivity, ImageViewPagerActivity.class);
                    // Passing the full path list with this position lines up because photos come
                    // before the add tile in mAlbumPhotos.
                    intent.putStringArrayListExtra("extra_image_list", mImgUrls);
                    intent.putExtra("position", position);
                    mActivity.startActivity(intent);
                }else {
                    // The add tile opens the picker with a limit of 9.
                    addPhotoIntoAlbum(9);
                }
                break;
            case 1:
                AlbumPhotoEntity mediaAlbumDetailEntity = mAlbumPhotos.get(position);
                if (mode == 1 && mediaAlbumDetailEntity.getType() == 0) {
                    // at most four photos can be checked as cover; a checked one can always be unchecked
                    if(mImgCoverUrls.size()<4) {
                        mediaAlbumDetailEntity.setChecked(!mediaAlbumDetailEntity.isChecked());
                    }else{
                        if(mediaAlbumDetailEntity.isChecked())
                            mediaAlbumDetailEntity.setChecked(!mediaAlbumDetailEntity.isChecked());
                    }
                    mMoviesAdapter.notifyItemChanged(position);
                    fullyGridLayoutManager.scrollToPositionWithOffset(mMoviesAdapter.getItemCount() - 1, 0);
                    // The cover list is rebuilt from the new check marks and the cover grid is
                    // redrawn, which keeps the size check above current for the next tap.
                    createPhotoCoverAlbums();
                    albumPhotoCoverAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
