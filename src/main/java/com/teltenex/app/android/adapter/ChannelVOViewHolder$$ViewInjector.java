/*
 * Binds each annotated view field of ChannelVOViewHolder to the view with the matching id under
 * the given source, and clears them again in reset. inject looks each id up through the Finder and
 * casts the result to the field's declared type. Ids searched with findRequiredView must exist in
 * the row layout, while findOptionalView lets a field stay null when the layout lacks that view.
 * Because the holder's constructor calls ButterKnife.inject, the holder's later null checks on
 * optional fields depend on which find method is used here.
 */
package com.teltenex.app.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ChannelVOViewHolder$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.adapter.ChannelVOViewHolder> {
	/**
	 * Fills target's fields from source, which is the row's root view. The quoted third argument
	 * of each find call is only the text used in the error message, so it does not affect which
	 * view is found.
	 */
	public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.adapter.ChannelVOViewHolder target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.movieCover_iv, "field 'movieCoverIv'");
		target.movieCoverIv = (com.facebook.drawee.view.SimpleDraweeView) view;
		view = finder.findOptionalView(source, R.id.imgCover_iv, "field 'imgCoverIv'");
		target.imgCoverIv = (com.facebook.drawee.view.SimpleDraweeView) view;
		// avatarIcon_iv is required: a layout without it makes this call throw instead of leaving
		// the field null, and the holder sets a listener on it without any check.
		view = finder.findRequiredView(source, R.id.avatarIcon_iv, "field 'avatarIconIv'");
		target.avatarIconIv = (com.github.siyamed.shapeimageview.CircularImageView) view;
		view = finder.findOptionalView(source, R.id.avatarIcon_comment_iv, "field 'avatarIcon_comment_iv'");
		target.avatarIcon_comment_iv = (com.github.siyamed.shapeimageview.CircularImageView) view;
		view = finder.findOptionalView(source, R.id.nickname_comment_tv, "field 'nickname_comment_tv'");
		target.nickname_comment_tv = (android.widget.TextView) view;
		view = finder.findOptionalView(source, R.id.comment_tv, "field 'comment_tv'");
		target.comment_tv = (android.widget.TextView) view;
		view = finder.findOptionalView(source, R.id.null_comment_tv, "field 'null_comment_tv'");
		target.null_comment_tv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
		target.nicknameTv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.likeCount_tv, "field 'likeCountTv'");
		target.likeCountTv = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.icon_like_wrap, "field 'iconLikeWrap'");
		target.iconLikeWrap = (android.widget.LinearLayout) view;
		view = finder.findOptionalView(source, R.id.content_tv, "field 'contentTv'");
		target.contentTv = (android.widget.TextView) view;
		view = finder.findOptionalView(source, R.id.video_view, "field 'videoView'");
		target.videoView = (com.universalvideoview.UniversalVideoView) view;
		view = finder.findOptionalView(source, R.id.media_controller, "field 'mMediaController'");
		target.mMediaController = (com.universalvideoview.UniversalMediaController) view;
		// Some optional views are assigned directly instead of through the shared view variable;
		// they still come back null when their id is absent.
		target.mVoiceWrap = finder.findOptionalView(source, R.id.voice_wrap, "field 'mVoiceTimeTv'");
		target.mVoiceTimeTv = (android.widget.TextView) finder.findOptionalView(source, R.id.voice_time_tv, "field 'update_time_tv'");
		view = finder.findRequiredView(source, R.id.update_time_tv, "field 'update_time_tv'");
		target.update_time_tv = (android.widget.TextView) view;
		view = finder.findOptionalView(source, R.id.video_progress, "field 'progressBar'");
		target.progressBar = (com.mikhaellopez.circularprogressbar.CircularProgressBar) view;
		view = finder.findRequiredView(source, R.id.likeImg_tv, "field 'likeImgTv'");
		target.likeImgTv = (android.widget.ImageView) view;
		target.videoContainer = finder.findOptionalView(source, R.id.video_container, "field 'videoStatus'");
		target.videoStatus = (android.widget.ImageView) finder.findOptionalView(source, R.id.video_status, "field 'postMoreTv'");
		view = finder.findRequiredView(source, R.id.postMore_tv, "field 'postMoreTv'");
		target.postMoreTv = (android.widget.ImageView) view;
		view = finder.findRequiredView(source, R.id.btn_like_wrap, "field 'mBtnLikeWrap'");
		// mBtnLikeWrap is declared as a plain View, so no cast is needed and any view type under
		// btn_like_wrap is accepted.
		target.mBtnLikeWrap = view;
		target.adLinkTV = (android.widget.TextView) finder.findOptionalView(source, R.id.ad_link_tv, "field 'mRewardContentTv'");
		view = finder.findOptionalView(source, R.id.reward_content_tv, "field 'mRewardContentTv'");
		target.mRewardContentTv = (android.widget.TextView) view;
		target.mContainerContent = finder.findOptionalView(source, R.id.container_content, "field 'None'");
	}

	/**
	 * Sets back to null the same set of fields that inject assigns, so the holder stops
	 * referencing the row's views. Any field added to inject needs a matching line here.
	 */
	public void reset(com.teltenex.app.android.adapter.ChannelVOViewHolder target) {
		target.movieCoverIv = null;
		target.imgCoverIv = null;
		target.avatarIconIv = null;
		target.avatarIcon_comment_iv = null;
		target.nickname_comment_tv = null;
		target.comment_tv = null;
		target.null_comment_tv = null;
		target.nicknameTv = null;
		target.likeCountTv = null;
		target.iconLikeWrap = null;
		target.contentTv = null;
		target.videoView = null;
		target.mMediaController = null;
		target.mVoiceWrap = null;
		target.mVoiceTimeTv = null;
		target.update_time_tv = null;
		target.progressBar = null;
		target.likeImgTv = null;
		target.videoContainer = null;
		target.videoStatus = null;
		target.postMoreTv = null;
		target.mBtnLikeWrap = null;
		target.adLinkTV = null;
		target.mRewardContentTv = null;
		target.mContainerContent = null;
	}
}
