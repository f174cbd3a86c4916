// Stand-in for the Play services vision text Line (the vision library is not served).
package com.google.android.gms.vision.text;

import android.graphics.Rect;

import com.google.android.gms.vision.text.internal.RecognizedLine;

public class Line implements Text {
    private final RecognizedLine line;

    public Line(RecognizedLine line) {
        this.line = line;
    }

    @Override
    public Rect getBoundingBox() {
        return new Rect(line.box);
    }

    @Override
    public String getValue() {
        return line.text;
    }
}
