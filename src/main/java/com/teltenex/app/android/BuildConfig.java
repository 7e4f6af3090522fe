package com.teltenex.app.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.teltenex.app.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 33;
    public static final String VERSION_NAME = "3.0.1";
}
