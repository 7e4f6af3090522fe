/*
 * A single callback through which a fragment passes a Uri to its host.
 */
package com.teltenex.app.android.fragments;

import android.net.Uri;

public interface OnFragmentAlbumPageInteractionListener {
    public void onFragmentInteraction(Uri uri);
}
