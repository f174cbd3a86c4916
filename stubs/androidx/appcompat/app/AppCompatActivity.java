// Stand-in for AndroidX AppCompatActivity (not available here): the platform Activity with the
// few compat calls the app makes.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public AppCompatDelegate getDelegate() {
        return new AppCompatDelegate(this);
    }

    /** The current action bar, or null while there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
