/*
 * Declares the public class VideoUtil, which has no members.
 */
package com.teltenex.app.android.utils;

public class VideoUtil {

}
