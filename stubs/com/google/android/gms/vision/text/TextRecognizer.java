// Stand-in for the Play services vision TextRecognizer (the vision library is not served): the OCR
// engine reads a frame's lines and each group becomes a text block.
package com.google.android.gms.vision.text;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.internal.OcrEngine;
import com.google.android.gms.vision.text.internal.RecognizedLine;

import java.nio.ByteBuffer;
import java.util.List;

public class TextRecognizer extends Detector {
    public final OcrEngine mEngine;

    public TextRecognizer(OcrEngine engine, Object unused) {
        mEngine = engine;
    }

    @Override
    public SparseArray<TextBlock> detect(ByteBuffer frame) {
        List<RecognizedLine[]> groups = mEngine.recognize(frame);
        SparseArray<TextBlock> blocks = new SparseArray<>(groups.size());
        for (int k = 0; k < groups.size(); k++) {
            blocks.append(k, new TextBlock(groups.get(k)));
        }
        return blocks;
    }
}
