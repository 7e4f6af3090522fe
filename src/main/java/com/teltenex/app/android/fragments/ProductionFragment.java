/*
 * Shows a user's items in a vertical RecyclerView and asks a ProductionPresenter for pages of
 * them. The uid and type arrive as fragment arguments. onCreateView inflates the layout and binds
 * the three views; onActivityCreated then reads the arguments, wires the adapter, layout manager
 * and scroll listener, creates the presenter and requests the first page. The type picks the
 * category number sent with every request: 2 for "photo_album", 1 for anything else, on first load
 * and whenever scrolling reaches the end. showStories rebuilds the backing list, while
 * appendStories passes converted items to the adapter's appendMovies.
 */
package com.teltenex.app.android.fragments;

import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.ProductionAdapter;
import com.teltenex.app.android.entity.PhotoDataEntity;
import com.teltenex.app.android.entity.UserGoodsListEntity;
import com.teltenex.app.android.mvp.presenters.ProductionPresenter;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements MoviesView to take loading, error and result calls; its own onClick(View) does
 * nothing, and row taps go through the adapter's listener instead.
 */
public class ProductionFragment extends BaseFragment implements View.OnClickListener, MoviesView {
    private static final String ARG_PARAM2 = "type";

    /**
     * Owner id and list kind, read from the arguments in onActivityCreated; a missing "type"
     * argument leaves type null, and the type.equals calls in loading and scrolling then throw
     * NullPointerException.
     */
    private long uid;
    private String type;

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mPublicRecycler;

    @InjectView(R.id.empty_msg_tip_tv)
    TextView mEmptyMsgTipTv;

    /**
     * Backing list passed to the adapter at construction; showStories clears and refills this same
     * list before calling notifyDataSetChanged.
     */
    private List<PhotoDataEntity> mPublicMovieList = new ArrayList<>();
    private ProductionAdapter mPublicStoryAdapter;

    private UserInfoFragmentInterListener mListener;

    private ProductionPresenter mStoriesPresenter;

    private Context mContext;

    /**
     * Scratch values rewritten on every scroll event: visible child count, total item count and
     * first visible position.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Callback object handed to ProductionPresenter's constructor: a page of goods is appended to
     * the list, a failure is shown as an error.
     */
    UICallBackView mUICallBackView = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long localKey, String error) {
            ProductionFragment.this.showError(error);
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
            ProductionFragment.this.hideLoading();
            UserGoodsListEntity page = JSON.parseObject(data.optJSONObject("data").toString(), UserGoodsListEntity.class);
            if (page.getGoodsList() != null && page.getGoodsList().size() > 0) {
                mPublicStoryAdapter.appendMovies(page.getGoodsList());
            }
            mEmptyMsgTipTv.setVisibility(mPublicStoryAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public Context getContext() {
            return null;
        }
    };


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param uid the user id
     * @return A new instance of fragment ProductionFragment.
     */
    public static ProductionFragment newInstance(long uid, String type) {
        ProductionFragment fragment = new ProductionFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onActivityCreated.
        args.putLong("extra_uid", uid);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_production";
    }

    public ProductionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity serves as context for intents, the layout manager and messages.
        mContext = getActivity();

        // getArguments() is null unless arguments were set, as newInstance does, so a fragment
        // built directly with the empty constructor fails here.
        uid = getArguments().getLong("extra_uid");
        type = getArguments().getString(ARG_PARAM2);

        mPublicStoryAdapter = new ProductionAdapter(mPublicMovieList);
        mPublicStoryAdapter.setRecyclerListListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, float x, float y) {
                // The click position indexes the adapter's movie list, and the item is cast to
                // PhotoDataEntity.
                PhotoDataEntity story = mPublicStoryAdapter.getMovieList().get(position);
                story.getTitle();
                Intent intent = new Intent(mContext, StoryPlayActivity.class);
                intent.putExtra("extra_story_id", 0L);

                // Opens the player for a result, with request code 8005.
                startActivityForResult(intent, 8005);
            }
        });

        // Must stay a LinearLayoutManager, because the scroll listener casts to it to call
        // findFirstVisibleItemPosition.
        LinearLayoutManager mgr = new LinearLayoutManager(mContext);
        mPublicRecycler.setLayoutManager(mgr);
        mPublicRecycler.setAdapter(mPublicStoryAdapter);
        mPublicRecycler.setItemAnimator(new DefaultItemAnimator());
        mPublicRecycler.setOnScrollListener(recyclerScrollListener);
        mPublicRecycler.setVisibility(View.VISIBLE);

        // The presenter has to exist before loadUserPublicStories runs and before any scroll
        // event, since both call it.
        mStoriesPresenter = new ProductionPresenter(mUICallBackView);
        mEmptyMsgTipTv.setVisibility(View.GONE);

        // Requests the first page and then shows the progress bar; the bar is hidden again by
        // hideLoading, which a page or an error calls.
        loadUserPublicStories();
        showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_view_user_info_, container, false);
        // Binds the annotated view fields to the inflated layout; onActivityCreated uses them, so
        // this must run first.
        ButterKnife.inject(this, view);
        return view;
    }

    // Requests more data when the list is scrolled to its end
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // Worked case: 5 visible rows starting at position 15 of 20 items gives 5 + 15 >= 20,
            // so a request goes out; starting at 10 gives 15 and none does. With an empty list the
            // first position is -1, so 0 + -1 >= 0 is false.
            visibleItemCount = mPublicRecycler.getLayoutManager().getChildCount();
            totalItemCount = mPublicRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager)mPublicRecycler.getLayoutManager()).findFirstVisibleItemPosition();

            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                // The isLoading check keeps repeated scroll events at the end of the list from
                // starting overlapping requests.
                if (!mStoriesPresenter.isLoading()) {
                    if(type.equals("photo_album")){
                        mStoriesPresenter.getGoodsList(uid, 2);
                    }else{
                        mStoriesPresenter.getGoodsList(uid, 1);
                    }

                }
            }
        }
    };

    /**
     * Applies the same type-to-category rule as the scroll listener. It returns nothing; any
     * results come back through the presenter.
     */
    public void loadUserPublicStories() {
        if(type.equals("photo_album")){
            mStoriesPresenter.getGoodsList(uid, 2);
        }else{
            mStoriesPresenter.getGoodsList(uid, 1);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mStoriesPresenter is created in onActivityCreated, so a fragment destroyed before that
        // point would throw here.
        mStoriesPresenter.stop();
    }

    @Override
    public Context getContext() {
        // The host activity, or null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showStories(List<RemoteStoryEntity> movieList) {
        // An empty result returns early and leaves the current list and the empty tip unchanged.
        if (movieList.size() > 0) {
            mPublicMovieList.clear();

            for (RemoteStoryEntity entity : movieList) {
                PhotoDataEntity story = new PhotoDataEntity();
                mPublicMovieList.add(story);
            }

            if (movieList.size() > 0) {
                mEmptyMsgTipTv.setVisibility(View.GONE);
            } else {
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
            }
            // Needed so the RecyclerView redraws after the backing list was cleared and refilled.
            mPublicStoryAdapter.notifyDataSetChanged();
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
        // Clears both the progress bar and the loading snackbar before showing the error text.
        hideLoading();
        hideActionLabel();
        CommonHelper.display(mContext, error);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {
        // The snackbar has indefinite duration, so it stays until hideActionLabel dismisses it.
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
        // Always reports the list as non-empty, whatever the adapter holds.
        return false;
    }

    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        // Each entity is converted by copying its cover URL, resource URL and type into a new
        // PhotoDataEntity.
        List<PhotoDataEntity> appendMovieList = new ArrayList<>();
        for (RemoteStoryEntity entity : movieList) {
            PhotoDataEntity story = new PhotoDataEntity();


            story.setCoverUrl(entity.getCoverUrl());
            story.setResourceUrl(entity.getResourceUrl());
            story.setType(entity.getType());

            appendMovieList.add(story);
        }

        // An empty batch skips the adapter call, but the empty tip is still hidden.
        if (appendMovieList.size() > 0) {
            mPublicStoryAdapter.appendMovies(appendMovieList);
        }
        mEmptyMsgTipTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens the image pager with a one-element list holding url, and passes title under
     * "contents".
     */
    private void viewImage(String url, String title) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(url);

        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra(
                "extra_image_list", imageList);
        intent.putExtra("contents", title);

        mContext.startActivity(intent);
    }

}
