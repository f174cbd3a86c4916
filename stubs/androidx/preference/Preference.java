// Stand-in for androidx.preference.Preference (AndroidX Preference is not available here): one
// settings row with a key, a title, a summary and a stored value.
package androidx.preference;

public class Preference {
    /** Key, title, summary, default value. */
    public String mKey;
    public CharSequence mTitle, mSummary;
    public String mDefaultValue;
    /** The manager while attached, else null. */
    public PreferenceManager mPreferenceManager;
    public boolean mEnabled = true;

    /** Attach to the manager; value holders read their stored value here. */
    public void onAttachedToHierarchy(PreferenceManager manager) {
        mPreferenceManager = manager;
    }

    /** The stored value, storing the default first when there is none. */
    protected String getPersistedString() {
        String s = mPreferenceManager.mSharedPreferences.getString(mKey, null);
        if (s == null && mDefaultValue != null) {
            s = mDefaultValue;
            mPreferenceManager.persistString(mKey, s);
        }
        return s;
    }

    /** Sets the enabled state from a "disable" flag (as shouldDisableDependents() gives it). */
    public void notifyDependencyChange(boolean disableDependents) {
        mEnabled = !disableDependents;
    }

    public boolean shouldDisableDependents() {
        return !mEnabled;
    }

    /** Redraws the list that shows this row. */
    public void notifyChanged() {
        if (mPreferenceManager != null && mPreferenceManager.mListAdapter != null) {
            mPreferenceManager.mListAdapter.notifyDataSetChanged();
        }
    }

    public void setSummary(CharSequence summary) {
        mSummary = summary;
        notifyChanged();
    }

    /** The row's second line. */
    public CharSequence getSummary() {
        return mSummary;
    }

    /** A tap on the row: handed to the manager's click listener. */
    public void performClick() {
        if (mEnabled && mPreferenceManager != null && mPreferenceManager.mOnPreferenceTreeClickListener != null) {
            mPreferenceManager.mOnPreferenceTreeClickListener.onPreferenceTreeClick(this);
        }
    }
}
