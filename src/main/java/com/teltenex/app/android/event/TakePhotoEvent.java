/*
 * Holds only a private int code, which stays at zero.
 */
package com.teltenex.app.android.event;

public class TakePhotoEvent {

    private int code;


}
