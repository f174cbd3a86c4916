// Stand-in for androidx.preference.PreferenceFragmentCompat (AndroidX Preference is not available
// here): shows the manager's screen as a list of rows (title, summary); a tapped ListPreference
// opens a single-choice dialog.
package androidx.preference;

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

public abstract class PreferenceFragmentCompat extends Fragment implements
        PreferenceManager.OnPreferenceTreeClickListener, PreferenceManager.OnDisplayPreferenceDialogListener {
    /** The mHandler message that binds the list to the screen. */
    public static final int MSG_BIND_PREFERENCES = 1;
    public PreferenceManager mPreferenceManager;
    /** mHavePrefs: a screen is set; mInitDone: the list view exists. */
    public boolean mHavePrefs, mInitDone;
    public final Handler mHandler = new Handler(Looper.getMainLooper(), m -> {
        if (m.what == MSG_BIND_PREFERENCES) {
            bindPreferences();
        }
        return true;
    });
    private ListView mList;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class never makes itself the manager's tree-click or dialog listener, which
        // AndroidX does in onStart, so row taps reach no handler unless they are set elsewhere.
        mPreferenceManager = new PreferenceManager(getContext());
        // rootKey is always null here; AndroidX passes the root key from the fragment's arguments.
        onCreatePreferences(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // A ListView rebuilding each row in getView, where AndroidX uses a RecyclerView.
        mList = new ListView(inflater.getContext());
        mList.setOnItemClickListener((parent, view, position, id) ->
                mPreferenceManager.mPreferenceScreen.mPreferences.get(position).performClick());
        if (mHavePrefs) {
            bindPreferences();
        }
        mInitDone = true;
        return mList;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeMessages(MSG_BIND_PREFERENCES);
        mInitDone = false;
        mList = null;
        mPreferenceManager.mListAdapter = null;
        super.onDestroyView();
    }

    /** Binds the list to the rows of the manager's screen. */
    private void bindPreferences() {
        if (mList == null || mPreferenceManager.mPreferenceScreen == null) {
            return;
        }
        mPreferenceManager.mListAdapter = new BaseAdapter() {
            public int getCount() {
                return mPreferenceManager.mPreferenceScreen.mPreferences.size();
            }

            public Object getItem(int position) {
                return mPreferenceManager.mPreferenceScreen.mPreferences.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                return mPreferenceManager.mPreferenceScreen.mPreferences.get(position).mEnabled;
            }

            public View getView(int position, View old, ViewGroup parent) {
                Preference p = mPreferenceManager.mPreferenceScreen.mPreferences.get(position);
                Context c = parent.getContext();
                LinearLayout row = new LinearLayout(c);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                TextView title = new TextView(c), summary = new TextView(c);
                title.setTextAppearance(android.R.style.TextAppearance_Medium);
                title.setText(p.mTitle);
                CharSequence s = p.getSummary();
                summary.setText(s);
                summary.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
                title.setEnabled(p.mEnabled);
                summary.setEnabled(p.mEnabled);
                row.addView(title);
                row.addView(summary);
                return row;
            }
        };
        mList.setAdapter(mPreferenceManager.mListAdapter);
    }

    /** Finds a preference of the screen by key, or null. */
    public Preference findPreference(CharSequence key) {
        return mPreferenceManager == null || mPreferenceManager.mPreferenceScreen == null ? null
                : mPreferenceManager.mPreferenceScreen.findPreference(key);
    }

    /** A tapped row: list settings open their dialog. */
    @Override
    public boolean onPreferenceTreeClick(Preference p) {
        if (mPreferenceManager.mOnDisplayPreferenceDialogListener != null && p instanceof ListPreference) {
            mPreferenceManager.mOnDisplayPreferenceDialogListener.onDisplayPreferenceDialog(p);
            return true;
        }
        return false;
    }

    /** Shows the dialog of list setting p; the choice is stored under its key and its row redrawn. */
    @Override
    public void onDisplayPreferenceDialog(Preference p) {
        AlertDialog.Builder d = new AlertDialog.Builder(getActivity()).setTitle(p.mTitle)
                .setNegativeButton(android.R.string.cancel, null);
        ListPreference lp = (ListPreference) p;
        // Unlike AndroidX, the choice is stored without consulting a change listener, and in an
        // AlertDialog rather than a dialog fragment that outlives re-creation.
        d.setSingleChoiceItems(lp.mEntries, lp.getValueIndex(), (dialog, which) -> {
            lp.mValue = lp.mEntryValues[which].toString();
            mPreferenceManager.persistString(lp.mKey, lp.mValue);
            lp.notifyChanged();
            dialog.dismiss();
        });
        d.show();
    }
}
