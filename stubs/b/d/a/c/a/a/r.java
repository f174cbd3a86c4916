// Stand-in for Play core's app-update component (Play's update service is not available here).
package b.d.a.c.a.a;

public class r {
    public final s f;

    public r(g module) {
        f = new s(module);
    }
}
