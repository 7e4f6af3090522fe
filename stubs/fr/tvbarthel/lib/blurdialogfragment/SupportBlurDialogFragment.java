// Stand-in for the blur-behind dialog fragment library (not served): a plain support DialogFragment.
// The background is not blurred, so the blur settings that subclasses override go unused.
package fr.tvbarthel.lib.blurdialogfragment;

import android.support.v4.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected float getDownScaleFactor() {
        return 4f;
    }

    protected int getBlurRadius() {
        return 8;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }
}
