// Stand-in for Play core's shared-component holder (Play's update service is not available here).
package b.d.a.b;

import b.d.a.c.a.a.r;

public class a_2 {
    public static r a_5;

    public static void p(Object o, Class<?> c) {
        if (o == null) throw new NullPointerException(c.getName() + " must be set");
    }
}
