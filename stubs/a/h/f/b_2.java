// Stand-in for AndroidX LocaleListCompat (not available here).
package a.h.f;

import android.os.LocaleList;

import java.util.Locale;

public class b_2 {
    public final LocaleList locales;

    public b_2(LocaleList locales) {
        this.locales = locales;
    }

    public int b() {
        return locales.size();
    }

    public Locale a(int index) {
        return locales.get(index);
    }
}
