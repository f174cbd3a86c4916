// Stand-in for Play core's OnSuccessListener (Play's update service is not available here).
package com.google.android.play.core.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
