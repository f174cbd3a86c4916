// Stand-in for Play core's AppUpdateInfo (Play's update service is not available here).
package com.google.android.play.core.appupdate;

import android.app.PendingIntent;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private final int availability;
    private final PendingIntent intent;

    /** availability: UNKNOWN, UPDATE_NOT_AVAILABLE or UPDATE_AVAILABLE; intent opens the store page. */
    public AppUpdateInfo(int availability, PendingIntent intent) {
        this.availability = availability;
        this.intent = intent;
    }

    public int updateAvailability() {
        return availability;
    }

    /** The store intent while an update is available (any type), else null. */
    public PendingIntent getUpdateIntent(AppUpdateOptions options) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE ? intent : null;
    }
}
