// Stand-in for AndroidX ItemTouchHelper's base and its Callback: the part of a touch helper the app's callback extends.
package support.recycler.widget;

import androidx.recyclerview.widget.RecyclerView;

public class TouchHelper extends RecyclerView.ItemDecoration {
    public abstract static class Callback {
        /** Undoes what a drag left on the row view once it is over. */
        public abstract void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }
}
