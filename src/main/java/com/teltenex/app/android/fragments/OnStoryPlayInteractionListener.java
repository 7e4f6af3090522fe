/*
 * Host contract for story playback. It has the same methods as OnFragmentEditInteractionListener
 * plus loadVideoDefaultImage, which hands the host a Bitmap. backKeyPress returns a String and
 * hasOptions a boolean, and the rest return nothing.
 */
package com.teltenex.app.android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;

public interface OnStoryPlayInteractionListener {
    public void InteractionListener(Bundle data);
    public void playAudio(String obj);
    public void playRecorderAudio(String obj);
    public void stopBgmAudio();
    public void showEditMode();

    public void showViewMode();

    public void playNext();

    public String backKeyPress();

    public boolean hasOptions();

    public void showToolbar();
    public void hideToolbar();

    public void loadVideoDefaultImage(Bitmap bitmap);

}
