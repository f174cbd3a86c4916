// Stand-in for Play core's AppUpdateOptions (Play's update service is not available here).
package com.google.android.play.core.appupdate;

public final class AppUpdateOptions {
    private AppUpdateOptions() {
    }

    public static AppUpdateOptions defaultOptions(int type) {
        return new AppUpdateOptions();
    }
}
