// Stand-in for the AndroidX FragmentManager (not available here): the activity's platform one.
package androidx.fragment.app;

public class FragmentManager {
    public final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }
}
