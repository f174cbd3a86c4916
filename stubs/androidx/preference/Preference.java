// Stand-in for androidx.preference.Preference (AndroidX Preference is not available here): one
// settings row with a key, a title, a summary and a stored value.
package androidx.preference;

import a.o.j;

public class Preference {
    /** Key, title, summary, default value. */
    public String l;
    public CharSequence m, n;
    public String q;
    /** The manager while attached, else null. */
    public j o;
    public boolean p = true;

    /** Attach to the manager; value holders read their stored value here. */
    public void x(j manager) {
        o = manager;
    }

    /** The stored value, storing the default first when there is none. */
    protected String z() {
        String s = o.b.getString(l, null);
        if (s == null && q != null) {
            s = q;
            o.f(l, s);
        }
        return s;
    }

    /** Sets the enabled state from a "disable" flag (as S() gives it). */
    public void v(boolean disable) {
        p = !disable;
    }

    public boolean S() {
        return !p;
    }

    /** Redraws the list that shows this row. */
    public void u() {
        if (o != null && o.c != null) {
            o.c.notifyDataSetChanged();
        }
    }

    public void R(CharSequence summary) {
        n = summary;
        u();
    }

    /** The row's second line. */
    public CharSequence w() {
        return n;
    }

    /** A tap on the row: handed to the manager's click listener. */
    public void y() {
        if (p && o != null && o.h != null) {
            o.h.a(this);
        }
    }
}
