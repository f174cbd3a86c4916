// Stand-in for the AndroidX DialogFragment (not available here): the platform DialogFragment.
package androidx.fragment.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    /** The manager this dialog was shown with. */
    public FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mFragmentManager == null) { // re-created by the system: its manager is the one it was restored into
            mFragmentManager = new FragmentManager(getFragmentManager());
        }
    }

    public void show(FragmentManager manager, String tag) {
        mFragmentManager = manager;
        show(manager.fm, tag);
    }
}
