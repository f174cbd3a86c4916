/*
 * Handles a successful app update check for the About screen. If an update is available, or a
 * developer-triggered one is running, and an IMMEDIATE update intent exists, it starts the
 * immediate update flow with About as the host. Otherwise it shows a long toast: "using latest
 * version" only for UPDATE_NOT_AVAILABLE, and the connection-problem text for every other case.
 */
package app.ui.listeners;

import android.content.IntentSender;
import android.widget.Toast;

import app.util.text.TextBuilders;

import com.galrirex.javie.textline_scanner.About;
import com.galrirex.javie.textline_scanner.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

/**
 * Defines what happens following an app update info check.
 */
public final class AboutPurchaseCallback implements OnSuccessListener {
    public final About about;

    public AboutPurchaseCallback(About aboutObj) {
        about = aboutObj;
    }

    @Override
    public final void onSuccess(Object info) {
        // The listener is registered for AppUpdateInfo results, so the untyped argument is cast
        // straight back.
        AppUpdateInfo updateInfo = (AppUpdateInfo) info;
        // Fails fast with NullPointerException if no About screen was given, before any update
        // call is made.
        Objects.requireNonNull(about);
        // update available or developer-triggered one in progress, IMMEDIATE allowed: start the update flow
        if (((updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) && (updateInfo.getUpdateIntent(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)) != null)) ||
                ((updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) && (updateInfo.getUpdateIntent(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)) != null)))
        {
            try {
                // The result of the update flow comes back to About with request code 124.
                about.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, about, 124);
            } catch (IntentSender.SendIntentException e) {
                // A failed intent launch is only printed; the user sees no toast in this case.
                e.printStackTrace();
            }
        } else {
            Toast toast;
            // Only UPDATE_NOT_AVAILABLE counts as up to date; every other value, UNKNOWN included,
            // shows the connection-problem message.
            if ((updateInfo.updateAvailability() != UpdateAvailability.UNKNOWN) && (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE))
            {
                // Cancels the toast About is holding so the new one replaces it instead of queuing
                // behind it.
                if (about.toast != null)
                    about.toast.cancel();
                // The message is the localized "latest version" string with "- " in front.
                toast = Toast.makeText(about, TextBuilders.newBuilder("- ").append(about.getString(R.string.a_t_obcuv_using_latest_version)).toString(), Toast.LENGTH_LONG);
                // Stored on About so the next call can cancel it.
                about.toast = toast;
            } else {
                toast = Toast.makeText(about, about.getString(R.string.a_t_obcuv_connection_problem),
                        Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }
}
