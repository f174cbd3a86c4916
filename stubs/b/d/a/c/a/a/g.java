// Stand-in for Play core's app-update module (Play's update service is not available here): holds the context.
package b.d.a.c.a.a;

import android.content.Context;

public class g {
    final Context a;

    public g(Context context) {
        a = context;
    }
}
