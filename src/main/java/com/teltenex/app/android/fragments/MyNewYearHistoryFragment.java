/*
 * Shows the user's new-year call and video history as a paged, pull-to-refresh list and lets a
 * long press delete an entry. Loads go through MessagePresenter.getNewYearHistoryList: on setup,
 * on refresh, on a RefreshNotificationMsgEvent, and when scrolling reaches the end while the
 * presenter reports more data. The result arrives as a NewYearHistoryListDataEvent on EventBus,
 * which updates the presenter's session context and has-more flag, then appends the events to the
 * adapter, clearing it first after a reset. A delete records the pressed item in pendingDeletes
 * under its position, and the UICallBackView's onCompleted removes it once the reply echoes that
 * position. A tap opens WebPageActivity with page and share extras chosen by the entry's type.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.WebPageActivity;
import com.teltenex.app.android.adapter.NewYearHistoryAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.entity.NewYearAudioHistoryResponse;
import com.teltenex.app.android.entity.NewYearAudioHistoryVo;
import com.teltenex.app.android.event.NewYearHistoryListDataEvent;
import com.teltenex.app.android.event.RefreshNotificationMsgEvent;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyNewYearHistoryFragment extends BaseFragment implements    OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Activity mActivity;
    /**
     * Reset to 1 on setup and refresh and incremented per page request; the presenter call takes
     * no page argument, so paging follows the presenter's session context.
     */
    private int      pageNumber =1;
    /**
     * True after setup or refresh; the next parsed list response clears the adapter before
     * appending and sets this back to false.
     */
    private boolean  firstLoad = false;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;

    @InjectView(R.id.tmessage_lv)
    RecyclerView    mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout                mSwipeRefreshLayout;
    private MaterialDialog            sendAgainDialog                   = null;

    private MessagePresenter mMessagePresenter;
    /**
     * The same list object the adapter wraps, so removals done through the adapter's
     * getMovieList() also change this list.
     */
    private List<NewYearAudioHistoryVo> mConversationList = new ArrayList<>();
    /**
     * Maps the adapter position at long-press time to the pressed item; a second delete on the
     * same position replaces the earlier entry.
     */
    private final SparseArray<NewYearAudioHistoryVo> pendingDeletes = new SparseArray<>();
    private OnFragmentMainPageInteractionListener mListener;
    private NewYearHistoryAdapter mNotificationAdapter;
    /**
     * Requests the next page when the last row comes into view, provided the presenter still
     * reports more data.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener  = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();

            // load the next page once the end of the list is reached
            if (!(visibleItemCount + pastVisiblesItems >= totalItemCount)) return;
            if( !mMessagePresenter.isHasMore() ) return;
                pageNumber++;
                mMessagePresenter.getNewYearHistoryList();
        }
    };
    /**
     * Scroll metrics rewritten by the listener above on every scroll callback.
     */
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Long-press handler; it opens the delete dialog for the pressed position.
     */
    OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            addDeletePopupMen( position );
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyNewYearHistoryFragment.
     */
    public static MyNewYearHistoryFragment newInstance(String param1, String param2) {
    	MyNewYearHistoryFragment fragment = new MyNewYearHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public MyNewYearHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        
        // Registered here and unregistered in onDestroy, so both onEvent methods receive events
        // for the whole life of the fragment, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_conversation_list, container, false);
        // Fills the @InjectView fields, which onActivityCreated then dereferences.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        mActivity = getActivity();
    	// The adapter wraps mConversationList itself rather than a copy held here.
    	mNotificationAdapter = new NewYearHistoryAdapter(mConversationList);
        mNotificationAdapter.setRecyclerListListener(this);
        mNotificationAdapter.setRecyclerListLongListener(onRecyclerViewItemLongClickListener);
        mNotificationAdapter.setmSenderList( true );
        LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mNotificationAdapter);
        mRecycler.setHasFixedSize(true);

        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setOnScrollListener(recyclerScrollListener);

        // The presenter must exist before anything calls onRefresh, the scroll listener or the
        // delete dialog, since all of them dereference it.
        mMessagePresenter = new MessagePresenter( mUICallBackView,false );
        pageNumber = 1;
        firstLoad  = true;
        // First page load; firstLoad is true, so the reply clears any rows before appending.
        mMessagePresenter.getNewYearHistoryList();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener interface; otherwise attaching
            // rethrows ClassCastException naming the activity.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        
    }

    

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The open delete dialog is dismissed, the presenter stopped and the EventBus registration
        // dropped together on destroy.
        if( sendAgainDialog !=null ) sendAgainDialog.dismiss();
        mActivity = null;
        mMessagePresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "fragment_new_year_history";
    }
    
    @Override
	public void onRefresh() {
    	// Refresh resets paging state, re-enables has-more, and clears the continue-session
    	// context kept from earlier pages before requesting again; the spinner is stopped when the
    	// list event arrives.
    	pageNumber = 1;
    	firstLoad  = true;
    	mMessagePresenter.setHasMore( true );
 		mMessagePresenter.setSessionContext("");
 		mMessagePresenter.getNewYearHistoryList();
		
	}

	@Override
	public void onItemClick(View view, int position, int action) {
		// position indexes the adapter's list. Type 5 opens the group page with share_type 2;
		// types 6 and 7 open the other page with share_type 1. For example, a type 6 entry with id
		// 42 gets a url ending "?eventId=42" and share_event_id "42". Any other type starts
		// WebPageActivity with no extras.
		NewYearAudioHistoryVo conversation =  mNotificationAdapter.getMovieList().get(position);
		Intent mIntent = new Intent(mActivity, WebPageActivity.class);
		if( conversation.getType() == 5 )
        {
			mIntent.putExtra("title",TextUtils.isEmpty(conversation.getTitle())?"拜年电话":conversation.getTitle());
    		mIntent.putExtra("url","http://static.festival-media.example/voiceblessing4client/groupIndex.html?eventId="+String.valueOf(conversation.getId()));
    		mIntent.putExtra("share_event_id",String.valueOf(conversation.getId()));
    		mIntent.putExtra("share_type", 2);
    		
        }else if( conversation.getType() == 6 )
        {
        	mIntent.putExtra("title","拜年电话");
    		mIntent.putExtra("url","http://static.festival-media.example/voiceblessing/index.html?eventId="+String.valueOf(conversation.getId()));
    		mIntent.putExtra("share_event_id",String.valueOf(conversation.getId()));
    		mIntent.putExtra("share_type", 1);
        }else if( conversation.getType() == 7 )
        {
        	mIntent.putExtra("title","拜年视频");
    		mIntent.putExtra("url","http://static.festival-media.example/voiceblessing/index.html?eventId="+String.valueOf(conversation.getId()));
    		mIntent.putExtra("share_event_id",String.valueOf(conversation.getId()));
    		mIntent.putExtra("share_type", 1);
        }
		
		// mActivity is null after onDestroy, so this relies on taps arriving only while the
		// fragment is alive.
		mActivity.startActivity(mIntent);
	}
    public void onEvent(RefreshNotificationMsgEvent event) {
        // Any refresh notification reloads the list from the first page.
        onRefresh();
    }
    
    private void addDeletePopupMen( final int position )
    {
        // The dialog has one item, so which is 0 for a delete choice.
        CharSequence[] items = { getString(R.string.action_delete_item) };
    	NewYearAudioHistoryVo vo = mNotificationAdapter.getMovieList().get(position);  
    	// Id and item are captured as finals so the dialog callback uses the pressed row even if
    	// the list changes before the choice.
    	final long    eventId        =  vo.getId();
    	final NewYearAudioHistoryVo pressedVo = vo;
        // rebuilt each time so the callback acts on the item that was pressed
        if( sendAgainDialog != null )
        	sendAgainDialog.dismiss();
	    	sendAgainDialog = new MaterialDialog.Builder(mActivity).items(items).theme(Theme.LIGHT).dividerColorRes(R.color.theme_window_background)
		    	.itemsCallback(new MaterialDialog.ListCallback() {
		            @Override
		            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) 
		            {
		            	switch(which)
		            	{
		            	case 0:
		            		
		            		// Recorded before the request so onCompleted can find the item by the
		            		// position the reply echoes back.
		            		pendingDeletes.put(position, pressedVo);
		            		mMessagePresenter.executeNewYearHistoryDelete(eventId,position);
		            	break;
		            	}
		            }
		        }).show();
    }
    UICallBackView mUICallBackView = new UICallBackView()
    {
		@Override
		public Context getContext() 
		{
			return null;
		}

		@Override
		public void showLoading() {}							

		@Override
		public void hideLoading() {}
		
		@Override
		public void showError(long id, String error) {}
	
		@Override
		public void hideError() {}

		@Override
		public void showLoadingLabel() {}

		@Override
		public void hideActionLabel() {}

		@Override
		public void showProgress(int progress, String progressDesc) {}
		
		@Override
		public void onCompleted( JSONObject data )
		{
			 try{
				   
		            // status 0 means success. The row recorded for the returned "data.position" is
		            // removed wherever it now is, and a missing position lands in the catch.
		            if( data.getInt("status") == 0)
		            {
		            	
						int position = data.getJSONObject("data").getInt("position");
		            	 // The entry is looked up and removed from pendingDeletes before the row
		            	 // is searched for. Example: long-press row 3 stores pendingDeletes[3]; if
		            	 // a row above it is removed before the reply, indexOf finds the item at
		            	 // 2, so row 2 is removed and notified.
		            	 NewYearAudioHistoryVo removedVo = pendingDeletes.get(position);
		            	 pendingDeletes.remove(position);
		            	 // indexOf compares with the item's equals; if a refresh already dropped
		            	 // the item, or nothing was recorded for the position, index is -1 and the
		            	 // list is left alone.
		            	 int index = removedVo == null ? -1 : mNotificationAdapter.getMovieList().indexOf(removedVo);
		            	 if( index >= 0 )
		            	 {
		            		 mNotificationAdapter.getMovieList().remove(index);
		            		 mNotificationAdapter.notifyItemRemoved(index);
		            	 }
		            }else 
		            {
		            	// A non-zero status shows the reply's "message" text; no row is removed.
		            	CommonHelper.display(mActivity,  data.getString("message"));
		            }
		        }catch( Exception e )
		        {
		        	// Falls back to toString() when the exception carries no message.
		        	CommonHelper.display(mActivity, e.getMessage() != null ? e.getMessage() : e.toString());
		        }
			
		}
    };
    
    /**
     * Handles each page response: parse, update presenter paging state, then update the adapter,
     * and finally stop the refresh spinner.
     */
    public void onEvent(NewYearHistoryListDataEvent event) {
        try {
        	
        	NewYearAudioHistoryResponse resp = null;
  		 	try
  			{
        	  // fastjson parses the event's JSON text; a failure leaves resp null after showing
        	  // the error.
        	  resp =JSON.parseObject(event.getJsonObject().toString(),
  					NewYearAudioHistoryResponse.class);
  			} catch( Exception e) 
  			{
  				CommonHelper.display(mActivity, String.valueOf(e.getMessage()));
  			}
  		 	// Without a response, data or response context there is nothing to continue from, so
  		 	// has-more turns off and the scroll listener stops requesting pages.
  		 	if( resp  ==null|| resp.getData() ==null  || resp.getData().getResponseContext() == null )
  		 	{
  		 		mMessagePresenter.setSessionContext(""); //no data clear continue session.
  		 		mMessagePresenter.setHasMore(false);
  		 	}else
  		 	{
  		 		// The continue-session id and has-more flag set here are used by the next
  		 		// scroll-triggered load.
  		 		mMessagePresenter.setSessionContext(resp.getData().getResponseContext().getContinueSessionId());
  		 		mMessagePresenter.setHasMore(resp.getData().getResponseContext().isHasMoreData());        		 		
  		 	}

        			// The clear is skipped when parsing failed, so a failed first page keeps the
        			// current rows.
        			if( firstLoad && resp != null )
        			{
        				firstLoad = false;
        				mNotificationAdapter.clearMovies();
        			}
        			
        			 // Rows are appended only for status 0; an exception thrown here, such as from
        			 // the event list, is caught below without any message.
        			 if( resp != null && resp.getStatus() == 0  && resp.getData()  !=null )
        			 {
        				 if ( resp.getData().getEvents().size() >0 )       				 {
        					 mNotificationAdapter.appendMovies(resp.getData().getEvents());
        				 }
        			 }
                  
        }catch( Exception e )
        {
        	
        }
        // Runs after every response, successful or not, so the pull-to-refresh spinner always
        // stops.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
