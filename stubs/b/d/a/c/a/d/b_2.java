// Stand-in for Play core's InstallStateUpdatedListener (Play's update service is not available here).
package b.d.a.c.a.d;

public abstract class b_2 {
    /** Receives a com.google.android.play.core.install.InstallState. */
    public abstract void a(Object state);
}
