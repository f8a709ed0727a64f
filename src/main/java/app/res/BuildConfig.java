package app.res;

/**
 * The build type. DEBUG is on for a debug build: a run started with -Dapp.debug=true (Maven passes
 * its own -D properties on to the tests); off otherwise, as in a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.getBoolean("app.debug");
}
