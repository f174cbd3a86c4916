// Stand-in for AndroidX ContextCompat (not available here).
package a.h.c;

import android.content.Context;

public class a_2 {

    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
