// Stand-in for the Play services vision TextBlock (the vision library is not served): recognised lines
// that belong together.
package com.google.android.gms.vision.text;

import android.graphics.Rect;

import com.google.android.gms.vision.text.internal.RecognizedLine;

import java.util.List;

public class TextBlock {
    public final RecognizedLine[] mRecognizedLines;
    /** Lines cache, built by the reader. */
    public List<Line> mComponents;
    /** Bounds cache, built by the reader. */
    public Rect mBoundingBox;

    public TextBlock(RecognizedLine[] lines) {
        mRecognizedLines = lines;
    }

    /** The lines' texts joined by "\n". */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (int k = 0; k < mRecognizedLines.length; k++) {
            value.append(k == 0 ? "" : "\n").append(mRecognizedLines[k].text);
        }
        return value.toString();
    }
}
