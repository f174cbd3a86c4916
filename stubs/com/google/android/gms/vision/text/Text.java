// Stand-in for the Play services vision Text interface (the vision library is not served).
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public interface Text {
    /** The bounding box in frame pixels. */
    Rect getBoundingBox();

    String getValue();
}
