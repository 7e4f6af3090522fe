/*
 * A smaller host contract offering only a Bundle message and a story id.
 */
package com.teltenex.app.android.fragments;

import android.os.Bundle;

public interface OnFragmentInteractionListener2 {
    public void onFragmentInteraction(Bundle data);

    public long getStoryId();
}
