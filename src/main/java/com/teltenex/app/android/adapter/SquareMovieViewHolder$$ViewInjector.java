/*
 * Binds the five view fields of SquareMovieViewHolder to views found by id in the given source,
 * and clears them again in reset. findRequiredView receives a field description to use in its
 * failure message. Each result is then cast to the field's declared type.
 */
package com.teltenex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class SquareMovieViewHolder$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.adapter.SquareMovieViewHolder> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.adapter.SquareMovieViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.movieCover_iv, "field 'movieCoverIv'");
    target.movieCoverIv = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.avatarIcon_iv, "field 'avatarIconIv'");
    target.avatarIconIv = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
    target.nicknameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.likeCount_tv, "field 'likeCountTv'");
    target.likeCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (TextView) view;
  }

  /**
   * Nulls every injected field, so the holder no longer references the row's views.
   */
  public void reset(com.teltenex.app.android.adapter.SquareMovieViewHolder target) {
    target.movieCoverIv = null;
    target.avatarIconIv = null;
    target.nicknameTv = null;
    target.likeCountTv = null;
    target.contentTv = null;
  }
}
