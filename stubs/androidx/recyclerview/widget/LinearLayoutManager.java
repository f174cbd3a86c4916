// Stand-in for AndroidX LinearLayoutManager: the orientation and order of the RecyclerView stand-in's rows.
package androidx.recyclerview.widget;

import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    final int orientation;
    final boolean reverse;

    public LinearLayoutManager(int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }
}
