// Stand-in for Play core's task executors (Play's update service is not available here).
package b.d.a.c.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class d_2 {
    /** Runs each command on the main thread. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);

    private d_2() {
    }
}
