// Stand-in for AndroidX LocaleListCompat (not available here).
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public class LocaleListCompat {
    public final LocaleList locales;

    /**
     * Public here, while AndroidX keeps this constructor private and uses wrap().
     */
    public LocaleListCompat(LocaleList locales) {
        this.locales = locales;
    }

    public int size() {
        return locales.size();
    }

    public Locale get(int index) {
        return locales.get(index);
    }
}
