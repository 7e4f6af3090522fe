/*
 * Shows one photo album passed in as a serialized PhotoDataEntity: its text fields, its cover
 * image and a vertical list of its photos. newInstance stores the entity in the arguments bundle,
 * and onCreateView inflates and injects the views. onActivityCreated reads the entity back, fills
 * the views and builds the adapter through loadPhotoAlbumData, then attaches that adapter to the
 * RecyclerView. Tapping a list item opens PhotoAlbumViewPagerActivity with the resource URLs of
 * all photos. The fragment is registered with the default EventBus from onCreate to onDestroy, and
 * its host activity must implement OnFragmentMainPageInteractionListener.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.PhotoAlbumViewPagerActivity;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.PhotoAlbumCoverAdapter;
import com.teltenex.app.android.entity.PhotoDataEntity;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PhotoAlbumDetailFragment extends BaseFragment implements OnRecyclerViewItemClickListener, View.OnClickListener {
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.avatar_iv)
    SimpleDraweeView avatar_iv;

    @InjectView(R.id.item_movie_cover)
    SimpleDraweeView item_movie_cover;

    @InjectView(R.id.item_movie_intro)
    TextView item_movie_intro;

    @InjectView(R.id.item_movie_title)
    TextView item_movie_title;

    @InjectView(R.id.item_movie_price)
    TextView item_movie_price;

    @InjectView(R.id.item_movie_pagecounter)
    TextView item_movie_pagecounter;

    @InjectView(R.id.item_movie_size)
    TextView item_movie_size;

    @InjectView(R.id.item_movie_sales)
    TextView item_movie_sales;

    @InjectView(R.id.item_movie_like)
    TextView item_movie_like;

    @InjectView(R.id.iv_contact_icon)
    TextView iv_contact_icon;

    @InjectView(R.id.nickname_tv)
    TextView nickname_tv;

    @InjectView(R.id.iv_buy_icon)
    TextView iv_buy_icon;

    @InjectView(R.id.last_msg_tv)
    TextView last_msg_tv;

    private Activity mContext;

    private PhotoAlbumCoverAdapter mStarAdapter;

    private MessagePresenter mMessagePresenter;

    private PhotoDataEntity mPhotoAlbum;


    /**
     * The entity travels as a Serializable under the key production, which onActivityCreated reads
     * back with the same key.
     */
    public static PhotoAlbumDetailFragment newInstance(PhotoDataEntity saleProduction) {
        PhotoAlbumDetailFragment fragment = new PhotoAlbumDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("production", saleProduction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_photo_album_detail, container, false);
        // Fills the @InjectView fields through the generated injector; until this line runs they
        // are all null.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        // loadPhotoAlbumData both fills the views and creates mStarAdapter, so it has to run
        // before the adapter is used below. The views it writes exist because onCreateView has
        // already injected them.
        if (getArguments() != null) {
            //noinspection ConstantConditions
            mPhotoAlbum = (PhotoDataEntity) getArguments().getSerializable("production");
            loadPhotoAlbumData();
        }

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment becomes the adapter's item listener, so taps on rows arrive at onItemClick.
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size.
        mRecycler.setHasFixedSize(true);

    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Paired with unregister in onDestroy, so the bus stops delivering to the fragment once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached; mListener is null before onAttach and after
        // onDetach.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private OnFragmentMainPageInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host activity lacks the listener interface, and
            // it is rethrown with the activity's description in the message.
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
        // Constant name for this screen, returned through BaseFragment's getPageName.
        return "fragment_picture_event_detail";
    }


    @Override
    public void onItemClick(View view, int position, int action) {
        // position indexes the album's photo list, the same list that was handed to the adapter,
        // so a tap on row 2 selects photos.get(2).
        PhotoDataEntity.PhotosEntity selectImage = mPhotoAlbum.getPhotos().get(position);
        String resUrl = selectImage.getResourceUrl();
        viewImage(resUrl);
    }


    private void viewPhotoAlbumImages() {
        Intent intent = new Intent(mContext, PhotoAlbumViewPagerActivity.class);
        mContext.startActivityForResult(intent, 0);
    }

    private void viewImage(String url) {
        // Collects every photo's resource URL in album order and sends the list as
        // extra_image_list; for example, three photos give a three-element list.
        ArrayList<String> imageList = new ArrayList<String>();
        for (PhotoDataEntity.PhotosEntity entity: mPhotoAlbum.getPhotos()) {
            imageList.add(entity.getResourceUrl());
        }
        Intent intent = new Intent(mContext, PhotoAlbumViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        // Started through the host activity with request code 0, so any result goes to the
        // activity's onActivityResult, not to this fragment.
        mContext.startActivityForResult(intent, 0);
    }




    public void loadPhotoAlbumData() {
        item_movie_intro.setText(mPhotoAlbum.getDescription());
        // Numbers are turned into strings with String.valueOf so they are shown as text. A bare
        // int passed to setText would be read as a string resource id.
        item_movie_like.setText(String.valueOf(mPhotoAlbum.getLikedCount()));
        item_movie_pagecounter.setText(String.valueOf(mPhotoAlbum.getPageCount()));
        item_movie_price.setText(String.valueOf(mPhotoAlbum.getPrice()));
        item_movie_sales.setText(String.valueOf(mPhotoAlbum.getSales()));
        // String.valueOf turns a null title into the text "null" rather than throwing.
        item_movie_title.setText(String.valueOf(mPhotoAlbum.getTitle()));
        mStarAdapter = new PhotoAlbumCoverAdapter(mPhotoAlbum.getPhotos());
        // The cover loads only when the album has a non-empty resource URL, and a fixed suffix is
        // appended to that URL before parsing. With a null or empty URL the cover view keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(mPhotoAlbum.getResourceUrl())) {
            item_movie_cover.setImageURI(Uri.parse(mPhotoAlbum.getResourceUrl() + "@!300-300"));
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
