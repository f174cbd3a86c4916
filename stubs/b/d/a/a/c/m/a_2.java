// Stand-in for the Play services vision frame size (no camera device on this JVM): a size in pixels.
package b.d.a.a.c.m;

public class a_2 {
    /** Height. */
    public final int a;
    /** Width. */
    public final int b;

    public a_2(int width, int height) {
        b = width;
        a = height;
    }
}
