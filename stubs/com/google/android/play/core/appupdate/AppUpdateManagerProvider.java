// Stand-in for Play core's AppUpdateManager provider (Play's update service is not available here): one manager per component.
package com.google.android.play.core.appupdate;

public class AppUpdateManagerProvider {
    private final AppUpdateModule module;
    private AppUpdateManager manager;

    AppUpdateManagerProvider(AppUpdateModule module) {
        this.module = module;
    }

    public synchronized AppUpdateManager get() {
        if (manager == null) manager = new AppUpdateManager(module.context);
        return manager;
    }
}
