// Stand-in for androidx.preference.PreferenceInflater (AndroidX Preference is not available
// here): builds Preferences from a preference XML.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;


import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;

public class PreferenceInflater {
    // Sorted by id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.entries, android.R.attr.title,
            android.R.attr.key, android.R.attr.summary, android.R.attr.defaultValue,
            android.R.attr.entryValues};

    private final Context mContext;

    /** The manager attaches the inflated tree later (Preference.onAttachedToHierarchy). */
    public PreferenceInflater(Context context, PreferenceManager manager) {
        mContext = context;
    }

    /** Inflates the XML under root (or, when root is null, its top element) and returns the root. */
    public Preference inflate(XmlPullParser parser, PreferenceGroup root) {
        ArrayDeque<Preference> open = new ArrayDeque<>();
        Preference top = root;
        try {
            for (int t = parser.next(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
                if (t == XmlPullParser.END_TAG) {
                    if (!open.isEmpty()) {
                        open.pop();
                    }
                } else if (t == XmlPullParser.START_TAG) {
                    Preference p = createItem(parser);
                    Preference parent = open.isEmpty() ? root : open.peek();
                    if (parent instanceof PreferenceGroup) {
                        ((PreferenceGroup) parent).mPreferences.add(p);
                    } else if (parent != null || top != null) {
                        throw new IllegalStateException(parser.getName() + " has no group to go in");
                    } else {
                        top = p;
                    }
                    open.push(p);
                }
            }
        } catch (XmlPullParserException | IOException ex) {
            throw new RuntimeException(ex);
        }
        return top;
    }

    private Preference createItem(XmlPullParser parser) {
        String name = parser.getName();
        Preference p;
        // Only these two types are known and any other tag throws, including the intent and extra
        // tags AndroidX attaches to their parent and any custom Preference class AndroidX would
        // create by name.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "PreferenceScreen": p = new PreferenceScreen(); break;
            case "ListPreference": p = new ListPreference(); break;
            default: throw new IllegalArgumentException("Unknown preference " + name);
        }
        // AndroidX also reads attributes such as enabled, dependency and icon; these are ignored
        // here.
        TypedArray ta = mContext.obtainStyledAttributes(Xml.asAttributeSet(parser), ATTRS);
        try {
            p.mTitle = ta.getText(1);
            p.mKey = ta.getString(2);
            p.mSummary = ta.getText(3);
            p.mDefaultValue = ta.getString(4);
            if (p instanceof ListPreference) {
                ListPreference lp = (ListPreference) p;
                CharSequence[] e = ta.getTextArray(0), v = ta.getTextArray(5);
                if (e != null) lp.mEntries = e;
                if (v != null) lp.mEntryValues = v;
            }
        } finally {
            ta.recycle();
        }
        return p;
    }
}
