/*
 * Adds multi-row selection and a click listener hook to the cursor adapter. Selected ids are kept
 * in order in a list, with each id's name in a map. Subclasses check isSelected while binding and
 * pass clicks to the SelectionListener.
 */
package app.media.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectableCursorAdapter<VH extends RecyclerView.ViewHolder> extends CursorRecyclerAdapter<VH> {
    /**
     * Keeps the order in which ids were selected, and getSelectedNames follows that order.
     */
    private List<Long> selectedIds = new ArrayList<>();
    private Map<Long, String> selectedNames = new HashMap<>();
    private SelectionListener listener;

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public SelectableCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    public SelectionListener getListener() {
        return listener;
    }

    public String getSelectedName(long id) {
        return selectedNames.get(id);
    }

    public boolean isSelected(long id) {
        return selectedIds.contains(id);
    }

    public void toggleSelection(long id, String name) {
        // Negative ids and empty names are ignored. A toggle does not redraw rows, so the caller
        // must notify the adapter.
        if (id < 0 || TextUtils.isEmpty(name)) {
            return;
        }

        if (selectedIds.contains(id)) {
            // With a long argument Java picks remove(Object), so the id value is removed, not an
            // index.
            selectedIds.remove(id);
            selectedNames.remove(id);
        } else {
            selectedIds.add(id);
            selectedNames.put(id, name);
        }
    }

    public void clearSelection() {
        // The list is redrawn only when something was selected.
        if (selectedIds.isEmpty()) {
            selectedNames.clear();
            return;
        }
        selectedIds.clear();
        selectedNames.clear();
        notifyDataSetChanged();
    }

    public String[] getSelectedNames() {
        String[] results = new String[selectedIds.size()];
        int i = 0;
        for (long id : selectedIds) {
            results[i++] = selectedNames.get(id);
        }

        return results;
    }

    public List<Long> getSelectedIds() {
        // Returns the live list itself, so changes a caller makes alter the selection.
        return selectedIds;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);

        void onMenuClick(View view, int position);
    }
}
