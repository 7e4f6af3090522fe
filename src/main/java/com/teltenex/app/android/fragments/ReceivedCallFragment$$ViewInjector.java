/*
 * Binds the received-call fragment's layout views to its fields and clears them again. inject
 * looks up each of 43 view ids in source through the finder, casts each result to the field's
 * widget type and stores it on target. reset sets the same 43 fields back to null. The finder
 * hides whether source is a View, an Activity or a Dialog, so the same code serves each of them.
 * inject needs an inflated layout, and calling reset after the view hierarchy is torn down stops
 * the fragment from holding those views.
 */
package com.teltenex.app.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.skyfishjy.library.RippleBackground;

/**
 * Implements ButterKnife's injector contract, which ButterKnife.inject and ButterKnife.reset use
 * for a ReceivedCallFragment target. The target's fields are assigned directly from this class, so
 * they cannot be private.
 */
public class ReceivedCallFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.ReceivedCallFragment> {
  /**
   * Each findRequiredView call fails with an error carrying the quoted field description when the
   * id is absent from source, so every view here must exist in the layout. The cast after each
   * lookup throws ClassCastException if the layout declares an incompatible widget under that id.
   * For example, a Button under audio_tips still passes as a TextView subclass, but an ImageView
   * would not.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.ReceivedCallFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_tips, "field 'mAudioTips'");
    target.mAudioTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_duration, "field 'mAudioDuration'");
    target.mAudioDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar_tv, "field 'mAvatarTv'");
    target.mAvatarTv = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.nav_bg_image, "field 'mNavBgImage'");
    target.mNavBgImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtview_nick_name, "field 'mTxtviewNickName'");
    target.mTxtviewNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_switch_mode, "field 'mBtnSwitchMode'");
    target.mBtnSwitchMode = (ImageView) view;
    // Bound to chatting_like_action_iv as a TextView, so the layout must declare a TextView or
    // subclass under that id.
    view = finder.findRequiredView(source, R.id.chatting_like_action_iv, "field 'mBtnLike'");
    target.mBtnLike = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_feedback, "field 'mContainerFeedback'");
    target.mContainerFeedback = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.container_end, "field 'mContainerEnd'");
    target.mContainerEnd = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.call_received, "field 'mCallRecieved'");
    target.mCallRecieved = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.call_end, "field 'mCallEnd'");
    target.mCallEnd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.call_close, "field 'mCallClose'");
    target.mCallClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.call_gift, "field 'mCallGift'");
    target.mCallGift = (ImageView) view;
    view = finder.findRequiredView(source, R.id.action_fan, "field 'mActionFan'");
    target.mActionFan = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_home_page, "field 'mActionHome'");
    target.mActionHome = (TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_comment_action_iv, "field 'chattingCommentActionIv'");
    target.chattingCommentActionIv = (TextView) view;
    view = finder.findRequiredView(source, R.id.chatting_repeat_action_iv, "field 'chattingRepeatActionIv'");
    target.chattingRepeatActionIv = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_call_end, "field 'containerCallEnd'");
    target.containerCallEnd = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.container_call_received, "field 'containerCallReceived'");
    target.containerCallReceived = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.call_report, "field 'callReport'");
    target.callReport = (ImageView) view;
    // audioAnttView takes the found view with no cast, so any View subclass in the layout is
    // accepted here.
    view = finder.findRequiredView(source, R.id.audio_anttView, "field 'audioAnttView'");
    target.audioAnttView = view;
    view = finder.findRequiredView(source, R.id.container_audio_mode_tips, "field 'containerAudioModeTips'");
    target.containerAudioModeTips = (TextView) view;
    // The two ViewStub fields hold the stubs themselves. Once a stub is inflated it leaves the
    // hierarchy, and this field still points at the detached stub rather than the inflated layout.
    view = finder.findRequiredView(source, R.id.nav_footer_viewstub, "field 'navFooterViewStub'");
    target.navFooterViewStub = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.nav_video_viewstub, "field 'navVideoViewStub'");
    target.navVideoViewStub = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.action_home_page_tips, "field 'actionHomePageTips'");
    target.actionHomePageTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.tips_for_share, "field 'tipsForShare'");
    target.tipsForShare = (TextView) view;
    // RippleBackground and CircularImageView come from third-party libraries, so the layout must
    // use those classes or subclasses under these ids for the casts to succeed.
    view = finder.findRequiredView(source, R.id.audioPlayAnimation, "field 'audioPlayAnimation'");
    target.audioPlayAnimation = (RippleBackground) view;
    view = finder.findRequiredView(source, R.id.container_avatar, "field 'containerAvatar'");
    target.containerAvatar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.container_call, "field 'containerCall'");
    target.containerCall = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.container_status, "field 'containerStatus'");
    target.containerStatus = (LinearLayout) view;
    // item_list_gift is bound as the support-library RecyclerView, so a framework list widget
    // under that id would fail the cast.
    view = finder.findRequiredView(source, R.id.item_list_gift, "field 'itemListGift'");
    target.itemListGift = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.account_doudou_total, "field 'accountDoudouTotal'");
    target.accountDoudouTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_charge, "field 'accountCharge'");
    target.accountCharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_count_select, "field 'giftCountSelect'");
    target.giftCountSelect = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_sender, "field 'giftSender'");
    target.giftSender = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_gift, "field 'containerGift'");
    target.containerGift = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gift_sender_avartar, "field 'giftSenderAvartar'");
    target.giftSenderAvartar = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.gift_sender_nick_name, "field 'giftSenderNickName'");
    target.giftSenderNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_receiver_nick_name, "field 'giftReceiverNickName'");
    target.giftReceiverNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_name, "field 'giftName'");
    target.giftName = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_img, "field 'giftImg'");
    target.giftImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gift_num, "field 'giftNum'");
    target.giftNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_gift_history, "field 'containerGiftHistory'");
    target.containerGiftHistory = (LinearLayout) view;
  }

  /**
   * Nulls each field that inject assigned, in the same order, so the fragment drops its references
   * to the old views. The views themselves are untouched, and a later inject rebinds all 43
   * fields.
   */
  public void reset(com.teltenex.app.android.fragments.ReceivedCallFragment target) {
    target.mAudioTips = null;
    target.mAudioDuration = null;
    target.mAvatarTv = null;
    target.mNavBgImage = null;
    target.mTxtviewNickName = null;
    target.mBtnSwitchMode = null;
    target.mBtnLike = null;
    target.mContainerFeedback = null;
    target.mContainerEnd = null;
    target.mCallRecieved = null;
    target.mCallEnd = null;
    target.mCallClose = null;
    target.mCallGift = null;
    target.mActionFan = null;
    target.mActionHome = null;
    target.chattingCommentActionIv = null;
    target.chattingRepeatActionIv = null;
    target.containerCallEnd = null;
    target.containerCallReceived = null;
    target.callReport = null;
    target.audioAnttView = null;
    target.containerAudioModeTips = null;
    target.navFooterViewStub = null;
    target.navVideoViewStub = null;
    target.actionHomePageTips = null;
    target.tipsForShare = null;
    target.audioPlayAnimation = null;
    target.containerAvatar = null;
    target.containerCall = null;
    target.containerStatus = null;
    target.itemListGift = null;
    target.accountDoudouTotal = null;
    target.accountCharge = null;
    target.giftCountSelect = null;
    target.giftSender = null;
    target.containerGift = null;
    target.giftSenderAvartar = null;
    target.giftSenderNickName = null;
    target.giftReceiverNickName = null;
    target.giftName = null;
    target.giftImg = null;
    target.giftNum = null;
    target.containerGiftHistory = null;
  }
}
