// Stand-in for the Play store's version record (Play's update service is not available here); tests drive it.
package com.google.android.play.core.appupdate;

public final class Store {
    private static Long offered;

    private Store() {
    }

    /** The store offers this version code until reset. */
    public static synchronized void offer(long versionCode) {
        offered = versionCode;
    }

    /** The store offers the installed version again. */
    public static synchronized void reset() {
        offered = null;
    }

    static synchronized long offered(long installed) {
        return offered == null ? installed : offered;
    }
}
