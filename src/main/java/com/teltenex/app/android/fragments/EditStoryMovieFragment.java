/*
 * Shows the scenes of one story as a three-column editable grid and keeps that grid in step with
 * work posted over EventBus. A StoryLoader with id 0, built from the current event and story ids,
 * feeds onLoadFinished. That method fills the adapter, loads the story cover behind a brightened,
 * blurred copy and reports the story id and scene count to the host activity. The event handlers
 * add placeholder scenes at once, run photo imports on a background thread and post Handler
 * messages back, so the main thread can show the saving label and restart the loader. The host
 * must implement OnFragmentInteractionListener, which receives touches, clicks and load results.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.DraftStoryActivity;
import com.teltenex.app.android.activities.EditStorySceneActivity;
import com.teltenex.app.android.adapter.EventStorySceneSortAdapter;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.blureffect.FastBlurHelper;
import com.teltenex.app.android.blureffect.TopCenterImageView;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.AddStoryScene;
import com.teltenex.app.android.event.AddVideoSceneDataEvent;
import com.teltenex.app.android.event.AddVideoSceneEvent;
import com.teltenex.app.android.event.AddVideoStoryDataEvent;
import com.teltenex.app.android.event.AddVideoStoryEvent;
import com.teltenex.app.android.event.PickupMultiPhotoSceneDataEvent;
import com.teltenex.app.android.event.PickupMultiPhotoSceneEvent;
import com.teltenex.app.android.event.RefreshStorySceneEvent;
import com.teltenex.app.android.event.ReSortStoryScenesEvent;
import com.teltenex.app.android.event.UpdateStoryScene;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.mvp.views.MovieStorySceneView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditStoryMovieFragment extends BaseFragment implements RecyclerViewClickListener, MovieStorySceneView,
        LoaderManager.LoaderCallbacks<StoryEntity> {

    // /////////////////////////////////////////////////////////////////////////
    // 2.UI控件和变量
    // /////////////////////////////////////////////////////////////////////////
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onActivityCreated and cleared in onDestroy. The Handler checks it for null so it does
     * nothing once the fragment is destroyed.
     */
    private Activity mContext;
    /**
     * The same list instance is handed to the adapter in onViewCreated, and onClick and
     * addPreScenes read it by position and size.
     */
    private List<EventScene> mMovieSceneList = new ArrayList<>();
    private EventStorySceneSortAdapter mMoviesAdapter;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mRecycler;
    @InjectView(R.id.blurred_image)
    TopCenterImageView mBlurredImage;
    @InjectView(R.id.view_root)
    View viewRoot;
    @InjectView(R.id.tips_goto_draft)
    View viewGotoDraft;
    /**
     * Both ids are passed into every new StoryLoader. mStoryId may start at 0 and is filled in
     * later from the listener, from events or from Handler messages.
     */
    private long mEventId, mStoryId;
    /**
     * When this equals "pickup", tapping a scene hands it to the host instead of opening the scene
     * editor.
     */
    private String mShowMode;
    private StoryEntity mStoryEntity;
    private DisplayImageOptions options;
    /**
     * Set just before the loader is restarted and cleared in onLoadFinished. While it is true, the
     * next result goes through addMovies instead of being appended.
     */
    private boolean mIsForceLoad;

    /**
     * Packs the three values into the fragment's arguments under the keys that onActivityCreated
     * reads back.
     */
    public static EditStoryMovieFragment newInstance(long eventId, long storyId, String showMode) {
        EditStoryMovieFragment fragment = new EditStoryMovieFragment();
        Bundle args = new Bundle();
        args.putLong("extra_story_event_id", eventId);
        args.putLong("extra_story_id", storyId);
        args.putString("extra_story_scene_mode", showMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_edit_story_scene";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read here rather than in onCreateView, because onCreateLoader reads
        // mEventId and mStoryId. They must be set before initLoader runs.
        mContext = getActivity();
        // 获取Arguments数据
        if (getArguments() != null) {
            mEventId = getArguments().getLong("extra_story_event_id");
            mShowMode = getArguments().getString("extra_story_scene_mode");
            mStoryId = getArguments().getLong("extra_story_id");
        }
        // Loader id 0 is used throughout. forceLoad and the UpdateStoryScene handler restart this
        // same loader.
        getLoaderManager().initLoader(0, null, this);
        showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_scene_grids, container, false);
        ButterKnife.inject(this, view);
        // Subscribes to EventBus so the onEvent methods start receiving events. onDestroy
        // unsubscribes.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Uses a grid of three columns. Items fill left to right, so a scene at position 4 appears
        // in row 2, column 2.
        mRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
        mRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tells the host about any touch on the grid. Returning false leaves the event
                // unconsumed, so scrolling and item clicks still work.
                mListener.onFragmentInteraction(Uri.EMPTY);
                return false;
            }
        });

        viewGotoDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the draft list and finishes the host activity. This tip is shown only when
                // the load finds no story.
                Intent intentDraft = new Intent(mContext, DraftStoryActivity.class);
                mContext.startActivity(intentDraft);
                mContext.finish();
            }
        });
        // From here on the adapter and mMovieSceneList refer to the same list. The adapter is put
        // into edit mode, and this fragment receives its item clicks.
        mMoviesAdapter = new EventStorySceneSortAdapter(getActivity(), mRecycler, mMovieSceneList);
        mMoviesAdapter.setRecyclerListListener(this);
        mMoviesAdapter.setmEditMode(true);
        mRecycler.setAdapter(mMoviesAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());


        // Like the grid listener: it reports touches on the root view to the host without
        // consuming them.
        viewRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mListener.onFragmentInteraction(Uri.EMPTY);
                return false;
            }
        });
    }

    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
        // Builds the loader from the current field values. Because of this, a restartLoader after
        // mStoryId changes loads the new story.
        return new StoryLoader(mContext, mEventId, mStoryId, true);
    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
        // ///////////////////////////////////////////////////////////////////////////////////////////
        // 5.显示加载的场景列表
        // ///////////////////////////////////////////////////////////////////////////////////////////
        if (data == null || data.getStory() == null || data.getEventSceneList() == null) {
            // Any missing part of the result counts as "no story": the draft tip is shown and the
            // menu is hidden.
            viewGotoDraft.setVisibility(View.VISIBLE);
            setMenuVisibility(false);
        } else {
            // Normal loads add to a grid that already has items. A forced load, or a first load
            // into an empty grid, goes through addMovies instead.
            if (mMoviesAdapter.getItemCount() > 0 && !mIsForceLoad) {
                mMoviesAdapter.appendMovies(data.getEventSceneList());
            } else {
                mMoviesAdapter.addMovies(data.getEventSceneList());
            }
            if (mIsForceLoad) mIsForceLoad = false;
            mStoryEntity = data;

            // Picks the cover source in order: a local file path, then a remote URL, then none. If
            // the local path is set but the file is missing, nothing is loaded and no blur is
            // applied.
            if (!StringUtils.isEmpty(mStoryEntity.getStory().getLocalCoverUrl())) {
                File localFile = new File(mStoryEntity.getStory().getLocalCoverUrl());
                if (localFile.exists()) {
                    ImageLoader.getInstance().displayImage("file://" + mStoryEntity.getStory().getLocalCoverUrl(), mBlurredImage, options, bgImageLoading);
                }

            } else if (!StringUtils.isEmpty(mStoryEntity.getStory().getCoverUrl())) {
                ImageLoader.getInstance().displayImage(mStoryEntity.getStory().getCoverUrl(), mBlurredImage, options, bgImageLoading);
            } else {
                // With no cover, the blur is built from whatever the image view already shows.
                applyBlur();
            }
            // The menu is offered only when the story has at least one scene.
            if (data.getEventSceneList().size() > 0) {
                setMenuVisibility(true);
            } else {
                setMenuVisibility(false);
            }

            // Reports the story id and the adapter's item count to the host, for example story 12
            // with 5 scenes. This happens after the adapter was updated, so the count includes the
            // new result.
            Bundle bundle = new Bundle();
            bundle.putLong("extra_story_id", mStoryId);
            bundle.putInt("extra_story_scene_count", mMoviesAdapter.getItemCount());
            mListener.onFragmentInteraction(bundle);
            viewGotoDraft.setVisibility(View.GONE);
        }

        // Runs on both branches, so the progress bar and any saving snackbar go away even when no
        // story was found.
        hideLoading();
        hideActionLabel();

    }

    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {
    }

    /**
     * Reloads the story and routes the result through addMovies. If no story id is known yet, the
     * host is asked for one before the loader is rebuilt.
     */
    private void forceLoad() {
        mIsForceLoad = true;
        if (mStoryId == 0) {
            mStoryId = mListener.getStoryId();
        }
        getLoaderManager().restartLoader(0, null, this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // 9.更新模块
    //////////////////////////////////////////////////////////////////////////////////////////
    public void onEvent(AddStoryScene event) {
        showLoadingLabel();
        forceLoad();
    }


    /**
     * Adopts the posted story's id before reloading, so the new loader reads that story.
     */
    public void onEvent(EventStory event) {
        mStoryId = event.getId();
        showLoadingLabel();
        forceLoad();
    }

    // ////////////////////////////////////////////////////////////////////////////
    // 12.相册选择事件
    // ////////////////////////////////////////////////////////////////////////////
    public void onEvent(PickupMultiPhotoSceneEvent event) {
        // Puts one placeholder per picked photo into the grid right away. The event is then posted
        // again as a data event, so the import runs in onEventBackgroundThread away from the main
        // thread.
        addPreScenes(event.getPhotos().size());
        PickupMultiPhotoSceneDataEvent dataEvent = new PickupMultiPhotoSceneDataEvent();
        dataEvent.setPhotos(event.getPhotos());
        dataEvent.setStoryId(event.getStoryId());
        EventBus.getDefault().post(dataEvent);

    }

    /**
     * EventBus calls this on a background thread. Anything that touches views is sent as a message
     * to mHandler instead: 10 shows the saving label, 1 reloads, and 2 carries a new story id.
     */
    public void onEventBackgroundThread(PickupMultiPhotoSceneDataEvent event) {
        mHandler.sendEmptyMessage(10);
        Message msgStory;
        // A positive story id means the photos are added as scenes of that story. Otherwise a new
        // story is created from them, and its id is passed to the main thread in the message
        // bundle.
        if (event.getStoryId() > 0) {
            StoryMovieController.gotoNewPhotoStoryScenePage(event.getStoryId(), event.getPhotos());
            mHandler.sendEmptyMessage(1);
        } else {
            mStoryId = StoryMovieController.gotoNewPhotoStoryPage(event.getPhotos());
            Bundle bundleStory = new Bundle();
            bundleStory.putLong("extra_story_id", mStoryId);
            msgStory = mHandler.obtainMessage(2, bundleStory);
            // the handler reads the story id from the message data
            msgStory.setData(bundleStory);
            mHandler.sendMessage(msgStory);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // 13.视频选择事件
    // ////////////////////////////////////////////////////////////////////////////
    public void onEvent(AddVideoSceneEvent event) {
        // A single video adds one placeholder scene at once.
        addPreScenes(1);
    }

    /**
     * Only shows the saving label on the main thread.
     */
    public void onEventBackgroundThread(final AddVideoSceneDataEvent event) {
        mHandler.sendEmptyMessage(10);

    }


    /**
     * Like AddVideoSceneEvent, this adds one placeholder scene.
     */
    public void onEvent(AddVideoStoryEvent event) {
        addPreScenes(1);
    }

    /**
     * Only shows the saving label on the main thread.
     */
    public void onEventBackgroundThread(final AddVideoStoryDataEvent event) {
        mHandler.sendEmptyMessage(10);

    }


    /**
     * A drag in the grid changed the order of the scenes: their new sequence numbers are stored.
     */
    public void onEvent(ReSortStoryScenesEvent event) {
        ProviderUtils.getInstance().updateEventSceneSeq(event.getEventSceneList());
    }

    public void onEvent(UpdateStoryScene code) {
        // Reloads without asking the host for a story id, unlike forceLoad.
        mIsForceLoad = true;
        getLoaderManager().restartLoader(0, null, this);
    }


    public void onEvent(RefreshStorySceneEvent event) {
        // Takes the event's story id only when this fragment has none yet and the event carries a
        // positive one.
        if (mStoryId == 0 && event.getStoryId() > 0) {
            mStoryId = event.getStoryId();
        }
        forceLoad();
    }


    // ////////////////////////////////////////////////////////////////////////////
    // 14.消息刷新
    // ////////////////////////////////////////////////////////////////////////////
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy, mContext is null, so any message still on its way is ignored.
            if (mContext == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    CommonHelper.display(mContext, R.string.error_publish_story);
                    break;
                case 1:
                    forceLoad();
                    break;
                // Stores the new story id from the bundle, passes the same bundle to the host,
                // then reloads that story.
                case 2:
                    Bundle data = msg.getData();
                    if (data.containsKey("extra_story_id")) {
                        mStoryId = data.getLong("extra_story_id");
                    }
                    mListener.onFragmentInteraction(data);
                    forceLoad();
                    break;
                // Adds placeholder scenes just like addPreScenes, with the count read from the
                // "extra_story_scene_count" key.
                case 3:
                    Bundle bundleAddScene = msg.getData();
                    if (bundleAddScene.containsKey("extra_story_scene_count")) {
                        int addSceneCounter = bundleAddScene.getInt("extra_story_scene_count");
                        int movieSceneSize = mMovieSceneList.size();
                        for (int i = 0; i < addSceneCounter; i++) {
                            EventScene scene = new EventScene();
                            scene.setSeqNo(movieSceneSize + i);
                            scene.setCaption("");
                            scene.setIsEnd(0);
                            scene.setLocalResOrignalUrl("");
                            scene.setStatus("");
                            scene.setType(99);
                            mMoviesAdapter.addMovie(scene);
                        }
                    }
                    break;
                // Sent first by each background handler, so the saving label appears before the
                // work starts.
                case 10:
                    showLoadingLabel();
                    break;
                default:

                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mContext and removing queued messages stops the Handler from touching this
        // fragment after it is destroyed.
        mContext = null;
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    // ////////////////////////////////////////////////////////////////////////////
    // 20.父类传递的接口
    // ////////////////////////////////////////////////////////////////////////////
    public void onButtonPressed(Uri uri) {
        // Does nothing while the fragment is detached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener. If it does not,
            // attaching fails with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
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

    // ////////////////////////////////////////////////////////////////////////////
    // 21.View回调接口
    // ////////////////////////////////////////////////////////////////////////////
    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showMovies(List<EventScene> movieList) {
        mMoviesAdapter.addMovies(movieList);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideError() {

    }


    @Override
    public void showLoadingLabel() {
        // The snackbar stays up indefinitely, until hideActionLabel dismisses it. onLoadFinished
        // does this after every load.
        Snackbar loadingSnackBar =
                Snackbar.with(getActivity())
                        .text(mContext.getString(R.string.saving_scene_data))
                        .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                        .color(getResources().getColor(R.color.theme_primary))
                        .actionColor(getResources().getColor(R.color.theme_accent));
        SnackbarManager.show(loadingSnackBar);

    }


    @Override
    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }

    @Override
    public boolean isTheListEmpty() {
        // Counts the list as empty when the adapter has not been created yet.
        return mMoviesAdapter == null || mMoviesAdapter.getItemCount() == 0;
    }

    @Override
    public void appendMovies(List<EventScene> movieList) {
        mMoviesAdapter.appendMovies(movieList);
    }

    @Override
    public void appendMovie(EventScene movie) {
        // Wraps the single scene in a list, so it goes through the same appendMovies path as a
        // batch.
        List<EventScene> movieList = new ArrayList<>();
        movieList.add(movie);
        mMoviesAdapter.appendMovies(movieList);
    }

    private void showToolbar() {
        mListener.showToolbar();
    }

    private void hideToolbar() {
        mListener.hideToolbar();
    }


    /**
     * Only a finished load triggers the blur. On a failed or cancelled load, the grid's background
     * stays as it was.
     */
    ImageLoadingListener bgImageLoading = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String url, View view) {

        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason reason) {

        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
            applyBlur();
        }

        @Override
        public void onLoadingCancelled(String url, View view) {

        }
    };

    @Override
    public void onClick(View view, int position, float x, float y) {
        mListener.onFragmentInteraction(Uri.EMPTY);
        // Looks the scene up by adapter position in the list shared with the adapter.
        EventScene scene = mMovieSceneList.get(position);
        if (!StringUtils.isEmpty(mShowMode) && mShowMode.equals("pickup")) {
            mListener.selectStoryScene(scene);
        } else {
            // Opens the scene editor with the event id, the scene's own story id, the position and
            // the scene itself, using request code 8004.
            Intent intent = new Intent(mContext, EditStorySceneActivity.class);
            intent.putExtra("extra_story_event_id", mEventId);
            intent.putExtra("extra_story_id", scene.getStoryId());
            intent.putExtra("extra_story_scene_position", position);
            intent.putExtra("extra_scene", scene);
            startActivityForResult(intent, 8004);
        }
    }

    // ////////////////////////////////////////////////
    // 7.模糊处理
    // ////////////////////////////////////////////////

    private void applyBlur() {
        // Waits for the next pre-draw pass, so the drawing cache holds the image that was just
        // set.
        mBlurredImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        try {
                            // Removes itself before doing the work, so each applyBlur call blurs
                            // only once. The method returns true so the frame still draws.
                            mBlurredImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            mBlurredImage.buildDrawingCache();

                            Bitmap bmp = mBlurredImage.getDrawingCache();
                            if (bmp != null) {
                                blur(bmp, mRecycler);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        return true;
                    }

                });

    }

    /**
     * Builds a reduced, brightened copy of the part of bkg that lies behind view, blurs it and
     * sets it as view's background.
     */
    private void blur(Bitmap bkg, View view) {
        float scaleFactor = 8.0F;
        float radius = 2.0F;
        // The overlay is 1/8 of the view's measured size. For example, a 720x1280 grid gives a
        // 90x160 bitmap, and a view not yet measured gives a zero size.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.RGB_565);

        float brightness = 73;
        ColorMatrix cMatrix = new ColorMatrix();
        // This matrix leaves alpha unchanged and adds 73 to each of red, green and blue. A channel
        // at 200 becomes 255 after clamping, and one at 100 becomes 173.
        cMatrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1,
                0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});

        Canvas canvas = new Canvas(overlay);
        // Shifts by the view's left and top, scaled by 1/8, so the overlay covers the part of the
        // image behind the grid rather than its top-left corner.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        // Bitmap filtering smooths the 8x downscale before the blur pass.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // Passes the small, brightened bitmap to FastBlurHelper.doBlur with radius 2. The returned
        // bitmap becomes the grid's background.
        overlay = FastBlurHelper.doBlur(overlay, (int) radius, true);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
    }


    private void createThumbnail(String fileVideoPickup, String thumbUrl) {
        File thumbFile = new File(thumbUrl);
        if (!thumbFile.exists()) {

        }
    }

    /**
     * Adds sceneCounter empty scenes of type 99 to the adapter. Their sequence numbers continue
     * from the current list size: with 4 scenes and 3 photos they get 4, 5 and 6.
     */
    private void addPreScenes(int sceneCounter) {
        int movieSceneSize = mMovieSceneList.size();
        for (int i = 0; i < sceneCounter; i++) {
            EventScene scene = new EventScene();
            scene.setSeqNo(movieSceneSize + i);
            scene.setCaption("");
            scene.setIsEnd(0);
            scene.setLocalResOrignalUrl("");
            scene.setStatus("");
            scene.setType(99);

            mMoviesAdapter.addMovie(scene);
        }
    }


}
