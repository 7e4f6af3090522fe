/*
 * Binds each view field of PublishPhotoAlbumPreviewFragment to the view with the matching id
 * inside the inflated layout, and clears those fields again. ButterKnife.inject in onCreateView
 * drives the binding, and reset undoes it.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.ScrollGridView;

public class PublishPhotoAlbumPreviewFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.PublishPhotoAlbumPreviewFragment> {
  /**
   * Each lookup is required, so a missing id makes ButterKnife fail with a message naming the
   * field rather than leaving it null. The casts must match the field types: a view of another
   * type would throw ClassCastException.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.PublishPhotoAlbumPreviewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_photo, "field 'bg_photo'");
    target.bg_photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_send, "field 'imageViewSend'");
    target.imageViewSend = (Button) view;
    view = finder.findRequiredView(source, R.id.preview_item_list, "field 'preview_item_list'");
    target.preview_item_list = (ScrollGridView) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageViewBack'");
    target.imageViewBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tips_preview_title, "field 'tips_preview_title'");
    target.tips_preview_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_preview_done, "field 'btn_preview_done'");
    target.btn_preview_done = (TextView) view;
    view = finder.findRequiredView(source, R.id.tips_preview_operation, "field 'tips_preview_operation'");
    target.tips_preview_operation = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.container_public_photo, "field 'container_public_photo'");
    target.container_public_photo = view;
  }

  /**
   * Nulls every bound view so the fragment holds no references to a discarded layout; any use of
   * these fields afterwards, before another inject, would meet null.
   */
  public void reset(com.teltenex.app.android.fragments.PublishPhotoAlbumPreviewFragment target) {
    target.bg_photo = null;
    target.imageViewSend = null;
    target.preview_item_list = null;
    target.imageViewBack = null;
    target.tips_preview_title = null;
    target.btn_preview_done = null;
    target.tips_preview_operation = null;
    target.mRecycler = null;
    target.container_public_photo = null;
  }
}
