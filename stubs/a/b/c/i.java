// Stand-in for AndroidX AppCompatDelegate (not available here).
package a.b.c;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class i {
    public final Activity activity;

    public i(Activity activity) {
        this.activity = activity;
    }

    /** Makes the toolbar the activity's action bar. */
    public void x(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
