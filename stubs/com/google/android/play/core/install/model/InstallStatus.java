// Stand-in for Play core's InstallStatus values (Play's update service is not available here).
package com.google.android.play.core.install.model;

public @interface InstallStatus {
    int PENDING = 1;
    int INSTALLED = 4;
    int DOWNLOADED = 11;
}
