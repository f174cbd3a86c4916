// Stand-in for the Play services vision TextRecognizer (the vision library is not served): the OCR
// engine reads a frame's lines and each group becomes a text block.
package b.d.a.a.k.e;

import android.util.SparseArray;

import b.d.a.a.g.g.h;
import b.d.a.a.g.g.n;

import java.nio.ByteBuffer;
import java.util.List;

public class d_2 extends b.d.a.a.k.b_2 {
    public final n c;

    public d_2(n engine, Object unused) {
        c = engine;
    }

    @Override
    public SparseArray<c_2> d(ByteBuffer frame) {
        List<h[]> groups = c.a(frame);
        SparseArray<c_2> blocks = new SparseArray<>(groups.size());
        for (int k = 0; k < groups.size(); k++) {
            blocks.append(k, new c_2(groups.get(k)));
        }
        return blocks;
    }
}
