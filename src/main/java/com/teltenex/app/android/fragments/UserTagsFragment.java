/*
 * Shows a four-column grid of tags for one user id and tag type passed as arguments, lets the user
 * toggle tags or add new ones, and broadcasts every change as UpdateSystemTagEvent.
 * onActivityCreated reads the arguments, wires the adapter and asks FindPresenter for the tags;
 * the reply arrives as SystemTagsEvent, filtered by type, and is appended to systemTagVoList. The
 * presenter reports to mUICallBackView rather than to this fragment, so the progress bar is driven
 * only by this fragment's showLoading and hideLoading. Views are released in onDestroyView while
 * the bus registration lasts until onDestroy.
 */
package com.teltenex.app.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.UserTagsAdapter;
import com.teltenex.app.android.entity.SystemTagVo;
import com.teltenex.app.android.entity.SystemTagVoResponse;
import com.teltenex.app.android.event.SystemTagsEvent;
import com.teltenex.app.android.event.UpdateSystemTagEvent;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserTagsFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener{
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.empty_msg_tip_tv)
    TextView mEmptyMsgTipTv;
    private Context mContext;
    private String type;
    /**
     * Shared with the adapter; onItemClick and the add-tag dialog read and append to this list
     * directly.
     */
    private List<SystemTagVo> systemTagVoList = new ArrayList<SystemTagVo>();
    private UserTagsAdapter mPublicStoryAdapter;
    private FindPresenter mFindPresenter;
    @InjectView(R.id.add_tag_view)
    TextView addTagView;
    @InjectView(R.id.item_list_tags_lv)
    RecyclerView itemListTagsLv;
    @InjectView(R.id.loading_view)
    RelativeLayout loadingView;
    /**
     * Read from the extra_uid argument and sent to the presenter as a decimal string, e.g. 42
     * becomes "42".
     */
    private long uid;

    /**
     * onActivityCreated reads these two argument keys back, so the fragment must be created here
     * or given the same keys.
     */
    public static UserTagsFragment newInstance(long uid, String type) {
        UserTagsFragment fragment = new UserTagsFragment();
        Bundle args = new Bundle();
        args.putLong("extra_uid", uid);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public String getPageName() {
        return "fragment_production";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        uid = getArguments().getLong("extra_uid");
        type = getArguments().getString("type");

        systemTagVoList.clear();
        mPublicStoryAdapter = new UserTagsAdapter(systemTagVoList);
        mPublicStoryAdapter.setRecyclerListListener(this);

        FullyGridLayoutManager mgr = new FullyGridLayoutManager(mContext, 4);
        itemListTagsLv.setLayoutManager(mgr);
        itemListTagsLv.setAdapter(mPublicStoryAdapter);
        itemListTagsLv.setItemAnimator(new DefaultItemAnimator());
        itemListTagsLv.setVisibility(View.VISIBLE);
        // Presenter callbacks go to mUICallBackView, not to this fragment, so loading is shown
        // below and hidden in the SystemTagsEvent handler.
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), mUICallBackView);
        mEmptyMsgTipTv.setVisibility(View.GONE);
        addTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newInputTags();
            }
        });
        // The request goes out before the bar is shown; the reply event hides it.
        loadSystemTags();
        showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_view_user_tags, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    public void loadSystemTags() {
        mFindPresenter.getSysAllTags(String.valueOf(uid), type);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindPresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        SystemTagVo vo = systemTagVoList.get(position);
        // type must parse as an integer; a non-numeric type makes Integer.valueOf throw
        // NumberFormatException.
        vo.setType(Integer.valueOf(type));
        vo.setIsSelected(!vo.isSelected());
        mPublicStoryAdapter.notifyItemChanged(position);
        UpdateSystemTagEvent updateEvent = new UpdateSystemTagEvent();
        // Sends 1 when the tag is now selected and 0 when deselected, e.g. clicking an unselected
        // tag selects it and sends action 1.
        updateEvent.setAction(!vo.isSelected() ? 0: 1);
        updateEvent.setTag(vo);
        EventBus.getDefault().post(updateEvent);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public void onEvent(SystemTagsEvent event) {
        // Replies for other types are ignored, and the null check skips replies that arrive after
        // onDestroyView has reset the views but before onDestroy unregisters.
        if (event.getType().equals(type) && mProgressBar != null) {
            SystemTagVoResponse systemTagVoResponse = null;
            try {
                systemTagVoResponse = JSON.parseObject(event.getResponse(),SystemTagVoResponse.class);
            } catch (Exception e) {
            }
            if (systemTagVoResponse != null && systemTagVoResponse.getStatus() == 0 && systemTagVoResponse.getData() != null) {
                // Results are appended; the list is cleared whenever the view is created again
                // before reloading.
                mPublicStoryAdapter.getMovieList().addAll(systemTagVoResponse.getData());
                mPublicStoryAdapter.notifyDataSetChanged();
            } else if (systemTagVoResponse == null || systemTagVoResponse.getData() == null) {
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
            }
            // Runs for every reply of this type, whatever its outcome.
            hideLoading();
        }
    }

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Receives the presenter's callbacks; only onCompleted does anything, reading status and
     * ignoring it, and getContext returns null.
     */
    UICallBackView mUICallBackView = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long errorCode, String errorMsg) {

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
        public void showProgress(int length, String msg) {

        }

        @Override
        public void onCompleted(JSONObject data) {
            try {
                data.getInt("status");
            } catch (Exception e) {

            }
        }

        @Override
        public Context getContext() {
            return null;
        }
    };

    @Override
    public void onClick(View v) {

    }


    private void newInputTags() {
        // Opens a light-themed text prompt showing the required-tag-name string, with an empty
        // prefill and input capped at 50 characters.
        new MaterialDialog.Builder(mContext)
                .theme(Theme.LIGHT)
                .content(R.string.error_tag_name_required)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputMaxLength(50)
                .input(null, "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // A new tag is added already selected and announced as action 1, and the
                        // grid is notified of the inserted item.
                        if (input.length() > 0) {
                            SystemTagVo vo = new SystemTagVo();
                            // Same numeric requirement on type as in onItemClick.
                            vo.setType(Integer.valueOf(type));
                            vo.setTag(input.toString());
                            vo.setIsSelected(true);
                            systemTagVoList.add(vo);
                            mPublicStoryAdapter.notifyItemInserted(systemTagVoList.size() - 1);
                            UpdateSystemTagEvent updateEvent = new UpdateSystemTagEvent();
                            updateEvent.setAction(1);
                            updateEvent.setTag(vo);
                            EventBus.getDefault().post(updateEvent);
                        } else {
                            // Empty input adds nothing and shows the same required-name string.
                            CommonHelper.display(mContext, R.string.error_tag_name_required);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which the mProgressBar check in onEvent depends on.
        ButterKnife.reset(this);
    }
}
