/*
 * Shows a blurred dialog with two choices that each open another activity: an audio option that
 * opens PublishAudioActivity and a photo option that opens MultiPhotoBucketActivity. newInstance
 * stores six blur settings in the arguments bundle, and onAttach copies them into fields. The
 * protected overrides at the end return those fields to the SupportBlurDialogFragment base class.
 * onCreateDialog builds the content view and wires the listeners, and onStart then widens the
 * dialog window to the screen width. A stored preference flag decides whether a guide tip is
 * visible, and either choice clears that flag.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.PublishAudioActivity;
import com.teltenex.app.android.preference.PreferenceUtils;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class NewCallFragment extends SupportBlurDialogFragment {
    /**
     * Keys under which newInstance writes the blur settings and onAttach reads them back, so both
     * methods must use the same constants.
     */
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String BUNDLE_KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";
    private View call_audio;
    private View call_photo;
    private ImageView call_close;
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;
    private Activity mContext;
    private boolean mBlurredActionBar;
    private boolean mUseRenderScript;
    private View tipsNewGuide;


    /**
     * Settings go into the arguments bundle rather than fields because the framework keeps the
     * arguments when it recreates the fragment, and onAttach restores the fields from them.
     */
    public static NewCallFragment newInstance(final int radius, final float downScaleFactor,
                                              final boolean dimming, final boolean debug,
                                              final boolean blurredActionBar,
                                              final boolean useRenderScript) {
        NewCallFragment frag = new NewCallFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        args.putBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR, blurredActionBar);
        args.putBoolean(BUNDLE_KEY_USE_RENDERSCRIPT, useRenderScript);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // get arguments
        Bundle bundle = getArguments();
        mRadius = bundle.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = bundle.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = bundle.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = bundle.getBoolean(BUNDLE_KEY_DEBUG);
        mBlurredActionBar = bundle.getBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR);
        mUseRenderScript = bundle.getBoolean(BUNDLE_KEY_USE_RENDERSCRIPT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The display size is read here, after super.onStart() has run, and the dialog's width is
        // then set to dm.widthPixels. The height keeps whatever the window attributes already
        // hold. For example, on a 1080-pixel-wide display the window becomes 1080 pixels wide.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            getDialog().getWindow().setLayout(dm.widthPixels,
                    getDialog().getWindow().getAttributes().height);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        // The inflater gets a null parent because the AlertDialog.Builder supplies the container
        // through setView below.
        View v = getActivity().getLayoutInflater().inflate(R.layout.frag_new_call, null);
        call_audio = v.findViewById(R.id.call_audio);
        call_photo = v.findViewById(R.id.call_photo);
        call_close = (ImageView) v.findViewById(R.id.tab_new_close);
        tipsNewGuide = v.findViewById(R.id.tips_new_guide);

        // The close button starts hidden, and its listener only dismisses the dialog.
        call_close.setVisibility(View.GONE);
        call_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The preference defaults to true when it has never been written, so the guide tip stays
        // visible until the user taps one of the two choices.
        if ( PreferenceUtils.getBoolean("first_send_event", true)) {
            tipsNewGuide.setVisibility(View.VISIBLE);
        } else {
            tipsNewGuide.setVisibility(View.GONE);
        }

        call_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAudio = new Intent(getActivity(), PublishAudioActivity.class);
                // 8002 is the request code for the audio screen. The photo screen uses 7998, so
                // the two results can be told apart.
                startActivityForResult(intentAudio, 8002);
                // Clearing the flag before dismissing means the guide tip is hidden the next time
                // this dialog is built.
                PreferenceUtils.putBoolean("first_send_event", false);
                dismiss();
            }

        });
        call_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentImage = new Intent(getActivity(), MultiPhotoBucketActivity.class);
                // The picker gets its options as extras: total 1, story id 0L and source "home".
                intentImage.putExtra("total", 1);
                intentImage.putExtra("extra_story_id", 0L);
                intentImage.putExtra("source", "home");


                startActivityForResult(intentImage, 7998);
                PreferenceUtils.putBoolean("first_send_event", false);
                dismiss();
            }
        });

        b.setView(v);
        return b.create();
    }

    /**
     * The blur base class calls these hooks to read the settings that onAttach restored from the
     * arguments.
     */
    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return mBlurredActionBar;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return mUseRenderScript;
    }
}
