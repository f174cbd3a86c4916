// Stand-in for Play core's AppUpdateManager (Play's update service is not available here):
// compares the installed version code with the one the stand-in Store offers.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play core, which asks the Play Store, availability here comes only from comparing the
 * installed version code with Store.offered, and the returned Task is already finished. The update
 * flow just opens the store's details page and then reports a PENDING install state to the
 * registered listeners.
 */
public class AppUpdateManager {
    /** Registered install-state listeners. */
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task getAppUpdateInfo() {
        String pkg = context.getPackageName();
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(pkg, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException ex) {
            return new Task(new AppUpdateInfo(UpdateAvailability.UNKNOWN, null));
        }
        if (Store.offered(installed) <= installed) return new Task(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, null));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        return new Task(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE,
                PendingIntent.getActivity(context, 0, view, PendingIntent.FLAG_IMMUTABLE)));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        PendingIntent intent = info.getUpdateIntent(AppUpdateOptions.defaultOptions(type));
        if (intent == null) return false;
        activity.startIntentSenderForResult(intent.getIntentSender(), requestCode, null, 0, 0, 0);
        report(new InstallState(InstallStatus.PENDING));
        return true;
    }

    private void report(InstallState state) {
        List<InstallStateUpdatedListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (InstallStateUpdatedListener l : copy) l.onStateUpdate(state);
    }
}
