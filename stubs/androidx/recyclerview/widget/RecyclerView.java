// Stand-in for AndroidX RecyclerView: a vertical, scrollable list holding one row view per adapter position.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows every adapter position at once as a row in a vertical LinearLayout inside a ScrollView,
 * creating and binding one holder per position on each rebuild and never recycling, unlike
 * AndroidX, which lays out only visible rows and reuses holders.
 */
public class RecyclerView extends ScrollView {
    /** Touch listeners; each sees every touch event of the list. */
    public final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    /** The listener that took over the current gesture; none does here, so it stays null. */
    public OnItemTouchListener mInterceptingOnItemTouchListener;
    public List<OnChildAttachStateChangeListener> mOnChildAttachStateListeners;

    private final LinearLayout rows;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layout;
    private int pendingScroll = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decorations draw after the rows, so onDraw paints over them, unlike AndroidX, where
        // onDraw paints beneath the items and only onDrawOver paints above.
        rows = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                for (ItemDecoration d : decorations) {
                    d.onDraw(canvas, this);
                }
            }
        };
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.mObservable.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.mObservable.views.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rows.invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        rows.invalidate();
    }

    /** Scrolls just enough to show the row at this position. */
    public void scrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        if (isLayoutRequested() || rows.isLayoutRequested()) {
            pendingScroll = position;
        } else {
            show(position);
        }
    }

    private void show(int position) {
        View row = holders.get(position).itemView;
        int top = rows.getTop() + row.getTop();
        int bottom = top + row.getHeight();
        if (top < getScrollY()) {
            scrollTo(0, top);
        } else if (bottom > getScrollY() + getHeight()) {
            scrollTo(0, bottom - getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingScroll >= 0 && pendingScroll < holders.size()) {
            show(pendingScroll);
        }
        pendingScroll = -1;
    }

    /** The row under a point given in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = rows.getChildCount() - 1; i >= 0; i--) {
            View row = rows.getChildAt(i);
            float left = rows.getLeft() + row.getLeft() + row.getTranslationX() - getScrollX();
            float top = rows.getTop() + row.getTop() + row.getTranslationY() - getScrollY();
            if (x >= left && x < left + row.getWidth() && y >= top && y < top + row.getHeight()) {
                return row;
            }
        }
        return null;
    }

    /** The adapter position of a row view, or -1. */
    public int getChildAdapterPosition(View row) {
        ViewHolder holder = getChildViewHolder(row);
        return holder == null ? -1 : holder.position;
    }

    public ViewHolder getChildViewHolder(View row) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == row) {
                return holder;
            }
        }
        return null;
    }

    public String exceptionLabel() {
        return " " + super.toString() + ", adapter:" + adapter + ", layout:" + layout
                + ", context:" + getContext();
    }

    /**
     * Every listener's onInterceptTouchEvent sees each event and its result is ignored;
     * onTouchEvent is never called and the event is always consumed, unlike AndroidX, which hands
     * the rest of a gesture to the listener that intercepted it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : new ArrayList<>(mOnItemTouchListeners)) {
            listener.onInterceptTouchEvent(this, event);
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rows.removeAllViews();
        holders.clear();
        boolean reverse = false;
        // Rows still appear with no layout manager set, unlike AndroidX, which lays out nothing
        // without one.
        if (layout instanceof LinearLayoutManager) {
            rows.setOrientation(((LinearLayoutManager) layout).orientation);
            reverse = ((LinearLayoutManager) layout).reverse;
        }
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(rows);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            rows.addView(holder.itemView, reverse ? 0 : rows.getChildCount());
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterObservable mObservable = new AdapterObservable();

        /** The number of rows. */
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        /** The row at this position changed; -1 is ignored. */
        public final void notifyItemChanged(int position) {
            if (position >= 0) {
                for (RecyclerView view : new ArrayList<>(mObservable.views)) {
                    view.rebind(position);
                }
            }
        }
    }

    /** Tells the lists showing an adapter that all its rows changed. */
    public static final class AdapterObservable {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        public void notifyChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.rebuild();
            }
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        /** Draws over the rows; the canvas is in the coordinates of the group holding them. */
        public void onDraw(Canvas canvas, ViewGroup rows) {
        }
    }

    /** Touch listener: onInterceptTouchEvent() sees every event; the list calls none of the others. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public interface OnChildAttachStateChangeListener {
    }
}
