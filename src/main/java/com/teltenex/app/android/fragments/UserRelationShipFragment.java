/*
 * Arguments are read and the AccountPresenter is made in onCreate. The view is filled from the
 * conversation in onCreateView, and the profile request goes out in onActivityCreated once the
 * host activity is stored. The answer arrives in onCompleted, which fills the two status labels
 * through AccountPresenter's static helpers. The presenter is stopped in onDestroy. Of the
 * UICallBackView callbacks, only onCompleted, showError and getContext act here.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.entity.MemberShipEntity;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;

import org.json.JSONObject;

/**
 * The relationship with a chat partner (the "talker"): the partner's avatar and name from the
 * conversation, and whether the user follows them and is their member, read from the partner's
 * profile. A tap on the partner opens the profile.
 */
public class UserRelationShipFragment extends BaseFragment implements UICallBackView {

    private static final String ARG_TALKER = "talker";
    private static final String ARG_MEMBERSHIP = "membership";
    private static final String ARG_CONVERSATION = "conversation";

    private long mTalker;
    private MemberShipEntity mMemberShip;
    private Conversation mConversation;

    private TextView mRelationShip;
    private TextView mMembershipStatus;
    private Activity mActivity;
    private AccountPresenter mAccountPresenter;

    public static UserRelationShipFragment newInstance(long talker, MemberShipEntity memberShip, Conversation conversation) {
        UserRelationShipFragment fragment = new UserRelationShipFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TALKER, talker);
        args.putSerializable(ARG_MEMBERSHIP, memberShip);
        args.putSerializable(ARG_CONVERSATION, conversation);
        fragment.setArguments(args);
        return fragment;
    }

    public UserRelationShipFragment() {
    }

    @Override
    public String getPageName() {
        return "fragment_user_relationship";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTalker = getArguments().getLong(ARG_TALKER);
        mMemberShip = (MemberShipEntity) getArguments().getSerializable(ARG_MEMBERSHIP);
        mConversation = (Conversation) getArguments().getSerializable(ARG_CONVERSATION);
        // The fragment is the presenter's view, so the profile answer comes back to onCompleted or
        // showError.
        mAccountPresenter = new AccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_user_relationship, container, false);
        mRelationShip = (TextView) view.findViewById(R.id.relationship_status);
        mMembershipStatus = (TextView) view.findViewById(R.id.membership_status);
        TextView nickName = (TextView) view.findViewById(R.id.titleNickName);
        ImageView avatar = (ImageView) view.findViewById(R.id.iconAvatar);
        // Without a conversation, the name and avatar keep what the layout holds, and the profile
        // screen gets no nick name.
        if (mConversation != null) {
            nickName.setText(mConversation.getUserName());
            ImageLoader.getInstance().displayImage(mConversation.getAvatarUrl(), avatar);
        }
        view.findViewById(R.id.account_user_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowUserProfileActivity.class);
                intent.putExtra("extra_uid", mTalker);
                if (mConversation != null) {
                    intent.putExtra("extra_nick_name", mConversation.getUserName());
                }
                // Started from the activity, so the result for request code 0 goes to the
                // activity's onActivityResult and not to this fragment's.
                mActivity.startActivityForResult(intent, 0);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored before the request goes out and before the view can be tapped, since the click
        // listener and showError both use it.
        mActivity = getActivity();
        mAccountPresenter.getUserProfileInfoByUid(mTalker);
    }

    @Override
    public void onDestroy() {
        mAccountPresenter.stop();
        super.onDestroy();
    }

    /**
     * The profile answer: relationship 0 not followed, 1 followed, 2 followed both ways.
     */
    @Override
    public void onCompleted(JSONObject data) {
        // getAccountRelationShip returns -1 when data or relationship is missing; that case falls
        // to default and leaves the label as the layout has it.
        switch (AccountPresenter.getAccountRelationShip(data)) {
            case 0:
                mRelationShip.setText(R.string.action_like);
                break;
            case 1:
                mRelationShip.setText(R.string.action_already_like);
                break;
            case 2:
                mRelationShip.setText(R.string.action_like_eachother);
                break;
            default:
                break;
        }
        // A missing data object or isMembership reads as false, so such an answer shows "not
        // member".
        mMembershipStatus.setText(AccountPresenter.getAccountMembership(data)
                ? R.string.membership_member : R.string.membership_not_member);
    }

    @Override
    public void showError(long code, String message) {
        // The error code is not used; only the server's message is displayed.
        CommonHelper.display(mActivity, message);
    }

    @Override
    public Context getContext() {
        // The host activity serves as the presenter's context; it is null once the fragment is
        // detached.
        return getActivity();
    }

    /**
     * getUserProfileInfoByUid posts directly rather than through execute, so it never calls
     * showLoading. These callbacks do nothing here, and no progress is shown.
     */
    @Override
    public void showProgress(int progress, String text) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoadingLabel() {
    }

    @Override
    public void hideActionLabel() {
    }

    @Override
    public void hideError() {
    }
}
