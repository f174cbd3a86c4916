// Stand-in for Realm's RealmError: the store could not do its work (here: the file could not be written).
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
