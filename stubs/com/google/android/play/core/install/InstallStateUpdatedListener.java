// Stand-in for Play core's InstallStateUpdatedListener (Play's update service is not available here).
package com.google.android.play.core.install;

public abstract class InstallStateUpdatedListener {
    /** Receives a com.google.android.play.core.install.InstallState. */
    public abstract void onStateUpdate(Object state);
}
