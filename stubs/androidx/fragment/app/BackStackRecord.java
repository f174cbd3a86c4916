// Stand-in for the AndroidX back-stack record (not available here): a platform transaction.
package androidx.fragment.app;

public class BackStackRecord extends FragmentTransaction {
    public final android.app.FragmentTransaction transaction;

    public BackStackRecord(FragmentManager manager) {
        transaction = manager.fm.beginTransaction();
    }

    @Override
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    @Override
    public int commit() {
        return transaction.commit();
    }
}
