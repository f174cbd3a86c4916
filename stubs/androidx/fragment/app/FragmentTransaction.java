// Stand-in for the AndroidX FragmentTransaction (not available here).
package androidx.fragment.app;

public abstract class FragmentTransaction {
    /** Replaces the fragment in the container. */
    public abstract FragmentTransaction replace(int containerId, Fragment fragment);

    /** Commits the transaction. */
    public abstract int commit();
}
