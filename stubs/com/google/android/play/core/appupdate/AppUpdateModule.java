// Stand-in for Play core's app-update module (Play's update service is not available here): holds the context.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateModule {
    final Context context;

    public AppUpdateModule(Context context) {
        this.context = context;
    }
}
