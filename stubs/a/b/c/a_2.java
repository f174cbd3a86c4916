// Stand-in for AndroidX ActionBar (not available here): wraps the platform action bar.
package a.b.c;

import android.app.ActionBar;

public class a_2 {
    public final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void p(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void m(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void n(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
