// Stand-in for androidx.preference.PreferenceManager (AndroidX Preference is not available here):
// the shared default SharedPreferences and the state of a settings screen.
package a.o;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

public class j {
    /** The app's default SharedPreferences, shared by every screen. */
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public final SharedPreferences b;
    /** The list showing the screen's rows, while one is bound. */
    public BaseAdapter c;
    /** Edits collected while e (no commit) is true; the caller applies them. */
    public SharedPreferences.Editor d;
    public boolean e;
    public PreferenceScreen g;
    public c_2 h;
    public a_2 i;

    /** Handles a tap on a row. */
    public interface c_2 {
        boolean a(Preference preference);
    }

    /** Shows a preference's dialog. */
    public interface a_2 {
        void b(Preference preference);
    }

    public j(Context context) {
        b = a(context);
    }

    /** Stores a value: into d while e is true, else applied at once. */
    public void f(String key, String value) {
        if (e) {
            if (d == null) {
                d = b.edit();
            }
            d.putString(key, value);
        } else {
            b.edit().putString(key, value).apply();
        }
    }
}
