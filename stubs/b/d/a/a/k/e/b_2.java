// Stand-in for the Play services vision Text interface (the vision library is not served).
package b.d.a.a.k.e;

import android.graphics.Rect;

public interface b_2 {
    /** The bounding box in frame pixels. */
    Rect b();

    String getValue();
}
