// Stand-in for the Play services OCR engine (no OCR model here): a frame is the camera scene's text
// (see com.google.android.gms.vision.CameraSource) and reading it yields its lines, grouped in blocks.
package com.google.android.gms.vision.text.internal;

import android.content.Context;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OcrEngine {
    public OcrEngine(Context context, OcrOptions options) {
    }

    /** The engine handle: non-null when operational, which this engine always is (it loads no model). */
    public Object getHandle() {
        return this;
    }

    /**
     * Reads the lines of a frame: each "left top right bottom<TAB>text" line is one line, a blank line
     * ends a block, lines starting with '#' and lines without a TAB (the "frame" line) are skipped.
     */
    public List<RecognizedLine[]> recognize(ByteBuffer frame) {
        List<RecognizedLine[]> blocks = new ArrayList<>();
        List<RecognizedLine> block = new ArrayList<>();
        for (String line : StandardCharsets.UTF_8.decode(frame.duplicate()).toString().split("\\R")) {
            if (line.isBlank()) {
                if (!block.isEmpty()) {
                    blocks.add(block.toArray(new RecognizedLine[0]));
                    block.clear();
                }
                continue;
            }
            int tab = line.indexOf('\t');
            if (tab < 0 || line.trim().startsWith("#")) {
                continue;
            }
            String[] box = line.substring(0, tab).trim().split("\\s+");
            block.add(new RecognizedLine(line.substring(tab + 1), new Rect(Integer.parseInt(box[0]),
                    Integer.parseInt(box[1]), Integer.parseInt(box[2]), Integer.parseInt(box[3]))));
        }
        if (!block.isEmpty()) {
            blocks.add(block.toArray(new RecognizedLine[0]));
        }
        return blocks;
    }
}
