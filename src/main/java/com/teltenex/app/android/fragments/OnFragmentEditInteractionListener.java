/*
 * Host callbacks for an editing fragment: a Bundle message, playing audio and recorder audio by
 * string, stopBgmAudio, edit and view modes, playNext, back handling, options and toolbar
 * visibility.
 */
package com.teltenex.app.android.fragments;

import android.os.Bundle;

public interface OnFragmentEditInteractionListener {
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
}
