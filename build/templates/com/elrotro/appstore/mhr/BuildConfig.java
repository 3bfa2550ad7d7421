package com.elrotro.appstore.mhr;

/**
 * Filled by the Maven build from its properties (pom.xml).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.elrotro.appstore.read";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = ${version.code};
    public static final String VERSION_NAME = "${version.name}";
    /** The backend that ApiClient and the H5 pages use. */
    public static final String SERVER_URL = "${server.url}";
}
