// Stand-in for the Crashlytics SDK (not served): the kit handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
