// Stand-in for Play core's AppUpdateManager provider (Play's update service is not available here): one manager per component.
package b.d.a.c.a.a;

public class s {
    private final g module;
    private b_2 manager;

    s(g module) {
        this.module = module;
    }

    public synchronized b_2 a() {
        if (manager == null) manager = new b_2(module.a);
        return manager;
    }
}
