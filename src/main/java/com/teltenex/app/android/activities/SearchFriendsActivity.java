/*
 * Provides a search bar over a SearchFragment placed in the container view. Searches do not call
 * the fragment directly: each one is broadcast on the default EventBus as a SearchFriendsEvent
 * carrying the entered text, and reaches whatever subscribers are registered there. Both the
 * keyboard's search or send action and the search button post that event. The back button finishes
 * the activity.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.event.SearchFriendsEvent;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.SearchFragment;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SearchFriendsActivity extends BaseActivity
	implements  OnFragmentMainPageInteractionListener{

    //define fragment
    private Fragment fragment;

    private Context mContext;
    @InjectView(R.id.top_back_search)
    ImageButton topBackSearch;
    @InjectView(R.id.search_edit_text)
    EditText    searchEditText;
    @InjectView(R.id.search_bar_wrapper)
    RelativeLayout searchBarWrapper;
    @InjectView(R.id.container)
    FrameLayout    container;
    @InjectView(R.id.search_button)
    TextView       searchButton;


    @Override
    public String getPageName() {
        return "Activity_Search";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_container);
        ButterKnife.inject(this);

        mContext = this;

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search and send IME actions post an event, and they post it even when
                // the text is empty. The button below checks the length first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH|| actionId ==EditorInfo.IME_ACTION_SEND) {
                    EventBus.getDefault().post(new SearchFriendsEvent(textView.getText().toString()));
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling of the editor action still runs after the event is posted.
                return false;
            }

        });

        // Records one analytics event per onCreate call, so a recreated activity logs it again.
        MobclickAgent.onEvent(this, "Page_search");

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // An empty query is not posted, and the user sees a prompt message instead. A query of
            // only spaces has a length above zero, so it is still posted.
            if(searchEditText.getText().toString().length() > 0){
                EventBus.getDefault().post(new SearchFriendsEvent(searchEditText.getText().toString()));
            }else{
                CommonHelper.display(mContext,"请输入你要搜索的用户昵称关键词.");
            }
            }
        });

        topBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only finishes the activity and sets no result for the caller.
                finish();
            }
        });

        // The search fragment is added only on a fresh start; after recreation the restored one is reused.
        if (savedInstanceState == null) {
            fragment = SearchFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
