/*
 * Connects each view field of UserTagsAndPhotosFragment to its view in an inflated layout, and
 * disconnects them again. inject looks up every id with findRequiredView and casts the result to
 * the field's type. reset sets the same fields back to null. ButterKnife calls these from
 * inject(this, view) in onCreateView and from reset(this) in onDestroyView.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.ScrollGridView;
import com.teltenex.app.android.views.Tag.TagView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class UserTagsAndPhotosFragment$$ViewInjector implements ButterKnife.Injector<UserTagsAndPhotosFragment> {
  /**
   * source is the inflated root. findRequiredView fails, naming the quoted field, if that id is
   * missing from the layout. A view of the wrong type makes the cast throw ClassCastException.
   */
  public void inject(ButterKnife.Finder finder, final UserTagsAndPhotosFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_photos, "field 'scrollGridViewPhotos'");
    target.scrollGridViewPhotos = (ScrollGridView) view;
    view = finder.findRequiredView(source, R.id.item_list_tags, "field 'scrollGridViewTags'");
    target.scrollGridViewTags = (TagView) view;
    view = finder.findRequiredView(source, R.id.btn_edit_tags, "field 'btnEditTags'");
    target.btnEditTags = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_list_tags, "field 'emptyListTags'");
    target.emptyListTags = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_list_photo, "field 'emptyListPhoto'");
    target.emptyListPhoto = (TextView) view;
    view = finder.findRequiredView(source, R.id.titleLocation, "field 'mTextViewLocation'");
    target.mTextViewLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.titleInfo, "field 'mTextViewTitleInfo'");
    target.mTextViewTitleInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.iconAvatar, "field 'mIconAvatar'");
    target.mIconAvatar = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.titleNickName, "field 'mTitleNickName'");
    target.mTitleNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_userinfo_btn, "field 'mButtonUpdateUserInfo'");
    target.mButtonUpdateUserInfo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.total_likes, "field 'total_likes'");
    target.total_likes = (TextView) view;
    view = finder.findRequiredView(source, R.id.titleIsAuth, "field 'titleIsAuth'");
    target.titleIsAuth = (ImageView) view;
    view = finder.findRequiredView(source, R.id.total_followeres, "field 'totalFolloweres'");
    target.totalFolloweres = (TextView) view;
    view = finder.findRequiredView(source, R.id.channelAvatar, "field 'channelAvatar'");
    target.channelAvatar = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.channelName_tv, "field 'channelNameTv'");
    target.channelNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.goChannel_wrap, "field 'goChannelWrap'");
    target.goChannelWrap = (RelativeLayout) view;
  }

  /**
   * After reset every field is null, so the fragment must not touch them until the next inject.
   */
  public void reset(UserTagsAndPhotosFragment target) {
    target.scrollGridViewPhotos = null;
    target.scrollGridViewTags = null;
    target.btnEditTags = null;
    target.emptyListTags = null;
    target.emptyListPhoto = null;
    target.mTextViewLocation = null;
    target.mTextViewTitleInfo = null;
    target.mIconAvatar = null;
    target.mTitleNickName = null;
    target.mButtonUpdateUserInfo = null;
    target.total_likes = null;
    target.titleIsAuth = null;
    target.totalFolloweres = null;
    target.channelAvatar = null;
    target.channelNameTv = null;
    target.contentTv = null;
    target.goChannelWrap = null;
  }
}
