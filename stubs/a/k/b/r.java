// Stand-in for the AndroidX FragmentManager (not available here): the activity's platform one.
package a.k.b;

import android.app.FragmentManager;

public class r {
    public final FragmentManager fm;

    public r(FragmentManager fm) {
        this.fm = fm;
    }
}
