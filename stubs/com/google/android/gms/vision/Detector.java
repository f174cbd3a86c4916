// Stand-in for the Play services vision Detector (the vision library is not served): turns a frame into
// text blocks and hands them to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

import com.google.android.gms.vision.text.TextBlock;

import java.nio.ByteBuffer;

public abstract class Detector {
    /** Guards the processor. */
    public final Object a = new Object();
    public b_3 b;

    /** Receives the detections of each frame. */
    public interface b_3 {
        void y(a_2 detections);
    }

    /** The detections of one frame. */
    public static class a_2 {
        public final SparseArray<TextBlock> a;

        public a_2(SparseArray<TextBlock> blocks) {
            a = blocks;
        }
    }

    /** The text blocks seen in one frame. */
    public abstract SparseArray<TextBlock> d(ByteBuffer frame);

    /** Detects the frame and hands the result to the processor, if one is set. */
    public void e(ByteBuffer frame) {
        SparseArray<TextBlock> blocks = d(frame);
        synchronized (a) {
            if (b != null) {
                b.y(new a_2(blocks));
            }
        }
    }
}
