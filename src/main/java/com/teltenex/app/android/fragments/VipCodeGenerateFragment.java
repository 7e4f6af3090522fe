/*
 * Shows the invite-code batches in a pageable list and lets the user create new batches.
 * MemberShipPresenter fetches the pages and reports back through onCompleted or showError. The
 * paging context stored from each response and the hasMore flag drive loading on scroll, and a
 * swipe refresh starts again from a cleared context. A chooser dialog sets how many codes to
 * request (10, 20 or 50), and the generate button passes that count to the presenter. A batch
 * delivered through a GenerateInviteCodeEvent on EventBus is inserted into the adapter directly.
 * The presenter and the EventBus registration are created in onCreate, before onActivityCreated
 * issues the first fetch.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.InviteCodeDetailActivity;
import com.teltenex.app.android.adapter.FindInviteBatchesAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.entity.InviteCodeDataEntity;
import com.teltenex.app.android.entity.InviteCodeDataEntityListVo;
import com.teltenex.app.android.entity.InviteCodeDataEntitySingleVo;
import com.teltenex.app.android.event.GenerateInviteCodeEvent;
import com.teltenex.app.android.mvp.presenters.MemberShipPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.facebook.common.logging.FLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VipCodeGenerateFragment extends BaseFragment implements
        View.OnClickListener, OnRecyclerViewItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, UICallBackView {

    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.vip_code_genarete_counter)
    TextView mViewVipCodeCounter;
    @InjectView(R.id.vip_code_generate_button)
    TextView mViewVipCodeGenerateButton;
    /**
     * Set in onActivityCreated. The dialog, toast messages and the detail screen launch all depend
     * on it.
     */
    private Activity mContext;
    private FindInviteBatchesAdapter mStarAdapter;
    private OnFragmentMainPageInteractionListener mListener;
    /**
     * Backing list for the adapter. onItemClick reads the clicked batch from it by position.
     */
    private List<InviteCodeDataEntity> mStarList = new ArrayList<InviteCodeDataEntity>();
    private int position = -1;
    /**
     * While true, the next successful page replaces the list instead of being appended. It starts
     * true, so the first load clears the list, and onRefresh sets it again.
     */
    private boolean mIsForceLoad = true;
    /**
     * Taken from each successful response and set false by showError. The scroll listener requests
     * another page only while it is true.
     */
    private boolean hasMore = true;
    private boolean forceLoad = true;
    private MemberShipPresenter mFindPresenter;
    /**
     * Defaults to 10, the value of the dialog's first option.
     */
    private int mInviteCodeNumber = 10;
    public static VipCodeGenerateFragment newInstance() {
        VipCodeGenerateFragment fragment = new VipCodeGenerateFragment();
        return fragment;
    }

    /**
     * Built on first use and reused afterwards, so its items and callback are fixed when it is
     * first built.
     */
    MaterialDialog pickupNewTypeDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_generate_list, container, false);
        // Must run before onActivityCreated, which uses the injected views.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new FindInviteBatchesAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecycler.setHasFixedSize(true);
        mRecycler.setOnScrollListener(recyclerScrollListener);
        mViewVipCodeCounter.setOnClickListener(this);
        mViewVipCodeGenerateButton.setOnClickListener(this);
        showProgress(0, "");
        // This is the first page request; mIsForceLoad is still true, so the result replaces the
        // list.
        mFindPresenter.executeFind();

    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Created here so the presenter already exists when onActivityCreated calls executeFind.
        mFindPresenter = new MemberShipPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before unregistering from EventBus, so neither keeps working for a
        // destroyed fragment.
        mFindPresenter.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
            // The host activity must implement OnFragmentMainPageInteractionListener; otherwise
            // the cast failure is rethrown with a clearer message.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed, which checks for null, no longer reaches the detached
        // activity.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.vip_code_genarete_counter:
            createDialog();
            break;
            case R.id.vip_code_generate_button:
                // The count sent is the one last chosen in the dialog, or 10 if nothing was
                // chosen.
                mFindPresenter.executeCreateInviteCodeBatches(mInviteCodeNumber);
                break;
        }
    }
    public void createDialog(){
        CharSequence[] items = {
                getString(R.string.tip_invitenumber1),getString(R.string.tip_invitenumber2),getString(R.string.tip_invitenumber3)
        };
        // The first call builds and shows the dialog; later calls only show it again.
        if(pickupNewTypeDialog ==null){
            pickupNewTypeDialog = new MaterialDialog.Builder(mContext).items(items).theme(Theme.LIGHT).dividerColorRes(R.color.theme_window_background)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Maps the row index to a count: 0 gives 10, 1 gives 20, 2 gives 50.
                            // The label becomes that number followed by the tip_invitenumber text,
                            // for example "20" plus that text.
                            switch (which) {
                                case 0:
                                    mInviteCodeNumber = 10;
                                    mViewVipCodeCounter.setText(String.valueOf(mInviteCodeNumber)+mContext.getString(R.string.tip_invitenumber));
                                    pickupNewTypeDialog.dismiss();
                                    break;
                                case 1:
                                    mInviteCodeNumber = 20;
                                    mViewVipCodeCounter.setText(String.valueOf(mInviteCodeNumber)+mContext.getString(R.string.tip_invitenumber));
                                    pickupNewTypeDialog.dismiss();
                                    break;
                                case 2: mInviteCodeNumber = 50;
                                    mViewVipCodeCounter.setText(String.valueOf(mInviteCodeNumber)+mContext.getString(R.string.tip_invitenumber));
                                    pickupNewTypeDialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show();
        }else{
            pickupNewTypeDialog.show();
        }

    }

    /**
     * EventBus 2 delivers a posted GenerateInviteCodeEvent to this method by its name. A parse
     * failure is only logged and leaves the entity null. It then goes to showError with no
     * message, so no toast appears but hasMore turns false.
     */
    public void onEvent(GenerateInviteCodeEvent event) {
        InviteCodeDataEntitySingleVo findDataEntity = null;
        try {
            findDataEntity = JSON.parseObject(event.getJsonObject(),
                    InviteCodeDataEntitySingleVo.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if (findDataEntity != null && findDataEntity.getStatus() == 0
                && findDataEntity.getData() != null) {
            // Only a response with status 0 and non-null data is inserted.
            mStarAdapter.insertMovies(findDataEntity.getData());
        } else {
            showError(0, findDataEntity != null ? findDataEntity.getMessage() : null);
        }
        hideLoading();
        // The empty-list tip is hidden whatever the outcome.
        mEmptyMsgTipTv.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "fragment_find";
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached.
        return getActivity();
    }

    /**
     * Kept as fields and overwritten on each scroll callback.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;

    // Loads the next page once the list is scrolled to its end.
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx,
                               final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler
                    .getLayoutManager()).findFirstVisibleItemPosition();
            // For example, 8 visible rows starting at position 12 with 20 items in total gives 8 +
            // 12 = 20 >= 20, which triggers a load. The isLoading and hasMore checks below stop
            // repeated requests while one is running or when no pages remain.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                if (!mFindPresenter.isLoading() && hasMore) {

                    mFindPresenter.executeFind();
                }

            }
        }
    };

    @Override
    public void onItemClick(View view, int position, int action) {
        Intent intentDetail = new Intent(mContext,
                InviteCodeDetailActivity.class);
        // The batch id is passed under the key "batch". The result is delivered to the activity
        // with request code 0, not to this fragment.
        intentDetail.putExtra("batch", mStarList.get(position).getBatchId());
        mContext.startActivityForResult(intentDetail, 0);
    }

    @Override
    public void onRefresh() {
        mIsForceLoad = true;
        // Clears the paging context that onCompleted stores from each response, so this fetch does
        // not continue after the last loaded page.
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFind();
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        // Resets the presenter's loading flag, which the scroll listener checks before requesting
        // more.
        mFindPresenter.setIsLoading(false);

        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showError(long localKey, String error) {
        hideLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        // After any failure, scroll paging stops until a later successful page sets hasMore again.
        hasMore = false;
        if (error != null && error.length() > 0) {
            // Empty or null messages produce no toast.
            CommonHelper.display(mContext, error);
        }
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showProgress(int progress, String progressDesc) {
        // The progress value and description are ignored; only the bar is shown.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(JSONObject data) {
        // Called first so the presenter's loading flag is cleared even when parsing fails.
        hideLoading();
        String jsonObject = data.toString();
        InviteCodeDataEntityListVo findDataEntity = null;
        try {
            findDataEntity = JSON.parseObject(jsonObject, InviteCodeDataEntityListVo.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if (mIsForceLoad) {
            // The refresh spinner is stopped only for forced loads, whether or not they succeed.
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (findDataEntity != null && findDataEntity.getStatus() == 0) {
            // On status 0 the response is expected to carry data; a null getData here is not
            // guarded.
            hasMore = findDataEntity.getData().isHasMore();
            // The flag is cleared only after a successful page, so a failed refresh still replaces
            // the list on the next good page.
            if (mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData()
                        .getBatches());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData()
                        .getBatches());
                // Appears only on appended pages, when the last page has arrived and the list
                // holds more than 20 batches.
                if (!hasMore && mStarAdapter.getMovieList().size() > 20) {
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }
            // Stores the response's context so the next executeFind continues from it.
            mFindPresenter.setSessionContext(findDataEntity.getData()
                    .getContext());
        } else {
            showError(0, findDataEntity != null ? findDataEntity.getMessage() : null);
        }
        // The empty-list tip is hidden after every response, whatever the outcome.
        mEmptyMsgTipTv.setVisibility(View.GONE);
    }

}
