package com.teltenex.app.android;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the host the framework's numeric-address test resolves names, so "localhost" counts as an
 * address and the object-store SDK drops into its IP-endpoint form; here only address literals
 * count, as on a device (robolectric.properties names this shadow).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
