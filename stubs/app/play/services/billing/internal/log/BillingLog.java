// Stand-in for the billing library's internal logger.
package app.play.services.billing.internal.log;

import android.util.Log;

public final class BillingLog {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
