// Stand-in for AndroidX DividerItemDecoration: a 1px line between the rows of a list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // AndroidX draws the theme's listDivider drawable instead.
        paint.setColor(0xFFCCCCCC);
    }

    @Override
    public void onDraw(Canvas canvas, ViewGroup rows) {
        // AndroidX also draws one after the last row.
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            View row = rows.getChildAt(i);
            if (orientation == LinearLayout.VERTICAL) {
                canvas.drawRect(row.getLeft(), row.getBottom(), row.getRight(), row.getBottom() + 1, paint);
            } else {
                canvas.drawRect(row.getRight(), row.getTop(), row.getRight() + 1, row.getBottom(), paint);
            }
        }
    }
}
