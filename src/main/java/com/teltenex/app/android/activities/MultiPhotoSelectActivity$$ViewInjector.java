/*
 * Binds the activity's view fields: inject looks up six views by resource id in source through the
 * finder, casts each to its field's type and stores it on target, and reset sets the same six
 * fields back to null. findRequiredView fails with the quoted field description when an id is
 * absent, so a layout missing any of these views stops injection at that view, and a view of
 * another class fails at its cast.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class MultiPhotoSelectActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.MultiPhotoSelectActivity> {
    public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.MultiPhotoSelectActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.media_in_folder_gv, "field 'gridGallery'");
        target.gridGallery = (GridView) view;
        view = finder.findRequiredView(source, R.id.album_footer_bar, "field 'album_footer_bar'");
        target.album_footer_bar = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.media_selected_count, "field 'textCount'");
        target.textCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.media_selected_count_bg, "field 'textCountBg'");
        target.textCountBg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.media_send, "field 'mediaSend'");
        target.mediaSend = (Button) view;
    }

    /**
     * Clears only the activity's references to the six views; the views themselves are left
     * untouched.
     */
    public void reset(com.teltenex.app.android.activities.MultiPhotoSelectActivity target) {
        target.mToolbar = null;
        target.gridGallery = null;
        target.album_footer_bar = null;
        target.textCount = null;
        target.textCountBg = null;
        target.mediaSend = null;
    }
}
