package com.teltenex.app.android.controller;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the app keeps its files on external storage, and names made from keys.
 */
public class Storage {

    /** Root folder of the app's files (avatars and the cache folders below). */
    public static final String DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/DouDou";
    /** Downloaded and recorded audio files. */
    public static final String DIRECTORY_CACHE_AUDIOS = DIRECTORY + "/audios";
    private static final String DIRECTORY_CACHE_IMAGES = DIRECTORY + "/images";

    static {
        new File(DIRECTORY).mkdirs();
    }

    /**
     * Conversation id for a key (a channel id, a story key, a client id): the MD5 of the key, so
     * the same key always gives the same id.
     */
    public static String createConversation(String key) {
        return Md5(key);
    }

    /**
     * A file in the image cache named after the last path segment of name; "a/b/x.jpg" gives
     * ".../images/x.jpg". When a file of that name exists, the new one gets the current time in
     * front ("1500000000000_x.jpg"), so a copy made from a cached file never overwrites it.
     */
    public static File createNewCacheImageFile(String name) {
        File file = newFile(DIRECTORY_CACHE_IMAGES, new File(name).getName());
        return file.exists() ? newFile(DIRECTORY_CACHE_IMAGES, System.currentTimeMillis() + "_" + file.getName()) : file;
    }

    /**
     * A new file in the image cache named after the current time.
     */
    public static File createNewCacheImageFile() {
        return newFile(DIRECTORY_CACHE_IMAGES, System.currentTimeMillis() + ".jpg");
    }

    /**
     * A new mp3 file in the audio cache named after the current time.
     */
    public static File createNewCacheAudioMp3File() {
        return newFile(DIRECTORY_CACHE_AUDIOS, System.currentTimeMillis() + ".mp3");
    }

    private static File newFile(String directory, String name) {
        File dir = new File(directory);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str.
     */
    public static String Md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
