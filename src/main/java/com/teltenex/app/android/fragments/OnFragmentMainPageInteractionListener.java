/*
 * A single callback through which a fragment passes a Uri to its host.
 */
package com.teltenex.app.android.fragments;

import android.net.Uri;

public interface OnFragmentMainPageInteractionListener {
    public void onFragmentInteraction(Uri uri);
}
