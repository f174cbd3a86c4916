// Stand-in for the Play services vision TextBlock (the vision library is not served): recognised lines
// that belong together.
package b.d.a.a.k.e;

import android.graphics.Rect;

import b.d.a.a.g.g.h;

import java.util.List;

public class c_2 {
    public final h[] a;
    /** Lines cache, built by the reader. */
    public List<a_2> c;
    /** Bounds cache, built by the reader. */
    public Rect d;

    public c_2(h[] lines) {
        a = lines;
    }

    /** The lines' texts joined by "\n". */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (int k = 0; k < a.length; k++) {
            value.append(k == 0 ? "" : "\n").append(a[k].a);
        }
        return value.toString();
    }
}
