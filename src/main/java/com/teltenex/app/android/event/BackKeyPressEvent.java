package com.teltenex.app.android.event;

/**
 * Back was pressed on a scene screen in view mode.
 */
public class BackKeyPressEvent {
}
