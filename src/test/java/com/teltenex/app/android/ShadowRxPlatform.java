package com.teltenex.app.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava's platform probe loads android.os.Build$VERSION through the system class loader, where
 * the framework jar's static initializer fails on the host; its static initializer is skipped
 * here, so RxJava sees a plain JVM (robolectric.properties names this shadow).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
