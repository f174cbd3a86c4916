// Stand-in for AndroidX MenuCompat and ConfigurationCompat (not available here).
package a.h.b;

import android.content.res.Configuration;
import android.view.Menu;

import a.h.f.b_2;

public class d_2 {

    public static void x(Menu menu, boolean enabled) {
        menu.setGroupDividerEnabled(enabled);
    }

    public static b_2 j(Configuration configuration) {
        return new b_2(configuration.getLocales());
    }
}
