/*
 * Lists the scenes of one story in a grid so the user can pick one, and hands the choice to the
 * host activity. Arguments carry a scene id, a story id and a mode; onActivityCreated reads them
 * and starts loader 0, whose StoryLoader delivers a StoryEntity to onLoadFinished. That method
 * drops the scene being edited, then either appends to the adapter or refills it, depending on
 * mIsForceLoad. The three EventBus handlers set that flag before they restart the loader. The
 * adapter is built in onViewCreated, which runs before onActivityCreated, so it exists by the time
 * load results arrive.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.EventStorySceneAdapter;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.blureffect.ImageUtils;
import com.teltenex.app.android.blureffect.TopCenterImageView;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.RefreshStorySceneEvent;
import com.teltenex.app.android.event.UpdateStoryScene;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.mvp.views.MovieStorySceneView;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PickupStorySceneFragment extends BaseFragment implements RecyclerViewClickListener, MovieStorySceneView, LoaderManager.LoaderCallbacks<StoryEntity>{

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mRecycler;

    @InjectView(R.id.blurred_image)
    TopCenterImageView mBlurredImage;


    /**
     * Passed to StoryLoader alongside the story id; this class assigns it nowhere, so it holds its
     * default 0.
     */
    private long mEventId;

    private Activity mContext;

    private EventStorySceneAdapter mMoviesAdapter;

    /**
     * Backing list handed to the adapter in onViewCreated; onClick indexes it to find the tapped
     * scene.
     */
    private List<EventScene> mMovieSceneList = new ArrayList<EventScene>();

    /**
     * True while the next load result should go through the adapter's addMovies path instead of
     * being appended. It is set before each restartLoader and cleared in onLoadFinished.
     */
    private boolean mIsForceLoad;

    private long mSceneId;

    private long mStoryId;

    private StoryEntity mStoryEntity;

    private String mShowMode;

    /**
     * File name of a cached blurred background, which updateView reads from the app's files
     * directory.
     */
    private final String BLURRED_IMG_PATH = "story_blurred_image.png";

    @Override
    public String getPageName() {
        return "fragment_pickup_scenes";
    }

    /**
     * A positive sceneId names a scene that onLoadFinished leaves out of the grid. The bundle keys
     * must match the ones read in onActivityCreated.
     */
    public static PickupStorySceneFragment newInstance(long sceneId, long storyId, String mode) {
        PickupStorySceneFragment fragment = new PickupStorySceneFragment();
        Bundle args = new Bundle();
        args.putLong("extra_story_scene_id", sceneId);
        args.putLong("extra_story_id", storyId);
        args.putString("extra_story_scene_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();


        if (getArguments() != null) {
            // getLong returns 0 for a missing key, which onLoadFinished treats as no scene to
            // exclude.
            mSceneId = getArguments().getLong("extra_story_scene_id");
            mShowMode = getArguments().getString("extra_story_scene_mode");
            mStoryId = getArguments().getLong("extra_story_id");

        }


        // initLoader reuses an existing loader 0 if there is one and otherwise creates one through
        // onCreateLoader. The spinner shown next is hidden in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);

        showLoading();

    }


    private void forceLoad() {
        // restartLoader discards the current loader 0 and creates a new one, and the flag makes
        // onLoadFinished refill the grid rather than append.
        mIsForceLoad = true;
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_scene_grids, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    public void onEvent(EventStory event) {
        // Any EventStory posted on the bus triggers the same forced reload as forceLoad.
        mIsForceLoad = true;
        getLoaderManager().restartLoader(0, null, this);
    }


    public void onEvent(RefreshStorySceneEvent event) {
        mIsForceLoad = true;
        getLoaderManager().restartLoader(0, null, this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid layout manager is given 3 along with the activity, and the adapter shares
        // mMovieSceneList.
        mRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
        mMoviesAdapter = new EventStorySceneAdapter(getActivity(), mMovieSceneList);
        mMoviesAdapter.setRecyclerListListener(this);
        mMoviesAdapter.setmEditMode(true);
        mRecycler.setAdapter(mMoviesAdapter);
    }

    

    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
        // Called from initLoader and restartLoader. It uses mContext, so it relies on
        // onActivityCreated having set that field before the loader is first started.
        return new StoryLoader(mContext, mEventId, mStoryId, true);
    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {

        if (data != null && data.getEventSceneList() != null) {


            List<EventScene> mEventScene = data.getEventSceneList();

            // When editing from a scene, the scene with that id is removed from the loaded list.
            // With mSceneId 7 and scenes 5, 7 and 9, the grid receives 5 and 9.
            if (mSceneId > 0) {
                //基于某个Scene的编辑模式时，不显示当前场景
                for (EventScene scene:mEventScene) {
                    if (scene.getId() == mSceneId) {
                        // This removes from the entity's own list while inside a for-each. It
                        // works only because the loop breaks at once; going on would make a
                        // standard list's iterator throw ConcurrentModificationException.
                        mEventScene.remove(scene);
                        break;
                    }
                }
            }


            // A load that is not forced, arriving at a grid that already has items, is appended.
            // The first load and every forced reload go through addMovies instead.
            if (mMoviesAdapter.getItemCount() > 0 && !mIsForceLoad) {
                mMoviesAdapter.appendMovies(mEventScene);
            } else {
                mMoviesAdapter.addMovies(mEventScene);
            }

            if (mIsForceLoad) {
                mIsForceLoad = false;
            }

            this.mStoryEntity = data;

        }

        // The spinner is hidden even when the data or its scene list is null.
        hideLoading();

    }


    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate, so the bus drops this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts with mIsForceLoad set, so the result replaces the grid instead of being appended.
     */
    public void onEvent(UpdateStoryScene code) {
        //更新StorySceneList
        mIsForceLoad = true;
        getLoaderManager().restartLoader(0, null, this);
    }



    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached; mListener is null outside onAttach to
        // onDetach.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity without this interface fails when the fragment attaches.
            // showToolbar, hideToolbar and onClick use mListener without a null check, so they
            // work only while the fragment is attached.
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


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Context getContext() {
        // Supplies the activity as this view's Context; it is null while the fragment is detached.
        return getActivity();
    }



    @Override
    public void showMovies(List<EventScene> movieList) {
        // The presenter-facing methods pass straight to the adapter, so they need onViewCreated to
        // have run.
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
        // The indefinite snackbar stays until hideActionLabel dismisses it through
        // SnackbarManager.
        Snackbar loadingSnackBar = Snackbar.with(getActivity())
                .text(mContext.getString(R.string.load_more_data))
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
        // Counts as empty both before the adapter exists and when it holds no items.
        return mMoviesAdapter == null || mMoviesAdapter.getItemCount() == 0;
    }

    @Override
    public void appendMovies(List<EventScene> movieList) {
        mMoviesAdapter.appendMovies(movieList);
    }

    @Override
    public void appendMovie(EventScene movie) {
        // Wraps the single scene in a one-element list so it can reuse appendMovies.
        List<EventScene> movieList = new ArrayList<EventScene>();
        movieList.add(movie);
        mMoviesAdapter.appendMovies(movieList);
    }

    private void showToolbar() {
        mListener.showToolbar();
    }

    private void hideToolbar() {
        mListener.hideToolbar();
    }

    @Override
    public void onClick(View v, int position, float x, float y) {
        // Marks the tapped cell as selected in the adapter, then passes the scene at the same
        // position in mMovieSceneList to the host.
        mMoviesAdapter.setmSelectPosition(position);

        EventScene scene = mMovieSceneList.get(position);

        mListener.selectStoryScene(scene);
    }

    private void updateView(int screenWidth) {

        int screenHeigh = ImageUtils.getScreenHeight(mContext);

        // decodeFile returns null when the file is missing or unreadable, and then the image view
        // is left unchanged. Otherwise the bitmap is stretched to the given width and the screen
        // height with filtering turned off.
        Bitmap bmpBlurred = BitmapFactory.decodeFile(mContext.getFilesDir() + BLURRED_IMG_PATH);
        if (bmpBlurred != null) {
            bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, screenHeigh, false);
            mBlurredImage.setImageBitmap(bmpBlurred);
        }

    }


}
