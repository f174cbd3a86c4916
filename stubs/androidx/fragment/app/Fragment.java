// Stand-in for the AndroidX Fragment (not available here): the platform Fragment with the
// compat hooks the app overrides.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

public class Fragment extends android.app.Fragment {
    /** Set by the start and stop hooks, as the compat Fragment marks a callback as called. */
    public boolean D;

    public Activity g() {
        return getActivity();
    }

    public Context k() {
        return getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        Z();
    }

    @Override
    public void onStop() {
        super.onStop();
        a0();
    }

    public void Z() {
        D = true;
    }

    public void a0() {
        D = true;
    }
}
