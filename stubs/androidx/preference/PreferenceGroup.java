// Stand-in for androidx.preference.PreferenceGroup (AndroidX Preference is not available here).
package androidx.preference;

import java.util.ArrayList;

public class PreferenceGroup extends Preference {
    /** The children, in XML order. */
    public final ArrayList<Preference> mPreferences = new ArrayList<>();

    /** Finds the preference with this key among the group's children, or null. */
    public Preference findPreference(CharSequence key) {
        String k = key.toString();
        for (Preference c : mPreferences) {
            if (k.equals(c.mKey)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);
        for (Preference c : mPreferences) {
            c.onAttachedToHierarchy(manager);
        }
    }

    /** Detaches the group and its children from the manager. */
    public void onDetached() {
        mPreferenceManager = null;
        for (Preference c : mPreferences) {
            c.mPreferenceManager = null;
        }
    }
}
