package com.teltenex.app.utils.ase;

/**
 * Base64 encoding (standard alphabet, padded, no line breaks).
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
