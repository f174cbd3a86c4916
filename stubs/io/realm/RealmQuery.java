// Stand-in for io.realm.RealmQuery: equal-to filters, one sort and a limit over a model's rows;
// fields are read by name from the model class.
package io.realm;

import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters, sort and limit run as plain Java over the realm's in-memory rows, and findAll captures
 * their current values in results that rerun whenever the realm changes. Unlike Realm, limit
 * accepts any number without checking that it is positive.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> model;
    private Predicate<Object> where = row -> true;
    private Comparator<Object> order;
    private int limit = Integer.MAX_VALUE;

    public RealmQuery(Realm realm, Class<E> model) {
        this.realm = realm;
        this.model = model;
    }

    /** Keeps the rows whose field equals value. */
    public RealmQuery<E> equalTo(String field, String value) {
        Field f = field(field);
        Predicate<Object> before = where;
        where = row -> before.test(row) && Objects.equals(value(f, row), value);
        return this;
    }

    /** Sorts by the field; a null value is the smallest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sortOrder) {
        Field f = field(field);
        Comparator<Object> cmp = (x, y) -> {
            Comparable p = (Comparable) value(f, x);
            Object q = value(f, y);
            return p == null ? (q == null ? 0 : -1) : (q == null ? 1 : p.compareTo(q));
        };
        order = sortOrder == Sort.DESCENDING ? cmp.reversed() : cmp;
        return this;
    }

    public RealmQuery<E> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public RealmResults findAll() {
        realm.checkIfValid();
        Predicate<Object> w = where;
        Comparator<Object> s = order;
        int n = limit;
        String name = model.getName();
        return new RealmResults(realm, () -> {
            List<Object> out = new ArrayList<>();
            Table t = realm.schema.getTable(name);
            if (t != null) {
                for (Object row : t.rows) {
                    if (w.test(row)) {
                        out.add(row);
                    }
                }
            }
            if (s != null) {
                out.sort(s);
            }
            return n < out.size() ? new ArrayList<>(out.subList(0, n)) : out;
        });
    }

    private Field field(String name) {
        try {
            Field f = model.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + name + " in " + model.getName());
        }
    }

    private static Object value(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
