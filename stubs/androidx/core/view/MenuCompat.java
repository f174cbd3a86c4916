// Stand-in for AndroidX MenuCompat (not available here).
package androidx.core.view;

import android.view.Menu;

public class MenuCompat {

    public static void setGroupDividerEnabled(Menu menu, boolean enabled) {
        menu.setGroupDividerEnabled(enabled);
    }
}
