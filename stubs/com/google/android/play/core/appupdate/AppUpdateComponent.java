// Stand-in for Play core's app-update component (Play's update service is not available here).
package com.google.android.play.core.appupdate;

public class AppUpdateComponent {
    public final AppUpdateManagerProvider managerProvider;

    public AppUpdateComponent(AppUpdateModule module) {
        managerProvider = new AppUpdateManagerProvider(module);
    }
}
