// Stand-in for one line recognised by the Play services OCR engine (the OCR library is not served).
package b.d.a.a.g.g;

import android.graphics.Rect;

public class h {
    /** The line's text. */
    public final String a;
    /** The line's box in frame pixels. */
    public final Rect b;

    public h(String text, Rect box) {
        a = text;
        b = box;
    }
}
