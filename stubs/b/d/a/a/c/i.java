// Stand-in for the Play services vision text helpers (the OCR library is not served): block bounds.
package b.d.a.a.c;

import android.graphics.Rect;

import b.d.a.a.g.g.h;
import b.d.a.a.k.e.c_2;

public class i {
    /** The smallest Rect holding the boxes of all lines of the block. */
    public static Rect d0(c_2 block) {
        Rect bounds = new Rect();
        for (h line : block.a) {
            bounds.union(line.b);
        }
        return bounds;
    }
}
