// Stand-in for androidx.preference.PreferenceScreen (AndroidX Preference is not available here).
package androidx.preference;

public class PreferenceScreen extends PreferenceGroup {
}
