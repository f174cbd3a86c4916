// Stand-in for the AndroidX Fragment (not available here): the platform Fragment with the
// compat start and stop hooks the app overrides.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
    /** Set by the start and stop hooks, as the compat Fragment marks a callback as called. */
    public boolean mCalled;

    @Override
    public void onStart() {
        super.onStart();
        onStartCompat();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopCompat();
    }

    /** The compat Fragment's onStart (the platform one must call its super, so it runs this). */
    public void onStartCompat() {
        mCalled = true;
    }

    /** The compat Fragment's onStop (the platform one must call its super, so it runs this). */
    public void onStopCompat() {
        mCalled = true;
    }
}
