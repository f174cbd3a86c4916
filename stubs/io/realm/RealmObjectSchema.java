// Stand-in for RealmObjectSchema: one model class of a realm's schema.
package io.realm;

public class RealmObjectSchema {
    private final String className;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /** The model's class name. */
    public String getClassName() {
        return className;
    }
}
