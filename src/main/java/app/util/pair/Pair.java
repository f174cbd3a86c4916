/*
 * Holds two public, mutable values, compares pairs by value with null-safe equality, and renders
 * them as text through TextBuilders.
 */
package app.util.pair;

import app.util.text.TextBuilders;

public class Pair<F, S> {
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair<?,?> check = (Pair<?,?>)o;
        // A slot matches when both references are identical, which covers two nulls, or the
        // argument's value equals this one's; e.g. Pair(null,"a") equals Pair(null,"a").
        return (check.first == first || (check.first != null && check.first.equals(first)))
                    && (check.second == second || (check.second != null && check.second.equals(second)));
    }


    @Override
    public int hashCode() {
        // XOR of the slot hashes with null counted as 0, so Pair(a,b) and Pair(b,a) hash alike;
        // changing first or second after insertion into a hash set changes this value.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        // Yields e.g. "Pair{1 2}", and a null slot prints as "null".
        return TextBuilders.newBuilder("Pair{")
                .append(String.valueOf(first)).append(" ")
                .append(String.valueOf(second)).append("}")
                .toString();
    }
}
