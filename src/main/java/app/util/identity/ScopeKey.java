/*
 * Provides a Scope whose instances all compare equal to each other and share one hash code, so any
 * two ScopeKey objects act as the same key in hash-based collections.
 */
package app.util.identity;

import java.util.IdentityHashMap;

public class ScopeKey implements Scope {

    public ScopeKey(boolean b) {
        new ThreadLocal<IdentityHolder<Object>>() {

            @Override
            public IdentityHolder<Object> initialValue() {
                return new IdentityHolder<>();
            }

        };

        new ThreadLocal<IdentityHolder<Class<?>>>() {

            @Override
            public IdentityHolder<Class<?>> initialValue() {
                return new IdentityHolder<>();
            }

        };

        new ThreadLocal<IdentityHolder<Object>>() {

            @Override
            public IdentityHolder<Object> initialValue() {
                return new IdentityHolder<>();
            }

        };
    }


    @Override
    public boolean equals(Object o) {
        // Any ScopeKey equals any other whatever constructor argument built it; null and every
        // other type fail the instanceof test.
        if (!(o instanceof ScopeKey)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals, which treats all instances as equal.
        return 37;
    }

    public static class IdentityHolder<K> {
        public IdentityHolder() {
            new IdentityHashMap<>();
        }
    }
}
