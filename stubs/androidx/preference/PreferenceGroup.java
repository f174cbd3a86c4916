// Stand-in for androidx.preference.PreferenceGroup (AndroidX Preference is not available here).
package androidx.preference;

import a.o.j;

import java.util.ArrayList;

public class PreferenceGroup extends Preference {
    /** The children, in XML order. */
    public final ArrayList<Preference> O = new ArrayList<>();

    /** Finds the preference with this key among the group's children, or null. */
    public Preference U(CharSequence key) {
        String k = key.toString();
        for (Preference c : O) {
            if (k.equals(c.l)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public void x(j manager) {
        super.x(manager);
        for (Preference c : O) {
            c.x(manager);
        }
    }

    /** Detaches the group and its children from the manager. */
    public void C() {
        o = null;
        for (Preference c : O) {
            c.o = null;
        }
    }
}
