/*
 * Adapts a database Cursor to a RecyclerView: item count, item ids and binding all read from the
 * current cursor. Subclasses fill each holder in bindViewHolder, after onBindViewHolder has moved
 * the cursor to that row. dataValid is set by swapCursor and by a DataSetObserver registered on
 * the cursor, and it decides whether the cursor is used at all. An optional empty view is shown or
 * hidden by swapCursor and setLoading.
 */
package app.media.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Context context;
    /**
     * Index of the _id column, or -1 when there is no cursor; the constructor accepts a cursor
     * without _id, but swapCursor throws for one.
     */
    private int idColumn;
    private boolean dataValid;
    private Cursor cursor;
    private DataSetObserver observer;
    private View emptyView;
    private boolean loading;

    public abstract void bindViewHolder(VH holder, Cursor cursor);

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when there is no valid cursor or the position is out of range.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        }

        return 0;
    }

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        this.idColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        this.observer = new CursorDataObserver();
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    /**
     * Unlike swapCursor, this closes the cursor it replaces, so callers must not use that cursor
     * afterwards.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Moves the shared cursor and returns it, so the row must be read before anything else moves
     * the cursor.
     */
    public Cursor getItem(int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
            return cursor;
        }

        return null;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public Cursor swapCursor(Cursor cursor) {
        // Swapping in the current cursor does nothing and returns null, so changeCursor will not
        // close it.
        if (cursor == this.cursor) {
            return null;
        }

        Cursor oldCursor = this.cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }

        this.cursor = cursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            idColumn = cursor.getColumnIndexOrThrow("_id");
            dataValid = true;
        } else {
            idColumn = -1;
            dataValid = false;
        }
        notifyDataSetChanged();
        if (emptyView != null) {
            // With no cursor or no rows the empty view shows; otherwise it becomes INVISIBLE, not
            // GONE.
            emptyView.setVisibility(cursor != null && cursor.getCount() != 0 ? View.INVISIBLE : View.VISIBLE);
        }
        return oldCursor;
    }

    public void setLoading(boolean status) {
        loading = status;
        if (emptyView != null) {
            // The empty view is hidden while loading and is shown only once loading has ended with
            // no items.
            emptyView.setVisibility(!loading && getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindViewHolder(holder, cursor);
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoading() {
        return loading;
    }

    private class CursorDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // After invalidation, getItemCount reports 0 until the cursor reports a change or
            // another cursor is swapped in.
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
