/*
 * Shows album rows from a media cursor in a RecyclerView, as a list or a two-column grid, with
 * each row's picture loaded by Glide from the file path in the row. Cursor handling and selection
 * come from SelectableCursorAdapter, and clicks go to its SelectionListener. bind records in
 * idByPath the id each path was last shown with. swapCursor passes the incoming cursor to
 * updateTimestamps, which renews the Glide signature in timestampById for any path now carried by
 * a different id. onCreateViewHolder inflates the grid item only when setLayoutMode last chose
 * mode 1, and the list item otherwise.
 */
package app.media.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvolix.mediapicker.util.LinearLayoutManagerWithSmoothScroller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import decoration.GridSpacingDecoration;
import app.media3.MediaCursorLoader;
import app.resources.ids.ColorResourceIds;
import app.resources.ids.DimenResourceIds;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.ViewResourceIds;
import com.bumptech.glide.signature.ObjectKey;
import androidx.core.content.ContextCompat;
import util.FormatUtils;

public class AlbumAdapter extends SelectableCursorAdapter<AlbumAdapter.AlbumViewHolder> {
    private int viewMode = -1;
    /**
     * Built on the first switch to list mode and reused on later switches; it is taken off the
     * RecyclerView when grid mode is chosen.
     */
    private DividerItemDecoration dividerDecoration;
    private GridSpacingDecoration gridDecoration;
    /**
     * Maps a path to the id it was last bound with; bind fills it only for rows with a non-empty
     * path.
     */
    private Map<String, Long> idByPath = new HashMap<>();
    /**
     * Maps an id to its Glide signature string; an entry stays fixed until updateTimestamps
     * replaces it, so cached thumbnails are reused across rebinds.
     */
    private Map<Long, String> timestampById = new HashMap<>();

    public AlbumAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    /**
     * Rounds the dp-to-pixel conversion; for example, 10 dp at display density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }

    // Gives a fresh image signature to rows whose path now belongs to another id, so their thumbnails reload.
    private boolean updateTimestamps(Cursor cursor) {
        boolean changed = false;
        // Scans every row and leaves the cursor past its end; onBindViewHolder moves it back to
        // the right row before each bind. Example: bind showed path p with id 5 and the new cursor
        // has p with id 8, so id 8 gets a new nanoTime signature and true is returned.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(9);
                String path = cursor.getString(4);
                if (idByPath.containsKey(path) && idByPath.get(path) != id) {
                    changed = true;
                    timestampById.put(id, String.valueOf(System.nanoTime()));
                }
            } while (cursor.moveToNext());
        }
        return changed;
    }

    // Switches the list between a linear (mode 0) and a two-column grid (mode 1) layout.
    public void setLayoutMode(RecyclerView rv, int viewMode) {
        // Any other mode, or a null view, leaves the current layout and decorations untouched.
        if ((viewMode != 0 && viewMode != 1) || rv == null) {
            return;
        }

        this.viewMode = viewMode;
        RecyclerView.LayoutManager layoutManager;

        // The layout follows viewMode, as the items inflated in onCreateViewHolder do.
        if (viewMode == 0) {
            layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext().getApplicationContext());

            if (dividerDecoration == null) {
                dividerDecoration = new DividerItemDecoration(rv.getContext(), ((LinearLayoutManager) layoutManager).getOrientation());
                Drawable divider = ContextCompat.getDrawable(getContext(), ColorResourceIds.divider);
                if (divider != null) {
                    dividerDecoration.setDrawable(divider);
                }
            }
            // The grid spacing is taken off before the divider goes on, so only the divider
            // remains.
            rv.removeItemDecoration(gridDecoration);
            rv.addItemDecoration(dividerDecoration);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
            if (gridDecoration == null) {
                gridDecoration = new GridSpacingDecoration(2, dpToPx(10), true);
            }

            rv.removeItemDecoration(dividerDecoration);
            rv.addItemDecoration(gridDecoration);
        }

        // Setting the adapter again after the new layout manager makes the list rebuild its rows,
        // so items are inflated for the new mode.
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(this);
    }

    @Override
    public void bindViewHolder(AlbumViewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = (viewMode == 1) ? LayoutResourceIds.itemGrid : LayoutResourceIds.itemList;

        View view = inflater.inflate(layout, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        view.setTag(holder);

        return holder;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Checked against the incoming cursor before the base swap; true means a signature
        // changed, and the list is redrawn.
        if (updateTimestamps(cursor)) {
            notifyDataSetChanged();
        }

        return super.swapCursor(cursor);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, countView, durationView;
        ImageView artView, selectionIcon;
        FrameLayout menuButton, selectedOverlay;
        View itemView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            countView = itemView.findViewById(ViewResourceIds.countText);
            durationView = itemView.findViewById(ViewResourceIds.durationText);
            nameView = itemView.findViewById(ViewResourceIds.nameText);
            artView = itemView.findViewById(ViewResourceIds.artImage);
            menuButton = itemView.findViewById(ViewResourceIds.menuButton);
            selectionIcon = itemView.findViewById(ViewResourceIds.selectionIcon);
            selectedOverlay = itemView.findViewById(ViewResourceIds.selectedOverlay);
            // Both item layouts must give the duration label a background; its alpha is set to 70
            // of 255.
            durationView.getBackground().setAlpha(70);
        }

        void bind(Cursor cursor) {
            // Fixed column order: 9 id, 6 track count, 7 duration, 0 album name, 4 path.
            long id = cursor.getLong(9);
            long numOfSongs = cursor.getLong(6);
            long duration = cursor.getLong(7);
            String album = cursor.getString(0);
            String path = cursor.getString(4);

            if (TextUtils.isEmpty(album)) {
                album = FormatUtils.titleFromPath(path);
            }

            countView.setText(FormatUtils.formatCount(numOfSongs));
            durationView.setText(FormatUtils.formatDuration(duration));
            nameView.setText(album);

            if (isSelected(id)) {
                selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                selectedOverlay.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path)) {
                // The signature is made on the first bind only, which keeps the Glide cache key
                // stable.
                if (!timestampById.containsKey(id)) {
                    timestampById.put(id, String.valueOf(System.nanoTime()));
                }

                ContentUris.withAppendedId(MediaCursorLoader.VideoMedia.contentUri, id);
                // No placeholder, error or fallback image is set, and only the decoded resource is
                // cached on disk; the signature is part of the cache key, so a renewed timestamp
                // forces a fresh load.
                Glide.with(getContext())
                        .load(Uri.parse(Uri.fromFile(new File(path)).toString()))
                        .placeholder((Drawable) null)
                        .error((Drawable) null)
                        .fallback((Drawable) null)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .signature(new ObjectKey(timestampById.get(id)))
                        .into(artView);
                // Recorded after the load so that updateTimestamps notices when this path comes
                // back with another id.
                idByPath.put(path, id);
            }

            // Listeners are set anew on every bind and read the adapter position at click time;
            // RecyclerView gives NO_POSITION (-1) while the position is unknown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectableCursorAdapter.SelectionListener l = getListener();
                    if (l != null) {
                        l.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    SelectableCursorAdapter.SelectionListener l = getListener();
                    return l != null && l.onItemLongClick(itemView, getAdapterPosition());
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectableCursorAdapter.SelectionListener l = getListener();
                    if (l != null) {
                        l.onMenuClick(itemView, getAdapterPosition());
                    }
                }
            });

            selectionIcon.setColorFilter(ContextCompat.getColor(getContext(), DimenResourceIds.selectionTint), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
