/*
 * Wraps Android logcat and exception printing behind static helpers that add a shared app tag.
 * Nearly every method is gated by the compile-time constant IsDebug, so while it is false those
 * calls write nothing. The printStackTrace overloads all lead into logException, which prints to
 * standard error only in debug. Tagged variants build the logcat tag as TAG, a dash, then the
 * caller's tag, while untagged variants use TAG alone.
 */
package com.teltenex.app.android.log;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Logger {
    /**
     * Compile-time constant; setting it to true turns on every gated log call and stack trace at
     * once.
     */
    public final static boolean IsDebug = false;
    private final static String TAG = "[SoldeRen_Client_Android]";

    /**
     * Prints the full trace to standard error through Throwable.printStackTrace rather than to
     * logcat, so the tag does not appear in the output.
     */
    private static void logException(String TAG, Throwable ex) {

        if (IsDebug) ex.printStackTrace();
    }

    /**
     * Every overload has the same body, so the one the compiler picks from the exception's static
     * type makes no difference to the output.
     */
    public static void printStackTrace(String TAG, Exception ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, IOException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, MalformedURLException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, IllegalArgumentException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, ActivityNotFoundException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, IndexOutOfBoundsException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, FileNotFoundException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, SQLiteException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, SQLiteFullException ex) {
        logException(TAG, ex);
    }

    public static void printStackTrace(String TAG, Throwable ex) {
        logException(TAG, ex);
    }

    /**
     * The tag written to logcat is the app TAG, a dash, then the caller's tag, for example
     * "[SoldeRen_Client_Android]-Sync".
     */
    public static void d(String tag, String msg) {
        if (IsDebug) Log.d(TAG + "-" + tag, msg);
    }

    /**
     * Not gated by IsDebug, so this overload writes to logcat even while IsDebug is false.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (IsDebug) Log.d(TAG + "-" + tag, msg, tr);
    }

    /**
     * Logs only the text of tr.toString() without the stack trace; a null tr logs the word null.
     */
    public static void e(Throwable tr) {
        if (IsDebug) Log.e(TAG, tr + "");
    }

    public static void i(String msg) {
        if (IsDebug) Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (IsDebug) Log.i(TAG + "-" + tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (IsDebug) Log.i(TAG + "-" + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (IsDebug) Log.e(TAG + "-" + tag, msg);
    }

    public static void e(String msg) {
        if (IsDebug) Log.e(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (IsDebug) Log.e(TAG + "-" + tag, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        if (IsDebug) Log.e(TAG, msg, tr);
    }
}
