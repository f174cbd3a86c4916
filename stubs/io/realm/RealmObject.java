// Stand-in for RealmObject, the base of Realm model classes (Realm's native libraries do not load on this JVM).
package io.realm;

public abstract class RealmObject {
    /** The realm creating an object on this thread, read by the proxy's realm$injectObjectContext(). */
    static final ThreadLocal<Realm> NEW = new ThreadLocal<>();
    transient Realm realm;

    /** Called by a proxy's realm$injectObjectContext(): binds this object to the realm creating it. */
    protected final void bind() {
        realm = NEW.get();
    }

    /** Deletes this object from its realm. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not stored in a Realm");
        }
        realm.remove(this);
    }
}
