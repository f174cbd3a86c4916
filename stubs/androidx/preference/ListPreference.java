// Stand-in for androidx.preference.ListPreference (AndroidX Preference is not available here): a
// setting chosen from a list of entries.
package androidx.preference;

public class ListPreference extends Preference {
    /** The current value. */
    public String mValue;
    /** Entries shown, and the values stored for them. */
    public CharSequence[] mEntries = new CharSequence[0], mEntryValues = new CharSequence[0];

    @Override
    public void onAttachedToHierarchy(PreferenceManager manager) {
        super.onAttachedToHierarchy(manager);
        mValue = getPersistedString();
    }

    /** Index of the current value among the entry values, or -1. */
    public int getValueIndex() {
        for (int i = 0; i < mEntryValues.length; i++) {
            if (mEntryValues[i].toString().equals(mValue)) {
                return i;
            }
        }
        return -1;
    }

    /** The current entry. */
    @Override
    public CharSequence getSummary() {
        int i = getValueIndex();
        return i >= 0 && i < mEntries.length ? mEntries[i].toString() : "";
    }
}
