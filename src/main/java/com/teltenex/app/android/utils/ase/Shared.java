package com.teltenex.app.android.utils.ase;

/**
 * Each character's index in chars is its 6-bit Base64 value.
 */
class Shared {

    // Base64 alphabet
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
            "0123456789" +
            "+/";

    // Base64 padding character
    static char pad = '=';

}
