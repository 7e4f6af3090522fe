/*
 * Screen where the user enters the SMS verification code and a password, then hands both, with the
 * mobile number, to the hosting activity's OnFragmentAccountListener. A resend tap or a
 * VerifyPhoneCodeEvent from EventBus disables the resend button and starts a self-rescheduling
 * Handler tick that relabels the button once per second; after 30 ticks the button is enabled
 * again. Password submission, from the next button or the save menu item, rejects anything shorter
 * than six characters. The fragment must be attached to an activity implementing the listener and
 * created through newInstance, so its arguments hold the mode.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.event.VerifyPhoneCodeEvent;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class RegisterInputVerCodeFragment extends BaseFragment implements View.OnClickListener {

  @InjectView(R.id.input_write_phone_code)
  EditText mTextViewPhoneCode;

  @InjectView(R.id.resend_phone_verify_code_button)
  Button mButtonResendVerifyCode;

  @InjectView(R.id.button_next)
  Button mButtonNext;

  @InjectView(R.id.hint_phone_number)
  TextView mPhoneNumber;

  @InjectView(R.id.input_password)
  EditText mTextViewPassword;

  private Handler myHandler = new Handler();

  /**
   * Message code 1 advances the resend countdown by one tick and code 0 ends it. The no-argument
   * Handler binds to the Looper of the thread that constructs the fragment, so these messages run
   * on that thread.
   */
  Handler mHandle = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {

        case 0:
          showResendVerifyCode();
          break;

        case 1:
          processMessage();

          break;

      }
    }
  };

  @Override
  public String getPageName() {
    return "fragment_register_input_password";
  }

  private static final String ARG_MODE = "mode";

  private int mode;

  private Activity mContenxt;

  private OnFragmentAccountListener mListener;

  /**
   * Keeping mode in the arguments bundle rather than only in a field lets the framework restore it
   * when it recreates the fragment.
   */
  public static RegisterInputVerCodeFragment newInstance(int mode) {
    RegisterInputVerCodeFragment fragment = new RegisterInputVerCodeFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_MODE, mode);
    fragment.setArguments(args);
    return fragment;
  }

  public RegisterInputVerCodeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mode = getArguments().getInt(ARG_MODE);
    View view = inflater.inflate(R.layout.frag_reg_input_password, container, false);
    ButterKnife.inject(this, view);
    // Registered here but unregistered only in onDestroy. A second onCreateView on the same
    // instance keeps the existing registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mContenxt = getActivity();
    mTextViewPhoneCode.setText("");
    mTextViewPhoneCode.requestFocus();
    mButtonResendVerifyCode.setOnClickListener(this);
    mButtonNext.setOnClickListener(this);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Returns false when the password is rejected, so the selection is reported as unhandled. For
   * example, a five-character entry shows error_invalid_password and calls no listener method. Six
   * or more characters set the password on the listener and pass mobile, password and code to
   * accountInteraction.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;

    switch (item.getItemId()) {
      case R.id.action_save:
        String password = mTextViewPassword.getText().toString();
        if (password.length() >= 0 && password.length() < 6) {
          CommonHelper.display(mContenxt, R.string.error_invalid_password);
          result = false;
        } else {
          mListener.setPassword(password);
          if (mode == 0) {
            mListener.accountInteraction(mListener.getMobile(), password, mTextViewPhoneCode.getText().toString());
          } else {
            mListener.accountInteraction(mListener.getMobile(), password, mTextViewPhoneCode.getText().toString());
          }
          result = true;
        }
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }

    return result;
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mListener = (OnFragmentAccountListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }


  /**
   * Starts the same resend countdown as a resend tap, but without the analytics event.
   */
  public void onEvent(VerifyPhoneCodeEvent event) {
    mPhoneNumber.setText(mListener.getMobile());
    mButtonResendVerifyCode.setEnabled(false);
    mHandle.sendEmptyMessage(1);
  }


  /**
   * Counts ticks since the countdown last ended. It counts up, so the label shows elapsed seconds,
   * and only showResendVerifyCode sets it back to zero.
   */
  private int secondTicks = 0;

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.resend_phone_verify_code_button) {
      MobclickAgent.onEvent(mContenxt, "register_request_code");
      mPhoneNumber.setText(mListener.getMobile());
      mButtonResendVerifyCode.setEnabled(false);
      mHandle.sendEmptyMessage(1);
    } else if (v.getId() == R.id.button_next) {
      String password = mTextViewPassword.getText().toString();
      if (password.length() >= 0 && password.length() < 6) {
        CommonHelper.display(mContenxt, R.string.error_invalid_password);
      } else {
        mListener.setPassword(password);
        if (mode == 0) {
          mListener.accountInteraction(mListener.getMobile(), password, mTextViewPhoneCode.getText().toString());
        } else {
          mListener.accountInteraction(mListener.getMobile(), password, mTextViewPhoneCode.getText().toString());
        }
      }
    }
  }

  /**
   * Each call adds one tick. Ticks 1 to 29 append the count, for example "( 3 )", to the resend
   * hint and schedule the next tick a second later. The 30th call sends message 0 instead, so the
   * button stays disabled for about 29 seconds.
   */
  private void processMessage() {
    secondTicks++;
    if (secondTicks >= 30) {
      mHandle.sendEmptyMessage(0);
    } else {
      mButtonResendVerifyCode.setText(mContenxt.getString(R.string.phone_verif_code_resend_hint) + " ( " + String.valueOf(secondTicks) + " )");
      mHandle.sendEmptyMessageDelayed(1, 1000);
    }
  }


  /**
   * Resetting secondTicks here lets the next countdown start again from 1.
   */
  private void showResendVerifyCode() {
    mButtonResendVerifyCode.setEnabled(true);
    mButtonResendVerifyCode.setText(mContenxt.getString(R.string.phone_verif_code_resend_hint));
    secondTicks = 0;
  }


}
