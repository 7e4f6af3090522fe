/*
 * Connects MyAccountFragment's view fields to the views of its inflated layout and disconnects
 * them again. ButterKnife.inject in the fragment's onCreateView runs inject, and ButterKnife.reset
 * in onDestroyView runs reset. Each field is looked up by its layout id inside the view passed in,
 * and the result is cast to the field's declared type. The fields are package-visible, which lets
 * this class in the same package assign them directly.
 */
package com.teltenex.app.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class MyAccountFragment$$ViewInjector implements ButterKnife.Injector<MyAccountFragment> {
  /**
   * source is the root view that the fragment passes to ButterKnife.inject. findRequiredView fails
   * when an id is absent, and the text after the id names the field in that error. A cast fails
   * when the layout holds a different widget type, e.g. if iconAvatar were not a
   * CircularImageView.
   */
  public void inject(ButterKnife.Finder finder, final MyAccountFragment target, Object source) {
    View view;
    // Each lookup reuses the one local view variable, and the result is assigned straight after,
    // so the order of pairs does not matter.
    view = finder.findRequiredView(source, R.id.iconAvatar, "field 'mIconAvatar'");
    target.mIconAvatar = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.titleNickName, "field 'mTitleNickName'");
    target.mTitleNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_draft_count, "field 'mDraftCount'");
    target.mDraftCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewFollowerCount, "field 'mViewFollowerCount'");
    target.mViewFollowerCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.titleSoldeRenId, "field 'mViewSolderenId'");
    target.mViewSolderenId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewLikeCount, "field 'mViewLikeCount'");
    target.mViewLikeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_setting_vip, "field 'mItemSettingVip'");
    // Fields declared as plain View need no cast, so any widget type in the layout fits them.
    target.mItemSettingVip = view;
    view = finder.findRequiredView(source, R.id.account_setting_vip_separtate, "field 'mViewVipSeparate'");
    target.mViewVipSeparate = view;
    view = finder.findRequiredView(source, R.id.account_setting_invitecode, "field 'mItemSettingInviteCode'");
    target.mItemSettingInviteCode = view;
    view = finder.findRequiredView(source, R.id.account_setting_draft, "field 'mItemDraft'");
    target.mItemDraft = view;
    view = finder.findRequiredView(source, R.id.account_setting, "field 'mItemAccountSetting'");
    target.mItemAccountSetting = view;
    view = finder.findRequiredView(source, R.id.account_setting_chat_draw, "field 'mItemChatDraw'");
    target.mItemChatDraw = view;
    view = finder.findRequiredView(source, R.id.containerLike, "field 'mItemLikes'");
    target.mItemLikes = view;
    view = finder.findRequiredView(source, R.id.containerFollower, "field 'mItemFollower'");
    target.mItemFollower = view;
    view = finder.findRequiredView(source, R.id.account_user_profile, "field 'mItemUserProfile'");
    target.mItemUserProfile = view;
    view = finder.findRequiredView(source, R.id.account_system_message, "field 'mItemSystemMessage'");
    target.mItemSystemMessage = view;
    view = finder.findRequiredView(source, R.id.img_unread_dot, "field 'mImageUnreadDot'");
    target.mImageUnreadDot = view;
    view = finder.findRequiredView(source, R.id.account_setting_hello_audio, "field 'mItemSettingHelloAudio'");
    target.mItemSettingHelloAudio = view;
    view = finder.findRequiredView(source, R.id.account_setting_auth, "field 'mItemSettingAuth'");
    target.mItemSettingAuth = view;
    view = finder.findRequiredView(source, R.id.account_setting_auth_separtate, "field 'mItemSettingAuthSeprate'");
    target.mItemSettingAuthSeprate = view;
    view = finder.findRequiredView(source, R.id.titleIsAuth, "field 'titleIsAuth'");
    target.titleIsAuth = (ImageView) view;
    view = finder.findRequiredView(source, R.id.titleDouDouCounter, "field 'titleDouDouCounter'");
    target.titleDouDouCounter = (TextView) view;
    view = finder.findRequiredView(source, R.id.label_status_auth, "field 'labelStatusAuth'");
    target.labelStatusAuth = (TextView) view;
    view = finder.findRequiredView(source, R.id.label_status_hello_audio, "field 'labelStatusHelloAudio'");
    target.labelStatusHelloAudio = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator_play_hello_audio, "field 'indicatorPlayHelloAudio'");
    target.indicatorPlayHelloAudio = (ImageView) view;
    view = finder.findRequiredView(source, R.id.duration_play_hello_audio, "field 'durationPlayHelloAudio'");
    target.durationPlayHelloAudio = (TextView) view;
    view = finder.findRequiredView(source, R.id.stateProgressBar, "field 'stateProgressBar'");
    target.stateProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.account_play_hello_audio, "field 'accountPlayHelloAudio'");
    // The play container must be a LinearLayout in the layout, because the field is declared as
    // that type.
    target.accountPlayHelloAudio = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.delete_play_hello_audio, "field 'deletePlayHelloAudio'");
    target.deletePlayHelloAudio = (ImageView) view;
    view = finder.findRequiredView(source, R.id.account_setting_audio_play_separate, "field 'accountSettingAudioPlaySeparate'");
    target.accountSettingAudioPlaySeparate = view;
    view = finder.findRequiredView(source, R.id.img_profile_edit, "field 'imgProfileEdit'");
    target.imgProfileEdit = (ImageView) view;
    // The charge and withdraw rows are bound here too, even though the fragment declares them
    // after onClick.
    view = finder.findRequiredView(source, R.id.account_setting_charge, "field 'accountSettingCharge'");
    target.accountSettingCharge = view;
    view = finder.findRequiredView(source, R.id.account_setting_withdraw, "field 'accountSettingWithdraw'");
    target.accountSettingWithdraw = view;
  }

  /**
   * Sets back to null exactly the fields that inject fills, so the fragment keeps no references to
   * views after its view is destroyed.
   */
  public void reset(MyAccountFragment target) {
    target.mIconAvatar = null;
    target.mTitleNickName = null;
    target.mDraftCount = null;
    target.mViewFollowerCount = null;
    target.mViewSolderenId = null;
    target.mViewLikeCount = null;
    target.mItemSettingVip = null;
    target.mViewVipSeparate = null;
    target.mItemSettingInviteCode = null;
    target.mItemDraft = null;
    target.mItemAccountSetting = null;
    target.mItemChatDraw = null;
    target.mItemLikes = null;
    target.mItemFollower = null;
    target.mItemUserProfile = null;
    target.mItemSystemMessage = null;
    target.mImageUnreadDot = null;
    target.mItemSettingHelloAudio = null;
    target.mItemSettingAuth = null;
    target.mItemSettingAuthSeprate = null;
    target.titleIsAuth = null;
    target.titleDouDouCounter = null;
    target.labelStatusAuth = null;
    target.labelStatusHelloAudio = null;
    target.indicatorPlayHelloAudio = null;
    target.durationPlayHelloAudio = null;
    target.stateProgressBar = null;
    target.accountPlayHelloAudio = null;
    target.deletePlayHelloAudio = null;
    target.accountSettingAudioPlaySeparate = null;
    target.imgProfileEdit = null;
    target.accountSettingCharge = null;
    target.accountSettingWithdraw = null;
  }
}
