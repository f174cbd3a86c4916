// Stand-in for the Play services vision text Line (the vision library is not served).
package b.d.a.a.k.e;

import android.graphics.Rect;

import b.d.a.a.g.g.h;

public class a_2 implements b_2 {
    private final h line;

    public a_2(h line) {
        this.line = line;
    }

    @Override
    public Rect b() {
        return new Rect(line.b);
    }

    @Override
    public String getValue() {
        return line.a;
    }
}
