// Stand-in for the Play services vision text helper that bounds a block (the OCR library is not served).
package com.google.android.gms.vision.text.internal;

import android.graphics.Rect;

import com.google.android.gms.vision.text.TextBlock;

public class BlockBounds {
    /** The smallest Rect holding the boxes of all lines of the block. */
    public static Rect of(TextBlock block) {
        Rect bounds = new Rect();
        for (RecognizedLine line : block.mRecognizedLines) {
            bounds.union(line.box);
        }
        return bounds;
    }
}
