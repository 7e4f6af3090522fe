/*
 * Lets the user pick one of four ticket counts (5, 10, 20 or 30) and publish it through
 * HelloTicketPresenter. onClick makes the four check boxes act as a single choice. The publish
 * menu action checks the network, reads the checked count and sends it with type "1". The fragment
 * is its own UICallBackView: showError and onCompleted clear the isLoading flag that blocks repeat
 * sends. It registers on the default EventBus in onCreate, unregisters in onDestroy, and requires
 * the host activity to implement OnFragmentMainPageInteractionListener.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.mvp.presenters.HelloTicketPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PublishHelloTicketFragment extends BaseFragment implements UICallBackView,View.OnClickListener{

    @InjectView(R.id.ticket_number_5)
    CheckBox ticket_number_5;

    @InjectView(R.id.ticket_number_10)
    CheckBox ticket_number_10;

    @InjectView(R.id.ticket_number_20)
    CheckBox ticket_number_20;

    @InjectView(R.id.ticket_number_30)
    CheckBox ticket_number_30;





    /**
     * Set in onActivityCreated and used for messages, the network check and finish; getContext
     * also returns it.
     */
    private Activity mActivity;


    private OnFragmentMainPageInteractionListener mListener;
    private HelloTicketPresenter mHelloTicketPresenter;
    /**
     * True from the moment a publish request is sent until showError or onCompleted runs; while
     * true, publish taps are ignored.
     */
    private  boolean isLoading = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PublishHelloTicketFragment.
     */
    public static PublishHelloTicketFragment newInstance() {
        PublishHelloTicketFragment fragment = new PublishHelloTicketFragment();
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        mActivity = getActivity();

        ticket_number_5.setOnClickListener(this);
        ticket_number_10.setOnClickListener(this);
        ticket_number_20.setOnClickListener(this);
        ticket_number_30.setOnClickListener(this);

        // The presenter gets the application context and this fragment as its callback view.
        mHelloTicketPresenter = new HelloTicketPresenter(DouDouApplication.getContext(),this);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_publish_hello_ticket, container, false);
        ButterKnife.inject(this, view);
        return view;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_publish_photo_event, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    // Keeps exactly one ticket count checked
    @Override
    public void onClick(View v) {
        // Clicking the box that is already checked keeps it checked, because the clicked box is
        // always set to true.
        switch (v.getId()) {
            case R.id.ticket_number_5:
                ticket_number_5.setChecked(true);
                ticket_number_10.setChecked(false);
                ticket_number_30.setChecked(false);
                ticket_number_20.setChecked(false);
                break;
            case R.id.ticket_number_10:
                ticket_number_5.setChecked(false);
                ticket_number_10.setChecked(true);
                ticket_number_30.setChecked(false);
                ticket_number_20.setChecked(false);
                break;
            case R.id.ticket_number_20:
                ticket_number_5.setChecked(false);
                ticket_number_10.setChecked(false);
                ticket_number_30.setChecked(false);
                ticket_number_20.setChecked(true);
                break;
            case R.id.ticket_number_30:
                ticket_number_5.setChecked(false);
                ticket_number_10.setChecked(false);
                ticket_number_30.setChecked(true);
                ticket_number_20.setChecked(false);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item, including ones not handled here, is reported as
        // consumed.
        switch (item.getItemId()) {
            case android.R.id.home: {
                mActivity.finish();
                break;
            }
            case R.id.action_publish: {
                // Without a network the method stops before reading the selection or touching
                // isLoading.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                    break;
                }
                String number="";

                String type="1";

                // If no box is checked, the final else falls back to "30".
                if(ticket_number_5.isChecked()){
                    number = "5";
                }else if (ticket_number_10.isChecked()){
                    number = "10";
                }else if (ticket_number_20.isChecked()){
                    number = "20";
                }else{
                    number = "30";
                }
                if (!isLoading) {
                    isLoading = true;
                    mHelloTicketPresenter.publishHelloTicket(type, number);
                }
                break;
            }
        }
        return true;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public String getPageName() {
        return "Fragment_Publish_Photo";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // fragment's life.
        EventBus.getDefault().register(this);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Subscriber method for int events on EventBus; it ignores them.
     */
    public void onEvent(int code) {
        // do nothing
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails attach with a ClassCastException when the host activity does not implement the
            // listener.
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

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the presenter and leaves EventBus so no further callbacks reach a destroyed
        // fragment.
        mHelloTicketPresenter.stop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(long localKey, String error) {
        CommonHelper.display(mActivity, error);
        isLoading = false;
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

    /**
     * Trace: status 0 with a "data" key shows the success text and closes the activity; status 0
     * without "data" shows nothing; -2004 shows its own error string; any other status shows the
     * server's "message", or a fixed text if that key is absent.
     */
    @Override
    public void onCompleted(JSONObject data) {
        isLoading = false;
        try {
            if ((data.getInt("status")==0)) {
                if (data.has("data")) {
                    CommonHelper.display(mActivity, R.string.sucesss_send_helloticket);
                    mActivity.finish();
                }
            }
            else if ((data.getInt("status")==-2004)) {

                    CommonHelper.display(mActivity, R.string.error_rob_helloticket_2004);

            } else {
                if (data.has("message")) {
                    CommonHelper.display(mActivity, data.getString("message"));
                } else
                    CommonHelper.display(mActivity, "\u672a\u80fd\u53d1\u9001\u63e1\u624b\u5238.");
            }
        } catch (Exception ex) {
            // A JSON error, such as a missing "status" key, is caught here and its message is
            // shown.
            CommonHelper.display(mActivity, ex.getMessage());
        }
    }

}
