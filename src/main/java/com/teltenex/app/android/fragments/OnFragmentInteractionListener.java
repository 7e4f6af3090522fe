/*
 * Host contract that MyPublicStoryFragment casts its activity to in onAttach: Uri or Bundle
 * messages, a story id, toolbar visibility and selecting an EventScene.
 */
package com.teltenex.app.android.fragments;

import android.net.Uri;
import android.os.Bundle;

import com.teltenex.app.android.dao.EventScene;

public interface OnFragmentInteractionListener {
    public void onFragmentInteraction(Uri uri);
    public void onFragmentInteraction(Bundle data);
    public long getStoryId();
    public void showToolbar();
    public void hideToolbar();

    public void selectStoryScene(EventScene scene);
}
