/*
 * A full-screen blurred dialog that takes an invite code and sends it, together with a user id,
 * through MemberShipPresenter, and acts as that presenter's UICallBackView. newInstance packs the
 * blur settings, the uid and a skip flag into the arguments Bundle. onAttach copies them into
 * fields, and the blur getter overrides hand those fields to the base dialog class. onCreateView
 * builds the view, wires the three buttons and raises the keyboard. onCompleted reads the server
 * reply: status 0 shows a toast and closes the dialog, and any other status shows the server's
 * message. Arguments must come from newInstance before attach, because onAttach reads them without
 * a check.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.mvp.presenters.MemberShipPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.ToastUtils;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class InputInviteCodeFragment extends SupportBlurDialogFragment implements UICallBackView {

    /**
     * Keys under which newInstance stores the blur settings and onAttach reads them back; the uid
     * and skip flag use the literal keys "uid" and "skip" instead.
     */
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String BUNDLE_KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";


    private ImageView et_submit_invite_code;
    private EditText et_write_invite_code;
    private TextView button_back,button_skip;

    private float mDownScaleFactor;
    private int mRadius;
    private boolean mDimming;
    private boolean mDebug;
    private boolean mBlurredActionBar;
    private boolean mUseRenderScript;
    private MemberShipPresenter memberShipPresenter;
    private Context mContext;
    /**
     * User id sent with the invite code; when it is above zero the skip button is hidden whatever
     * skip holds.
     */
    private long otherUid;
    /**
     * Consulted only when otherUid is zero or less: true shows the skip button, false hides it.
     */
    private boolean  skip;




    /**
     * Shorthand that passes skip as true to the full factory.
     */
    public static InputInviteCodeFragment newInstance(long otherUid,int radius, float downScaleFactor, boolean dimming, boolean debug, boolean blurredActionBar,boolean use) {
        return newInstance(otherUid,radius,downScaleFactor,dimming,debug,blurredActionBar, use, true);
    }

    /**
     * Create a new instance of InputInviteCodeFragment
     *
     * @param radius                  the blur radius you want to use.
     * @param downScaleFactor         the factor by which you want to down scale the bitmap used for the blur.
     * @param dimming                 {@code true} to set a dimming color on the blurred background, {@code false} else.
     * @param debug                   {@code true} to enable debug mode, {@code false} else.
     * @param blurredActionBar        {@code true} if the background of the actionBar should be blurred too, {@code false} else.
     */
    public static InputInviteCodeFragment newInstance(long otherUid, int radius, float downScaleFactor, boolean dimming, boolean debug, boolean blurredActionBar,boolean use, boolean skip) {

        // Values go into the arguments Bundle rather than straight into fields, so onAttach can
        // restore them each time the fragment attaches.
        InputInviteCodeFragment fragment = new InputInviteCodeFragment();
        Bundle args = new Bundle();

        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        args.putBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR, blurredActionBar);
        args.putBoolean(BUNDLE_KEY_USE_RENDERSCRIPT, use);
        args.putLong("uid", otherUid);
        args.putBoolean("skip", skip);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Requires creation through newInstance; otherwise getArguments() returns null and the
        // first read throws.
        Bundle args = getArguments();
        otherUid =args.getLong("uid");
        skip =args.getBoolean("skip");
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
        mBlurredActionBar = args.getBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR);
        mUseRenderScript = args.getBoolean(BUNDLE_KEY_USE_RENDERSCRIPT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen light theme with no action bar, so the dialog covers the whole blurred
        // screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        // Kept for the toasts and for hideInputMethodKeyboard.
        mContext =getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh presenter is made each time the view is created, with this fragment as the view
        // that receives onCompleted and showError.
        memberShipPresenter =new MemberShipPresenter(this);
        // Inflated with a null parent and the activity's inflater, so the passed container is not
        // used and the XML root's layout params are dropped.
        View view =getActivity().getLayoutInflater().inflate(R.layout.frag_reg_input_invitecode,null);
        et_write_invite_code =(EditText)view.findViewById(R.id.et_write_invite_code);
        et_submit_invite_code =(ImageView)view.findViewById(R.id.et_submit_invite_code);
        button_back =(TextView)view.findViewById(R.id.button_back);
        button_skip =(TextView)view.findViewById(R.id.button_skip);

        et_submit_invite_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that whitespace counts as empty: "  " becomes length 0 and shows the
                // hint toast instead of calling the presenter.
                String inviteCode = et_write_invite_code.getText().toString().trim();
                if (inviteCode.length()==0){
                    ToastUtils.showToast(mContext, R.string.hint_vip_code);
                }else {
                    memberShipPresenter.joinInviteCode(inviteCode, otherUid);
                }
            }
        });
        // Skip and back both only dismiss the dialog; neither talks to the presenter.
        button_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // For example, uid 5 hides skip, uid 0 with skip true shows it, and uid 0 with skip false
        // hides it.
        if (otherUid >0) {
            button_skip.setVisibility(View.GONE);
        }else {

            if (!skip) {
                button_skip.setVisibility(View.GONE);
            } else {
                button_skip.setVisibility(View.VISIBLE);
            }
        }


        // Runs before the view is attached to a window, which is why the keyboard call below is
        // delayed.
        showInputMethodKeyboard();


        return view;
    }


    /**
     *   显示软键盘
     */
    private  void showInputMethodKeyboard(){
        et_write_invite_code.setFocusable(true);
        et_write_invite_code.setFocusableInTouchMode(true);
        et_write_invite_code.requestFocus();
        // A one-shot Timer shows the keyboard 200 ms later on the timer's background thread, and
        // the task cancels the timer so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)et_write_invite_code.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_write_invite_code, 0);
                timer.cancel();
            } }
                , 200);

    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethodKeyboard(){

        // Closes the soft keyboard on the window that holds the edit text, found through its
        // application window token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder  windowToken= et_write_invite_code.getApplicationWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDebugEnable() {
        // Each blur getter returns a value restored in onAttach; before attach they give the field
        // defaults, false or 0.
        return mDebug;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isActionBarBlurred() {
        return mBlurredActionBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isRenderScriptEnable() {
        return mUseRenderScript;
    }




    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(long localKey, String error) {
        // Shows the error text as a toast; localKey is not used.
        ToastUtils.showToast(mContext, error);

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int eventTag, String progressMsg) {

    }

    @Override
    public void onCompleted(JSONObject jsonObject) {
        // Any JSON exception, such as a missing field, is caught and dropped, so nothing is shown
        // and the dialog stays open.
        try {
            // Status 0 is success: data.memberNo and data.idolNickName fill the {vip_number} and
            // {nick_name} tokens of the success string. For example, number 12 replaces
            // {vip_number} with "12", and then the dialog closes.
            if (jsonObject.getInt("status") == 0) {

                int vipNumber =jsonObject.getJSONObject("data").getInt("memberNo");
                String idolNickName =jsonObject.getJSONObject("data").getString("idolNickName");
                String title = mContext.getString(R.string.sucesss_join_membership)
                        .replace("{nick_name}",idolNickName)
                        .replace("{vip_number}",String.valueOf(vipNumber));

                ToastUtils.showToast(mContext, title);
                dismiss();

            }else {
                // Any other status toasts the server message and leaves the dialog open for
                // another attempt.
                ToastUtils.showToast(mContext, jsonObject.getString("message"));
            }
        }catch (Exception e){

        }

    }


}
