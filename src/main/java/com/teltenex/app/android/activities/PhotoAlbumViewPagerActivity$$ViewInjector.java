/*
 * Binds the photo viewer's eight view fields from its layout and clears them again. inject looks
 * up each id through the supplied finder, casts the view to the field's declared type and assigns
 * it to the target. reset sets every one of those fields back to null. inject needs the layout to
 * be in place already, so the activity calls ButterKnife.inject right after setContentView.
 */
package com.teltenex.app.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.HackyViewPager;

public class PhotoAlbumViewPagerActivity$$ViewInjector implements ButterKnife.Injector<PhotoAlbumViewPagerActivity> {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted field name serves
   * as that failure's label; one missing view therefore stops the binding.
   */
  public void inject(ButterKnife.Finder finder, final PhotoAlbumViewPagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (HackyViewPager) view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'backImage'");
    target.backImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_contents, "field 'textContents'");
    target.textContents = (TextView) view;
    view = finder.findRequiredView(source, R.id.media_thumb, "field 'mediaThumb'");
    target.mediaThumb = (ImageView) view;
    // No cast is needed here, because downloadingPb is declared as a plain View and any view type
    // in the layout fits it.
    view = finder.findRequiredView(source, R.id.downloading_pb, "field 'downloadingPb'");
    target.downloadingPb = view;
    view = finder.findRequiredView(source, R.id.btn_download_img, "field 'btn_download_img'");
    target.btn_download_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_add_fav, "field 'btn_add_fav'");
    target.btn_add_fav = (ImageView) view;
    view = finder.findRequiredView(source, R.id.counter_indicator, "field 'counterIndicator'");
    target.counterIndicator = (TextView) view;
  }

  public void reset(PhotoAlbumViewPagerActivity target) {
    target.mViewPager = null;
    target.backImage = null;
    target.textContents = null;
    target.mediaThumb = null;
    target.downloadingPb = null;
    target.btn_download_img = null;
    target.btn_add_fav = null;
    target.counterIndicator = null;
  }
}
