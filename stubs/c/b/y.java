// Stand-in for RealmObjectSchema: one model class of a realm's schema.
package c.b;

public class y {
    public final a_2 c_4;

    y(String className) {
        c_4 = new a_2(className);
    }

    public static final class a_2 {
        private final String name;

        a_2(String name) {
            this.name = name;
        }

        /** The model's class name. */
        public String b() {
            return name;
        }
    }
}
