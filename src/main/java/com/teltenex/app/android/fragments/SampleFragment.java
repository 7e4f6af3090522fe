/*
 * Builds its page in code as a centred TextView that shows the position from its arguments, so it
 * needs no layout and keeps no state.
 */
package com.teltenex.app.android.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A placeholder pager page that shows its own index.
 */
public class SampleFragment extends BaseFragment {

    private static final String ARG_POSITION = "position";

    public static SampleFragment newInstance(int position) {
        SampleFragment fragment = new SampleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public SampleFragment() {
    }

    @Override
    public String getPageName() {
        return "fragment_sample";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        // The position comes from the Bundle written by newInstance. A fragment made with the bare
        // constructor has no arguments, so newInstance must be used.
        view.setText(String.valueOf(getArguments().getInt(ARG_POSITION)));
        return view;
    }
}
