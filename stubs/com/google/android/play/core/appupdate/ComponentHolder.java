// Stand-in for Play core's shared app-update component holder (Play's update service is not available here).
package com.google.android.play.core.appupdate;

public class ComponentHolder {
    public static AppUpdateComponent component;

    public static void checkNotNull(Object o, Class<?> c) {
        if (o == null) throw new NullPointerException(c.getName() + " must be set");
    }
}
