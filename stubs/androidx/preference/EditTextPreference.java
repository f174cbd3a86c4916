// Stand-in for androidx.preference.EditTextPreference (AndroidX Preference is not available
// here): a text setting edited in a dialog.
package androidx.preference;

import a.o.j;
import android.widget.EditText;

public class EditTextPreference extends Preference {
    /** The current text. */
    public String T;
    /** Called with the dialog's EditText before it shows. */
    public a_2 U;

    public interface a_2 {
        void a(EditText editText);
    }

    @Override
    public void x(j manager) {
        super.x(manager);
        T = z();
    }
}
