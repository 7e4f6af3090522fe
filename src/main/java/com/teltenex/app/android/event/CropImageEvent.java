/*
 * Empty marker class; its type is the whole message it carries.
 */
package com.teltenex.app.android.event;

public class CropImageEvent {
}
