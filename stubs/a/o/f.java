// Stand-in for androidx.preference.PreferenceFragmentCompat (AndroidX Preference is not available
// here): shows the manager's screen as a list of rows (title, summary); a tapped ListPreference
// opens a single-choice dialog.
package a.o;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

public abstract class f extends Fragment implements j.c_2, j.a_2 {
    public j U;
    /** W: a screen is set; X: the list view exists. */
    public boolean W, X;
    public final Handler Z = new Handler(Looper.getMainLooper(), m -> {
        if (m.what == 1) {
            y0();
        }
        return true;
    });
    private ListView Y;

    public abstract void t0(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U = new j(k());
        t0(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Y = new ListView(inflater.getContext());
        Y.setOnItemClickListener((parent, view, position, id) -> U.g.O.get(position).y());
        if (W) {
            y0();
        }
        X = true;
        return Y;
    }

    @Override
    public void onDestroyView() {
        Z.removeMessages(1);
        X = false;
        Y = null;
        U.c = null;
        super.onDestroyView();
    }

    /** Binds the list to the rows of U.g. */
    private void y0() {
        if (Y == null || U.g == null) {
            return;
        }
        U.c = new BaseAdapter() {
            public int getCount() {
                return U.g.O.size();
            }

            public Object getItem(int position) {
                return U.g.O.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                return U.g.O.get(position).p;
            }

            public View getView(int position, View old, ViewGroup parent) {
                Preference p = U.g.O.get(position);
                Context c = parent.getContext();
                LinearLayout row = new LinearLayout(c);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                TextView title = new TextView(c), summary = new TextView(c);
                title.setTextAppearance(android.R.style.TextAppearance_Medium);
                title.setText(p.m);
                CharSequence s = p.w();
                summary.setText(s);
                summary.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
                title.setEnabled(p.p);
                summary.setEnabled(p.p);
                row.addView(title);
                row.addView(summary);
                return row;
            }
        };
        Y.setAdapter(U.c);
    }

    /** Finds a preference of the screen by key, or null. */
    public Preference b(CharSequence key) {
        return U == null || U.g == null ? null : U.g.U(key);
    }

    /** A tapped row: list settings open their dialog. */
    @Override
    public boolean a(Preference p) {
        if (U.i != null && p instanceof ListPreference) {
            U.i.b(p);
            return true;
        }
        return false;
    }

    /** Shows the dialog of list setting p; the choice is stored under its key and its row redrawn. */
    @Override
    public void b(Preference p) {
        AlertDialog.Builder d = new AlertDialog.Builder(g()).setTitle(p.m)
                .setNegativeButton(android.R.string.cancel, null);
        ListPreference lp = (ListPreference) p;
        d.setSingleChoiceItems(lp.W, lp.Y(), (dialog, which) -> {
            lp.V = lp.X[which].toString();
            U.f(lp.l, lp.V);
            lp.u();
            dialog.dismiss();
        });
        d.show();
    }
}
