// Stand-in for AndroidX ContextCompat (not available here).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
