// Stand-in for the Play services vision Detector (the vision library is not served): turns a frame into
// text blocks and hands them to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

import com.google.android.gms.vision.text.TextBlock;

import java.nio.ByteBuffer;

public abstract class Detector {
    /** Guards the processor. */
    public final Object mProcessorLock = new Object();
    public Processor mProcessor;

    /** Receives the detections of each frame. */
    public interface Processor {
        void receiveDetections(Detections detections);
    }

    /** The detections of one frame. */
    public static class Detections {
        public final SparseArray<TextBlock> mDetectedItems;

        public Detections(SparseArray<TextBlock> blocks) {
            mDetectedItems = blocks;
        }
    }

    /** The text blocks seen in one frame. */
    public abstract SparseArray<TextBlock> detect(ByteBuffer frame);

    /** Detects the frame and hands the result to the processor, if one is set. */
    public void receiveFrame(ByteBuffer frame) {
        SparseArray<TextBlock> blocks = detect(frame);
        synchronized (mProcessorLock) {
            if (mProcessor != null) {
                mProcessor.receiveDetections(new Detections(blocks));
            }
        }
    }
}
