// Stand-in for AndroidX ConfigurationCompat (not available here).
package androidx.core.os;

import android.content.res.Configuration;

public class ConfigurationCompat {

    public static LocaleListCompat getLocales(Configuration configuration) {
        return new LocaleListCompat(configuration.getLocales());
    }
}
