// Stand-in for Realm's Sort order (Realm's native libraries do not load on this JVM).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
