// Stand-in for the AndroidX FragmentTransaction (not available here).
package a.k.b;

import androidx.fragment.app.Fragment;

public abstract class z {
    /** Replaces the fragment in the container. */
    public abstract z e(int containerId, Fragment fragment);

    /** Commits the transaction. */
    public abstract int c();
}
