// Stand-in for Play core's InstallState (Play's update service is not available here).
package com.google.android.play.core.install;

public final class InstallState {
    private final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int installStatus() {
        return status;
    }
}
