// Stand-in for AndroidX AppCompatActivity (not available here): the platform Activity with the
// few compat calls the app makes.
package a.b.c;

import android.app.Activity;

public class g extends Activity {

    public i q() {
        return new i(this);
    }

    /** The current action bar, or null while there is none. */
    public a_2 r() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    public a.k.b.r m() {
        return new a.k.b.r(getFragmentManager());
    }
}
