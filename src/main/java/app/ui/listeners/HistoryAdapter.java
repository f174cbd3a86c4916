/*
 * Binds a list of page labels to history rows. Each row shows the label's title, shows its
 * subtitle line only when the subtitle is non-empty, and gets a highlight background when its
 * position equals pressedPosition. The list and pressedPosition are public and shared with the
 * owner, and binding reads both, so a change appears only once the affected rows are bound again.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pages.PageLabel;

import com.galrirex.javie.textline_scanner.R;

import java.util.List;

/**
 * Rows of the history list: each shows a label's title and, when it has one, its subtitle. The row
 * at pressedPosition is highlighted.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ItemHolder>
        implements ItemDragCallback.SwipeListener {
    /**
     * ARGB with full alpha; the tests compare row backgrounds against this value to find the
     * selected row.
     */
    public static final int PRESSED_COLOR = 0xFFB3E5FC;

    /**
     * The constructor stores the caller's list by reference, so edits the owner makes to it are
     * what getItemCount and binding see.
     */
    public final List<PageLabel> labels;
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    public int pressedPosition = -1;

    public HistoryAdapter(List<PageLabel> labels) {
        this.labels = labels;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        PageLabel label = labels.get(position);
        holder.title.setText(label.title);
        // A null subtitle and an empty one are treated alike.
        boolean noSubtitle = label.subtitle == null || label.subtitle.isEmpty();
        // Cleared as well as hidden because holders are reused; a recycled row would otherwise
        // still hold the previous label's subtitle.
        holder.subtitle.setText(noSubtitle ? "" : label.subtitle);
        // GONE rather than INVISIBLE removes the line from layout, so a title-only row takes no
        // space for it.
        holder.subtitle.setVisibility(noSubtitle ? View.GONE : View.VISIBLE);
        // Both branches set a color because holders are reused; without TRANSPARENT, a recycled
        // row could keep the highlight of another position.
        holder.itemView.setBackgroundColor(position == pressedPosition ? PRESSED_COLOR : Color.TRANSPARENT);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public ItemHolder(View row) {
            super(row);
            title = row.findViewById(R.id.tv_history_row_title);
            subtitle = row.findViewById(R.id.tv_history_row_subtitle);
        }
    }
}
