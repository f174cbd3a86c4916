// Stand-in for the Play services vision Detector (the vision library is not served): turns a frame into
// text blocks and hands them to its processor.
package b.d.a.a.k;

import android.util.SparseArray;

import b.d.a.a.k.e.c_2;

import java.nio.ByteBuffer;

public abstract class b_2 {
    /** Guards the processor. */
    public final Object a = new Object();
    public b_3 b;

    /** Receives the detections of each frame. */
    public interface b_3 {
        void y(a_2 detections);
    }

    /** The detections of one frame. */
    public static class a_2 {
        public final SparseArray<c_2> a;

        public a_2(SparseArray<c_2> blocks) {
            a = blocks;
        }
    }

    /** The text blocks seen in one frame. */
    public abstract SparseArray<c_2> d(ByteBuffer frame);

    /** Detects the frame and hands the result to the processor, if one is set. */
    public void e(ByteBuffer frame) {
        SparseArray<c_2> blocks = d(frame);
        synchronized (a) {
            if (b != null) {
                b.y(new a_2(blocks));
            }
        }
    }
}
