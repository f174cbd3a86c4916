// Stand-in for Realm's Sort order (Realm's native libraries do not load on this JVM).
package c.b;

public enum c0 {
    ASCENDING,
    DESCENDING
}
