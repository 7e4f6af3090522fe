package com.teltenex.app.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for posts.
 */
public class CommonUtil {

    private static final Pattern URL_PATTERN =
            Pattern.compile("(https?://|www\\.)[^\\s]+", Pattern.CASE_INSENSITIVE);

    /**
     * The first web address in the text ("http://", "https://" or "www." up to the next blank),
     * with "http://" put in front of a "www." address; null when the text is null or has none.
     */
    public static String matchUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String url = matcher.group();
        if (url.regionMatches(true, 0, "www.", 0, 4)) {
            url = "http://" + url;
        }
        return url;
    }
}
