/*
 * Declares an empty class with no fields or methods.
 */
package com.teltenex.app.android.provider.upload;

public class UploadChangeObserver {
}
