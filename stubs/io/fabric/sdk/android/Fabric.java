// Stand-in for the Fabric SDK (not served): starting crash reporting kits does nothing, since no
// report may leave this machine.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics crashlytics) {
    }
}
