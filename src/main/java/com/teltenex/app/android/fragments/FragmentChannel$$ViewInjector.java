/*
 * Binds FragmentChannel's annotated fields to the views of its layout and attaches its click
 * handlers. inject looks up each id in the source with findRequiredView, which fails with the
 * quoted field description when a view is missing. It then casts each view and assigns it straight
 * into the fragment's package-visible fields. reset undoes this by clearing every field, and
 * ButterKnife.reset in onDestroyView relies on it.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class FragmentChannel$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.FragmentChannel> {
  /**
   * Each view is looked up on its own, so the order of the lookups does not matter; only the
   * avatar and the nickname also get click handlers.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.FragmentChannel target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'recyclerPopularMovies'");
    target.recyclerPopularMovies = (AutofitRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tmessage_lv, "field 'tmessage_lv'");
    target.tmessage_lv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'activityMoviesProgress'");
    target.activityMoviesProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_msg_tip_tv, "field 'emptyMsgTipTv'");
    target.emptyMsgTipTv = view;
    target.swipeLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.avatarIcon_iv, "field 'avatarIconIv' and method 'openUserInfo'");
    target.avatarIconIv = (CircularImageView) view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap opens the
    // owner's profile once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openUserInfo(p0);
        }
      });
    // The nickname text gets the same handler, so either view opens the owner's profile.
    view = finder.findRequiredView(source, R.id.nick_name_iv, "field 'nickNameIv' and method 'openUserInfo'");
    target.nickNameIv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openUserInfo(p0);
        }
      });
    target.addLike = (TextView) finder.findRequiredView(source, R.id.add_like, "field 'addLike'");
    view = finder.findRequiredView(source, R.id.container_channel_like, "field 'containerChannelLike'");
    target.containerChannelLike = (View) view;
    view = finder.findRequiredView(source, R.id.avatarIcon_comment_iv, "field 'mAvatarIconCommentIv'");
    target.mAvatarIconCommentIv = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.nickname_comment_tv, "field 'mNicknameCommentTv'");
    target.mNicknameCommentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'");
    target.mCommentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.post_et, "field 'mPostEt'");
    target.mPostEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_post_tv, "field 'mBtnPostTv'");
    target.mBtnPostTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.reply_content_wrap, "field 'mReplyContentWrap'");
    target.mReplyContentWrap = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject sets, including both lists, so no view objects stay reachable
   * from the fragment after its view is destroyed.
   */
  public void reset(com.teltenex.app.android.fragments.FragmentChannel target) {
    target.recyclerPopularMovies = null;
    target.tmessage_lv = null;
    target.activityMoviesProgress = null;
    target.loadingView = null;
    target.emptyMsgTipTv = null;
    target.swipeLayout = null;
    target.avatarIconIv = null;
    target.nickNameIv = null;
    target.addLike = null;
    target.containerChannelLike = null;
    target.mAvatarIconCommentIv = null;
    target.mNicknameCommentTv = null;
    target.mCommentTv = null;
    target.mPostEt = null;
    target.mBtnPostTv = null;
    target.mReplyContentWrap = null;
  }
}
