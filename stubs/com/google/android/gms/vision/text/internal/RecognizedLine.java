// Stand-in for one line recognised by the Play services OCR engine (the OCR library is not served).
package com.google.android.gms.vision.text.internal;

import android.graphics.Rect;

public class RecognizedLine {
    /** The line's text. */
    public final String a;
    /** The line's box in frame pixels. */
    public final Rect b;

    public RecognizedLine(String text, Rect box) {
        a = text;
        b = box;
    }
}
