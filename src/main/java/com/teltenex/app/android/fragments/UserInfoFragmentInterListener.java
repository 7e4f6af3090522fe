/*
 * Callback that passes a Uri from a fragment to its listener.
 */
package com.teltenex.app.android.fragments;

import android.net.Uri;

public interface UserInfoFragmentInterListener {
    void onFragmentInteraction(Uri uri);
}
