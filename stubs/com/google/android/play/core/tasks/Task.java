// Stand-in for Play core's Task (Play's update service is not available here): holds a finished result.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    /** Delivers the result to the listener through the executor. */
    public Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
