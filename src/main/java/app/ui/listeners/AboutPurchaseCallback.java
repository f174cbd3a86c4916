package app.ui.listeners;

import android.content.IntentSender;
import android.widget.Toast;

import app.util.text.TextBuilders;

import com.galrirex.javie.textline_scanner.About;
import com.galrirex.javie.textline_scanner.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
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

    /**
     * Either starts the update flow or explains by toast why no update was started.
     */
    @Override
    public final void onSuccess(Object info) {
        About caller = about;
        AppUpdateInfo updateInfo = (AppUpdateInfo) info;
        Objects.requireNonNull(caller);
        // availability 2 or 3 with an allowed update of type 1: start the update flow
        if (((updateInfo.updateAvailability() == 2) && (updateInfo.getUpdateIntent(AppUpdateOptions.defaultOptions(1)) != null)) ||
                ((updateInfo.updateAvailability() == 3) && (updateInfo.getUpdateIntent(AppUpdateOptions.defaultOptions(1)) != null)))
        {
            try {
                caller.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, caller, 124);
            } catch (IntentSender.SendIntentException e) {
                // A failed launch is only printed, so the user gets no message.
                e.printStackTrace();
            }
        } else {
            Toast toast;
            // Only availability 1 counts as up to date; every other value, 0 included, shows the
            // connection-problem message.
            if ((updateInfo.updateAvailability() != 0) && (updateInfo.updateAvailability() == 1))
            {
                // Cancelling the stored toast keeps repeated checks from queuing several messages.
                if (caller.toast != null)
                    caller.toast.cancel();
                toast = Toast.makeText(caller, TextBuilders.newBuilder("- ").append(caller.getString(R.string.a_t_obcuv_using_latest_version)).toString(), Toast.LENGTH_LONG);
                caller.toast = toast;
            } else {
                // This toast is not stored, so a later check cannot cancel it.
                toast = Toast.makeText(caller, caller.getString(R.string.a_t_obcuv_connection_problem),
                        Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }
}
