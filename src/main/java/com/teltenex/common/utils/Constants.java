package com.teltenex.common.utils;

import com.teltenex.app.android.preference.PreferenceUtils;

/**
 * Shared settings of the app.
 */
public class Constants {

    /**
     * Base URL of the REST API, ending with "/". It starts from the stored preference
     * "api_solderen_tv" and falls back to the default host; callers may assign it again.
     */
    public static String REMOTE_API_HOST = PreferenceUtils.getString("api_solderen_tv", "http://api.service.example/");
}
