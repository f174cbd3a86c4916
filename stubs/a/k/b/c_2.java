// Stand-in for the AndroidX DialogFragment (not available here): the platform DialogFragment.
package a.k.b;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public abstract class c_2 extends DialogFragment {
    /** The manager this dialog was shown with. */
    public r s_2;

    public abstract Dialog u0(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (s_2 == null) { // re-created by the system: its manager is the one it was restored into
            s_2 = new r(getFragmentManager());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return u0(savedInstanceState);
    }

    public void w0(r manager, String tag) {
        s_2 = manager;
        show(manager.fm, tag);
    }

    public Activity g() {
        return getActivity();
    }
}
