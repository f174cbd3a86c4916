// Stand-in for the AndroidX back-stack record (not available here): a platform transaction.
package a.k.b;

import android.app.FragmentTransaction;

import androidx.fragment.app.Fragment;

public class a_2 extends z {
    public final FragmentTransaction transaction;

    public a_2(r manager) {
        transaction = manager.fm.beginTransaction();
    }

    @Override
    public z e(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    @Override
    public int c() {
        return transaction.commit();
    }
}
