// Stand-in for one line recognised by the Play services OCR engine (the OCR library is not served).
package com.google.android.gms.vision.text.internal;

import android.graphics.Rect;

public class RecognizedLine {
    /** The line's text. */
    public final String text;
    /** The line's box in frame pixels. */
    public final Rect box;

    public RecognizedLine(String text, Rect box) {
        this.text = text;
        this.box = box;
    }
}
