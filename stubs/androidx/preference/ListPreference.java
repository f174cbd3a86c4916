// Stand-in for androidx.preference.ListPreference (AndroidX Preference is not available here): a
// setting chosen from a list of entries.
package androidx.preference;

import a.o.j;

public class ListPreference extends Preference {
    /** The current value. */
    public String V;
    /** Entries shown, and the values stored for them. */
    public CharSequence[] W = new CharSequence[0], X = new CharSequence[0];

    @Override
    public void x(j manager) {
        super.x(manager);
        V = z();
    }

    /** Index of the current value among the entry values, or -1. */
    public int Y() {
        for (int i = 0; i < X.length; i++) {
            if (X[i].toString().equals(V)) {
                return i;
            }
        }
        return -1;
    }

    /** The current entry. */
    @Override
    public CharSequence w() {
        int i = Y();
        return i >= 0 && i < W.length ? W[i].toString() : "";
    }
}
