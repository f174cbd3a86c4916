// Stand-in for Realm's native table: the rows of one model class in one realm.
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    private static final AtomicLong IDS = new AtomicLong(1);

    public final long nativePtr = IDS.getAndIncrement();
    /** The model objects stored, oldest first. */
    public final List<Object> rows = new ArrayList<>();
    private final Realm realm;

    public Table(Realm realm) {
        this.realm = realm;
    }

    /** Checks that the table's realm is still open. */
    public void checkImmutable() {
        realm.checkIfValid();
    }

    /** Deletes every row of this table, whose id is tablePtr. */
    public void nativeClear(long tablePtr) {
        if (tablePtr != nativePtr) {
            throw new IllegalArgumentException("Not this table: " + tablePtr);
        }
        for (Object row : new ArrayList<>(rows)) {
            ((RealmObject) row).deleteFromRealm();
        }
    }
}
