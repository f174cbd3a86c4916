// Stand-in for androidx.preference.PreferenceManager (AndroidX Preference is not available here):
// the shared default SharedPreferences and the state of a settings screen.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

public class PreferenceManager {
    /** The app's default SharedPreferences, shared by every screen. */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public final SharedPreferences mSharedPreferences;
    /** The list showing the screen's rows, while one is bound. */
    public BaseAdapter mListAdapter;
    /** Edits collected while mNoCommit is true; the caller applies them. */
    public SharedPreferences.Editor mEditor;
    public boolean mNoCommit;
    public PreferenceScreen mPreferenceScreen;
    public OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;
    public OnDisplayPreferenceDialogListener mOnDisplayPreferenceDialogListener;

    /** Handles a tap on a row. */
    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(Preference preference);
    }

    /** Shows a preference's dialog. */
    public interface OnDisplayPreferenceDialogListener {
        void onDisplayPreferenceDialog(Preference preference);
    }

    public PreferenceManager(Context context) {
        mSharedPreferences = getDefaultSharedPreferences(context);
    }

    /** Stores a value: into mEditor while mNoCommit is true, else applied at once. */
    public void persistString(String key, String value) {
        if (mNoCommit) {
            if (mEditor == null) {
                mEditor = mSharedPreferences.edit();
            }
            mEditor.putString(key, value);
        } else {
            mSharedPreferences.edit().putString(key, value).apply();
        }
    }
}
