/*
 * Static helpers for building strings, logging and one linear float mapping; each method is
 * independent and keeps no state.
 */
package app.util.text;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class TextBuilders {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Appends the fragment's string form to the caller's builder, which changes it, then logs the
     * whole text at debug level under the tag.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) { 
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    public static String concatFragment(String str1, Fragment fragment, String str2) {
        return str1 + fragment + str2;
    }

    public static String appendRecyclerText(RecyclerView rv, StringBuilder sb) { 
        // Appends the RecyclerView's exceptionLabel text to the given builder and returns the
        // result.
        return sb.append(rv.exceptionLabel()).toString();
    }

    public static String concatMixed(int len, String str1, int num, String str2, int num2) { 
        // len only sets the builder's starting capacity; a smaller value still gives the full
        // text.
        return new StringBuilder(len).append(str1).append(num).append(str2).append(num2).toString();
    }

    public static float scaleFloat(float val, float offset, float scale, float base) { 
        // Example: val 5, offset 1, scale 2, base 10 gives 10 + (5 - 1) * 2 = 18.
        return base + (val - offset) * scale;
    }

    public static String concat(String str1, String str2) { 
        return str1 + str2;
    }
    
    public static String concat3(String str1, String str2, String str3) { 
        return str1 + str2 + str3;
    }
    
}
