/*
 * Shows one user's public stories in a scrolling list and opens a story when it is tapped. The
 * user id travels in the arguments Bundle from newInstance to onActivityCreated, which builds the
 * adapter, the list and a StoryMoviesPresenter and asks that presenter for the first page. The
 * presenter answers through the MoviesView methods: showStories replaces the shared
 * mPublicMovieList, appendStories adds the pages the scroll listener asks for, and the loading and
 * error methods toggle the progress bar and the snackbar. The host activity must implement
 * UserInfoFragmentInterListener, and the presenter is stopped in onDestroy.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.mvp.presenters.StoryMoviesPresenter;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;
import java.util.List;

public class ViewUserInfoFragment extends BaseFragment implements View.OnClickListener,MoviesView {

    private static final String ARG_PARAM1 = "uid";
    private static final String ARG_PARAM2 = "param2";
    /**
     * User whose stories are listed; set in onActivityCreated and passed to every presenter
     * request, both for the first page and for each next page.
     */
    private long uid;

    private Context mContext;

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mPublicRecycler;

    private UserInfoFragmentInterListener mListener;

    @InjectView(R.id.empty_msg_tip_tv)
    TextView mEmptyMsgTipTv;

    /**
     * Backing list handed to MoviesAdapter when it is built; showStories clears and refills this
     * same instance in place and then calls notifyDataSetChanged.
     */
    private List<EventStory> mPublicMovieList = new ArrayList<>();
    private MoviesAdapter mPublicStoryAdapter;
    private StoryMoviesPresenter mStoriesPresenter;

    /**
     * Stores the uid under "extra_uid", the same key onActivityCreated reads back, so both sides
     * must change together.
     */
    public static ViewUserInfoFragment newInstance(long uid, String param2) {
        ViewUserInfoFragment fragment = new ViewUserInfoFragment();
        Bundle args = new Bundle();
        args.putLong("extra_uid", uid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_view_user_profile";
    }

    /**
     * Binds the three annotated views here because onActivityCreated, which runs after this, is
     * the first place they are used.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_view_user_info_, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        // If the Bundle has no value under this key, getLong returns 0 and stories are requested
        // for uid 0.
        uid = getArguments().getLong("extra_uid");
        mPublicStoryAdapter = new MoviesAdapter(mPublicMovieList);

        mPublicStoryAdapter.setRecyclerListListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, float x, float y) {
                // Looks the story up in the adapter's own list at the tapped position.
                EventStory story = mPublicStoryAdapter.getMovieList().get(position);
                // Prefers the description and falls back to the title, then turns a literal "null"
                // string or an empty value into "", so a caption is never the word null; e.g. desc
                // "" and title "null" ends as "".
                String title = story.getDesc();
                if (StringUtils.isEmpty(title)) {
                    title = story.getTitle();
                }

                if (title != null && title.equals("null")) {
                    title = "";
                }

                if (StringUtils.isEmpty(title)) {
                    title = "";
                }

                // Type 2 with a resource URL opens that single image in the pager viewer; any
                // other type, or a type 2 story without a URL, opens StoryPlayActivity by event id
                // with story id 0 and request code 8005.
                if (story.getType() != null && story.getType() == 2 && story.getResourceUrl() != null) {
                    viewImage(story.getResourceUrl(), title);
                }else {
                    Intent intent = new Intent(mContext, StoryPlayActivity.class);
                    intent.putExtra("extra_story_event_id", story.getEventId());
                    intent.putExtra("extra_story_id", 0L);
                    startActivityForResult(intent, 8005);
                }
            }
        });
        // Must stay a LinearLayoutManager because the scroll listener casts to it to find the
        // first visible position.
        LinearLayoutManager mgr = new LinearLayoutManager(mContext);
        mPublicRecycler.setLayoutManager(mgr);
        mPublicRecycler.setAdapter(mPublicStoryAdapter);
        mPublicRecycler.setItemAnimator(new DefaultItemAnimator());
        mPublicRecycler.setOnScrollListener(recyclerScrollListener);
        mPublicRecycler.setVisibility(View.VISIBLE);

        // Created before loadUserPublicStories, which calls start on it.
        mStoriesPresenter = new StoryMoviesPresenter(this);

        mEmptyMsgTipTv.setVisibility(View.GONE);

        // Starts the first page request and then shows the spinner, which hideLoading or showError
        // hide again.
        loadUserPublicStories();

        showLoading();
    }



    /**
     * Needs onActivityCreated to have set both mStoriesPresenter and uid.
     */
    public void loadUserPublicStories() {
        mStoriesPresenter.start(uid);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStoriesPresenter.stop();
    }
    /**
     * Scratch values rewritten on every scroll event by the listener below to decide whether the
     * end of the list is on screen.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private RecyclerView.OnScrollListener recyclerScrollListener =new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);


            visibleItemCount = mPublicRecycler.getLayoutManager().getChildCount();
            totalItemCount = mPublicRecycler.getLayoutManager().getItemCount();

            pastVisiblesItems = ((LinearLayoutManager) mPublicRecycler.getLayoutManager()).findFirstVisibleItemPosition();

            // Asks for the next page once the last item is visible, skipping it while isLoading()
            // reports true. E.g. 5 visible children, first visible index 15 and 20 items: 5 + 15
            // >= 20, so onEndListReached(uid) runs.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount
                    && !mStoriesPresenter.isLoading()) {

                mStoriesPresenter.onEndListReached(uid);
            }


        }
    };

    @Override
    public void onClick(View v) {
    }

    /**
     * Forwards to the host's listener; does nothing after onDetach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at once with a ClassCastException when the host activity does not implement
            // UserInfoFragmentInterListener.
            mListener = (UserInfoFragmentInterListener) activity;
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
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showStories(List<RemoteStoryEntity> movieList) {
        // An empty result leaves the list as it is and shows the empty tip; a non-empty one
        // replaces the whole list with the converted stories.
        if (movieList.size()>0) {
            mPublicMovieList.clear();
            // Copies each remote entity field by field into an EventStory; the uid is stored as
            // its decimal string.
            for (RemoteStoryEntity entity : movieList) {
                EventStory story = new EventStory();
                story.setCoverUrl(entity.getCoverUrl());
                story.setEventId(entity.getId());
                story.setTitle(entity.getTitle());
                story.setDesc(entity.getDescription());
                story.setUpdateTime(entity.getLastUpdateTime());
                story.setUid(String.valueOf(entity.getUid()));
                story.setIconAvatarUrl(entity.getIconAvatarUrl());
                story.setResourceUrl(entity.getResourceUrl());
                story.setType(entity.getType());
                story.setNickName(entity.getNickName());

                mPublicMovieList.add(story);
            }

            if (movieList.size()>0) {
                mEmptyMsgTipTv.setVisibility(View.GONE);
            }else {
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
            }
            mPublicStoryAdapter.notifyDataSetChanged();
        } else {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        }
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
        // Hides both the spinner and any load-more snackbar before showing the message, so neither
        // stays on screen after a failed request.
        hideLoading();
        hideActionLabel();
        CommonHelper.display(mContext, error);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {
        // Indefinite duration: the snackbar stays until hideActionLabel dismisses it through
        // SnackbarManager.
        Snackbar loadingSnackBar = Snackbar.with(getActivity()) // context
                .text(mContext.getString(R.string.load_more_data)) // text to be displayed
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .color(getResources().getColor(R.color.theme_primary))
                .actionColor(getResources().getColor(R.color.theme_accent))
                ;

        SnackbarManager.show(loadingSnackBar);

    }

    @Override
    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }

    @Override
    public boolean isTheListEmpty() {
        return false;
    }

    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        // Same field mapping as showStories, but the stories are added through the adapter's
        // appendMovies rather than this fragment's list, and an empty page adds nothing.
        List<EventStory> appendMovieList = new ArrayList<>();

        for (RemoteStoryEntity entity : movieList) {
            EventStory story = new EventStory();
            story.setCoverUrl(entity.getCoverUrl());
            story.setEventId(entity.getId());
            story.setTitle(entity.getTitle());
            story.setDesc(entity.getDescription());
            story.setUpdateTime(entity.getLastUpdateTime());
            story.setUid(String.valueOf(entity.getUid()));
            story.setIconAvatarUrl(entity.getIconAvatarUrl());
            story.setResourceUrl(entity.getResourceUrl());
            story.setType(entity.getType());
            story.setNickName(entity.getNickName());

            appendMovieList.add(story);
        }

        if (appendMovieList.size()>0) {
            mPublicStoryAdapter.appendMovies(appendMovieList);
        }

        // The empty tip is hidden on every call, even when the page added nothing.
        mEmptyMsgTipTv.setVisibility(View.GONE);
    }

    /**
     * Opens ImageViewPagerActivity with a one-element image list and the caption under "contents";
     * it is started from the context, not the fragment, so no result comes back here.
     */
    private void viewImage(String resourceUrl, String content) {
        // Start image gallery activity.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(resourceUrl);
        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        intent.putExtra("contents", content);
        mContext.startActivity(intent);
    }
}
