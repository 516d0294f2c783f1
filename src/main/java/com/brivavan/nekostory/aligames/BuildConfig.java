package com.brivavan.nekostory.aligames;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.brivavan.nekostory.aligames";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 11121;

    public static final String VERSION_NAME = "1.11.21";
}
