// Stand-in for AndroidX ActivityCompat (not available here).
package a.h.b;

import android.app.Activity;

public class a_2 {

    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
