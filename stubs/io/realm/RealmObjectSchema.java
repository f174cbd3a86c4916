// Stand-in for RealmObjectSchema: one model class of a realm's schema.
package io.realm;

public class RealmObjectSchema {
    public final a_2 c_4;

    RealmObjectSchema(String className) {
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
