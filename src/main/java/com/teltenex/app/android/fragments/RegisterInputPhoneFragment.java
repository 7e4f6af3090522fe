/*
 * The mode argument, read when the view is built, decides whether the invite-code field shows.
 * Both buttons share onClick, which first reads the trimmed phone. The send-code path checks the
 * phone, gives it to the host through setMobile, posts the event and starts mTick on a main-thread
 * Handler that relabels the button once a second. The next path checks the phone and the password
 * length before calling the host. mContext is set in onViewCreated, and any pending tick is
 * removed when the view goes.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.teltenex.app.android.R;
import com.teltenex.app.android.event.SendSmsEvent;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * The register / reset-password page: the phone number, the SMS code asked for it, the password
 * and, when registering, an optional invite code. "Send code" posts SendSmsEvent (the host asks
 * the server to send the SMS; codeType is the mode: 0 register, 1 reset password) and locks the
 * button for 30 seconds; "next" hands phone, code, password and invite code to the host's
 * setLoginInfo, then phone, password and code to its accountInteraction.
 */
public class RegisterInputPhoneFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_MODE = "mode";
    /**
     * The first tick runs at once, so the button is usable again about 29 seconds after the click:
     * tick 1 comes at 0 s and tick 30 at 29 s.
     */
    private static final int RESEND_SECONDS = 30;

    private EditText mTextPhone;
    private EditText mTextPhoneCode;
    private EditText mTextPassword;
    private EditText mTextInviteCode;
    private Button mButtonSendCode;

    private int mode;
    private Activity mContext;
    private OnFragmentAccountListener mListener;

    private Handler mHandler = new Handler();
    /**
     * Ticks counted since the last send; set back to 0 when the lock ends.
     */
    private int mSecondTicks = 0;

    /**
     * One countdown second: the button shows the seconds passed until RESEND_SECONDS, then is
     * usable again.
     */
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondTicks++;
            if (mSecondTicks >= RESEND_SECONDS) {
                mSecondTicks = 0;
                mButtonSendCode.setEnabled(true);
                mButtonSendCode.setText(R.string.phone_verif_code_resend_hint);
            } else {
                mButtonSendCode.setText(mContext.getString(R.string.phone_verif_code_resend_hint)
                        + " ( " + mSecondTicks + " )");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static RegisterInputPhoneFragment newInstance(int mode) {
        RegisterInputPhoneFragment fragment = new RegisterInputPhoneFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterInputPhoneFragment() {
    }

    @Override
    public String getPageName() {
        return "fragment_register_input_phone";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener, or attaching fails with a
            // ClassCastException that names the activity.
            mListener = (OnFragmentAccountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentAccountListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no host once it is detached.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments written by newInstance. Mode 0 shows the invite-code field, and any
        // other value hides it.
        mode = getArguments().getInt(ARG_MODE);
        View view = inflater.inflate(R.layout.frag_reg_input_phone, container, false);
        mTextPhone = (EditText) view.findViewById(R.id.input_phone_number);
        mTextPhoneCode = (EditText) view.findViewById(R.id.input_write_phone_code);
        mTextPassword = (EditText) view.findViewById(R.id.input_password);
        mTextInviteCode = (EditText) view.findViewById(R.id.et_write_invite_code);
        mTextInviteCode.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        mButtonSendCode = (Button) view.findViewById(R.id.resend_phone_verify_code_button);
        mButtonSendCode.setOnClickListener(this);
        view.findViewById(R.id.button_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mTextPhone.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Stops a running lock so that no pending tick touches the button of the destroyed view.
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        String phone = mTextPhone.getText().toString().trim();
        if (v.getId() == R.id.resend_phone_verify_code_button) {
            // An empty phone only moves focus to the phone field; no event is posted and the
            // button stays enabled.
            if (TextUtils.isEmpty(phone)) {
                mTextPhone.requestFocus();
                return;
            }
            MobclickAgent.onEvent(mContext, "register_request_code");
            mListener.setMobile(phone);
            SendSmsEvent event = new SendSmsEvent();
            event.setPhone(phone);
            event.setCodeType(mode);
            EventBus.getDefault().post(event);
            // Disabled before the first tick, which post runs at once and which shows "( 1 )".
            // mTick then reposts itself each second until it enables the button again.
            mButtonSendCode.setEnabled(false);
            mHandler.post(mTick);
            mTextPhoneCode.requestFocus();
        } else if (v.getId() == R.id.button_next) {
            // The password is not trimmed, so spaces count toward the six-character minimum:
            // "12345" fails and "12345 " passes.
            String password = mTextPassword.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                mTextPhone.requestFocus();
            } else if (password.length() < 6) {
                CommonHelper.display(mContext, R.string.error_invalid_password);
            } else {
                // The SMS code is trimmed but not checked. The invite-code text is passed even
                // when its field is hidden.
                String code = mTextPhoneCode.getText().toString().trim();
                mListener.setLoginInfo(phone, code, password, mTextInviteCode.getText().toString().trim());
                mListener.accountInteraction(phone, password, code);
            }
        }
    }
}
