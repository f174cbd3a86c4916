// Stand-in for Play core's Task (Play's update service is not available here): holds a finished result.
package b.d.a.c.a.h;

import app.play.services.core.client.tasks.SuccessListener;

import java.util.concurrent.Executor;

public class e {
    private final Object result;

    public e(Object result) {
        this.result = result;
    }

    /** Delivers the result to the listener through the executor. */
    public e b(Executor executor, SuccessListener listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
