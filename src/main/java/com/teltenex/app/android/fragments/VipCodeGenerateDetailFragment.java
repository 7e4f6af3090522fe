/*
 * Lists the invite codes of one batch and lets the user copy them to the clipboard, one by tap or
 * all at once from the menu. onCreate builds the MemberShipPresenter, which onActivityCreated then
 * uses with the batch id from the arguments; pull-to-refresh repeats that request. The presenter
 * answers through UICallBackView: onCompleted parses the JSON into
 * InviteCodeDataEntityDetailListVo and either replaces the adapter's rows (first load or refresh,
 * flagged by mIsForceLoad) or appends them, while showError marks that no more data is expected.
 * The host activity must implement OnFragmentMainPageInteractionListener.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.InviteCodeDetailAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.entity.InviteCodeDataEntity;
import com.teltenex.app.android.entity.InviteCodeDataEntityDetailListVo;
import com.teltenex.app.android.mvp.presenters.MemberShipPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.facebook.common.logging.FLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VipCodeGenerateDetailFragment extends BaseFragment
        implements  OnRecyclerViewItemClickListener,SwipeRefreshLayout.OnRefreshListener, UICallBackView {

    private static final String ARG_BATCH = "batch";
    @InjectView(R.id.tmessage_lv) RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.empty_msg_tip_tv) View mEmptyMsgTipTv;
    @InjectView(R.id.activity_movies_progress) ProgressBar mProgressBar;

    private InviteCodeDetailAdapter mStarAdapter;

    private List<InviteCodeDataEntity> mStarList = new ArrayList<>();

    private OnFragmentMainPageInteractionListener mListener;

    private Activity mContext;
    private int position = -1;
    /**
     * True for the first load and after a pull-to-refresh; onCompleted then stops the refresh
     * spinner and replaces the rows, clearing the flag only once rows arrive.
     */
    private boolean mIsForceLoad = true;
    private MemberShipPresenter mFindPresenter;
    /**
     * Set false by showError and set back to true nowhere in this class; it only decides whether
     * onCompleted shows the no-more-data hint.
     */
    private boolean hasMore = true;
    private boolean forceLoad = true;

    private int pastVisiblesItems;
    private int totalItemCount;
    private int visibleItemCount;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment VipCodeGenerateDetailFragment.
     */
    public static VipCodeGenerateDetailFragment newInstance(int batchId) {
        VipCodeGenerateDetailFragment fragment = new VipCodeGenerateDetailFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_BATCH, batchId);
        fragment.setArguments(args);

        return fragment;
    }

    public VipCodeGenerateDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_search_list, container, false);
        ButterKnife.inject(this, view);
        view.findViewById(R.id.title_top).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mContext = getActivity();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new InviteCodeDetailAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecycler.setHasFixedSize(true);
        setHasOptionsMenu(true);//开启menu
        // Shows the progress bar before the request; hideLoading hides it again when onCompleted
        // or showError runs.
        showProgress(0, "");

        // The request is sent only when arguments exist; without them batchId stays 0 and the list
        // stays empty.
        if (getArguments() != null) {
            batchId = getArguments().getInt(ARG_BATCH);
            // Relies on onCreate having created mFindPresenter, which the fragment lifecycle runs
            // before onActivityCreated.
            mFindPresenter.getInviteCodeBatchDetail(String.valueOf(batchId));
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.copy_all_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_copy:
                // Joins the codes of all rows whose status is not 2 with commas, then drops the
                // trailing comma. E.g. codes A (status 1), B (2) and C (0) give "A,C"; if every
                // code has status 2 the clipboard gets an empty string.
                StringBuffer stringBuffer = new StringBuffer();
                for (InviteCodeDataEntity entity :mStarList) {
                    if(entity.getStatus()!=2) {
                        stringBuffer.append(entity.getCode());
                        stringBuffer.append(",");
                    }
                }

                String title = stringBuffer.toString();
                if (title.length()>0) {
                    title = title.substring(0, title.length()-1);
                }

                android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(title);
                CommonHelper.display(mContext, R.string.hint_already_copyto_clipboard1);
                break;
            default:
                break;
        }

        // Returns true for every item, including ones not handled here, so the selection is
        // treated as consumed.
        return true;

    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        // Created here so that onActivityCreated, onRefresh and onDestroy all find it already set.
        mFindPresenter = new MemberShipPresenter(this);
    }

    @Override
    public void onDestroy() {

        mFindPresenter.stop();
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
            mListener = (OnFragmentMainPageInteractionListener) activity;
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
    public String getPageName() {
        return "fragment_find";
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    private int batchId;

    @Override
    public void onItemClick(View view, int position, int action) {
        // Copies the tapped row's code, taken from mStarList at the clicked position.
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mStarList.get(position).getCode());
        CommonHelper.display(mContext, R.string.hint_already_copyto_clipboard1);
    }

    @Override
    public void onRefresh() {
        // Marks the next result as a full reload and resets the presenter's session context to ""
        // before asking for the batch again.
        mIsForceLoad = true;
        mFindPresenter.setSessionContext("" );
        mFindPresenter.getInviteCodeBatchDetail(String.valueOf(batchId));
    }

    @Override
    public void showLoading() {
        // The bar is shown only while the presenter's session context is non-empty; with an empty
        // context it is hidden.
        if (mFindPresenter.getSessionContext().length() > 0){
            mProgressBar.setVisibility(View.VISIBLE);
        }else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        // Besides hiding the bar, resets the presenter's loading flag.
        mFindPresenter.setIsLoading(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(long localKey, String error) {
        hideLoading();
        // Any failure, including an empty or unparsable page, marks the list as having no more
        // data.
        hasMore = false;
        // A null or empty message shows no toast.
        if(error != null && error.length()>0) {
            CommonHelper.display(mContext, error);
        }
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
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(JSONObject data) {
        // Parse failures are logged and leave findDataEntity null, which the check below sends to
        // showError with an empty message, so no toast appears.
        hideLoading();
        String json = data.toString();
        InviteCodeDataEntityDetailListVo findDataEntity = null;
        try {
            findDataEntity = JSON.parseObject(json, InviteCodeDataEntityDetailListVo.class);
        } catch(Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }

        // The refresh spinner is stopped whenever a forced load answers, even a failed one.
        if (mIsForceLoad){
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Success needs status 0 and at least one row; a forced load clears the adapter first and
        // resets the flag, while later pages append and show the no-more-data hint when hasMore is
        // already false and more than 20 rows are listed.
        if (findDataEntity != null &&findDataEntity.getStatus()==0 && findDataEntity.getData().size()>0 ) {
            if(mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData());
                if (!hasMore && mStarAdapter.getMovieList().size()>20){
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }
            // The session context is reset to "" after each successful page, which also makes
            // showLoading hide the bar.
            mFindPresenter.setSessionContext("");
        }else{
            showError(0, findDataEntity != null ? findDataEntity.getMessage() : "");
        }

        // The empty tip follows the adapter's row count, so a failed refresh of an already filled
        // list keeps the tip hidden.
        if (mStarAdapter.getItemCount()==0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        }else {
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
    }
}
