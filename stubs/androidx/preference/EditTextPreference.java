// Stand-in for androidx.preference.EditTextPreference (AndroidX Preference is not available
// here): the type of a text setting; the scanning settings' XML holds none.
package androidx.preference;

import android.widget.EditText;

public class EditTextPreference extends Preference {
    /** The current text. */
    public String mText;
    /** Called with the dialog's EditText before it shows. */
    public OnBindEditTextListener mOnBindEditTextListener;

    public interface OnBindEditTextListener {
        void onBindEditText(EditText editText);
    }
}
