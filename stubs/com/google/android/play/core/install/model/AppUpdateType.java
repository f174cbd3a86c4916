// Stand-in for Play core's AppUpdateType values (Play's update service is not available here).
package com.google.android.play.core.install.model;

public @interface AppUpdateType {
    int IMMEDIATE = 1;
}
