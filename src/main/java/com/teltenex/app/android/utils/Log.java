/*
 * Routes app logging through Fresco's FLog under one fixed tag. The i, d and e variants format the
 * message with String.format and log the raw pattern followed by the formatted text. If there are
 * fewer arguments than format specifiers, only the raw string is logged, at error level.
 */
package com.teltenex.app.android.utils;

import com.facebook.common.logging.FLog;

import java.util.MissingFormatArgumentException;

/**
 * 日志工具类
 *
 */
public class Log {
    public static final String TAG = "SoldeRen_Log";
    public static void i(String str, Object... args) {
        try{
            FLog.i(TAG, str+" "+String.format(str, args));
        }catch (MissingFormatArgumentException e){
            FLog.e(TAG, str);
        }
    }

    public static void d(String str, Object... args) {
        try{
            FLog.d(TAG, str + " " + String.format(str, args));
        }catch (MissingFormatArgumentException e){
            FLog.e(TAG, str);
        }
    }

    public static void e(String str, Object... args) {
        try {
            // A null pattern or null argument array skips formatting and logs str unchanged.
            if(str != null && args != null) {
                FLog.e(TAG, str + " " + String.format(str, args));
            }else {
                FLog.e(TAG, str);
            }
        }catch (MissingFormatArgumentException e){
            FLog.e(TAG, str);
        }
    }

    public static void e(String str, Throwable tr) {
        FLog.e(TAG, str +tr.getMessage());
    }
}
