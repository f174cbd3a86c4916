package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galrirex.javie.textline_scanner.R;

import java.util.Objects;

/**
 * Touch helper callback that resets an item view once its drag or swipe is over.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    public final SwipeListener listener;

    public interface SwipeListener {

    }

    public ItemDragCallback(SwipeListener simpleListener) {
        listener = simpleListener;
    }

    /**
     * Undoes what a drag or swipe left on the item view, so a recycled view starts flat and in
     * place.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Object previousElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        // The elevation is restored only when a Float was saved under the tag.
        if (previousElevation instanceof Float) {
            float elevation = (Float) previousElevation;
            view.setElevation(elevation);
        }

        // Clearing the tag lets the next drag save a fresh elevation instead of reusing this one.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        if (viewHolder instanceof HistoryAdapter.ItemHolder) {
            // The listener is cast to HistoryAdapter, so any other listener type throws here.
            Objects.requireNonNull((HistoryAdapter) this.listener);
        }
    }
}
