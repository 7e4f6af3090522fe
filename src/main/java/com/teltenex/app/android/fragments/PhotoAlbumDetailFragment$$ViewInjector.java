/*
 * Binds the views of PhotoAlbumDetailFragment for ButterKnife. inject looks up each required view
 * by id in the given source and casts it into the matching package-private field of the fragment,
 * and reset sets the same fields back to null. The two methods cover the same fifteen fields, so a
 * field added to one belongs in the other too. The fragment's call to ButterKnife.inject with its
 * inflated layout is what reaches this class.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoAlbumDetailFragment$$ViewInjector implements ButterKnife.Injector<PhotoAlbumDetailFragment> {

    /**
     * 给目标对象的属性注值。
     */
    public void inject(ButterKnife.Finder finder, PhotoAlbumDetailFragment target, Object source) {
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field in that error. Each cast below throws ClassCastException if the layout's view with
        // that id is of another type.
        View view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'mRecycler'");
        target.mRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;

        // The avatar and cover ids bind Fresco SimpleDraweeView fields, which take their images as
        // URIs.
        view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatar_iv'");
        target.avatar_iv = (SimpleDraweeView) view;

        view = finder.findRequiredView(source, R.id.item_movie_cover, "field 'item_movie_cover'");
        target.item_movie_cover = (SimpleDraweeView) view;

        // iv_contact_icon and iv_buy_icon are cast to TextView, so the layout views with these ids
        // must be TextViews or subclasses of it.
        view = finder.findRequiredView(source, R.id.iv_contact_icon, "field 'iv_contact_icon'");
        target.iv_contact_icon = (TextView) view;

        view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nickname_tv'");
        target.nickname_tv = (TextView) view;

        view = finder.findRequiredView(source, R.id.iv_buy_icon, "field 'iv_buy_icon'");
        target.iv_buy_icon = (TextView) view;

        view = finder.findRequiredView(source, R.id.last_msg_tv, "field 'last_msg_tv'");
        target.last_msg_tv = (TextView) view;

        // These item_movie_* text fields are the ones loadPhotoAlbumData fills from the album
        // entity.
        view = finder.findRequiredView(source, R.id.item_movie_intro, "field 'item_movie_intro'");
        target.item_movie_intro = (TextView) view;

        view = finder.findRequiredView(source, R.id.item_movie_title, "field 'item_movie_title'");
        target.item_movie_title = (TextView) view;

        view = finder.findRequiredView(source, R.id.item_movie_price, "field 'item_movie_price'");
        target.item_movie_price = (TextView) view;

        view = finder.findRequiredView(source, R.id.item_movie_pagecounter, "field 'item_movie_pagecounter'");
        target.item_movie_pagecounter = (TextView) view;

        view = finder.findRequiredView(source, R.id.item_movie_size, "field 'item_movie_size'");
        target.item_movie_size = (TextView) view;

        view = finder.findRequiredView(source, R.id.item_movie_sales, "field 'item_movie_sales'");
        target.item_movie_sales = (TextView) view;

        view = finder.findRequiredView(source, R.id.item_movie_like, "field 'item_movie_like'");
        target.item_movie_like = (TextView) view;

    }

    /**
     * 解除该类中所有注入属性的绑定。
     */
    public void reset(PhotoAlbumDetailFragment target) {
        // Clears every field set in inject, so the fragment stops holding views of a layout that
        // has been discarded.
        target.mRecycler = null;
        target.mProgressBar = null;

        target.avatar_iv = null;
        target.item_movie_cover = null;
        target.iv_contact_icon = null;
        target.nickname_tv = null;
        target.iv_buy_icon = null;
        target.last_msg_tv = null;

        target.item_movie_intro = null;
        target.item_movie_title = null;
        target.item_movie_price = null;
        target.item_movie_pagecounter = null;
        target.item_movie_size = null;
        target.item_movie_sales = null;
        target.item_movie_like = null;
    }

}
