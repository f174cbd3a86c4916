// Stand-in for Realm's RealmObjectProxy interface: implemented by the proxy class of each model.
package io.realm.internal;

public interface RealmObjectProxy {
    /** Binds the new object to the realm creating it. */
    void realm$injectObjectContext();
}
