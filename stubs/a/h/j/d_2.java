// Stand-in for AndroidX GestureDetectorCompat (a.h.j.d_2): holds a platform GestureDetector.
package a.h.j;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class d_2 {
    private final GestureDetector detector;

    public d_2(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public boolean a(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
