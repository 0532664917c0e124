/*
 * Shows audio tracks from a media cursor as list rows with title, artist, album and album art,
 * loaded through Glide by album id. Cursor handling and selection come from
 * SelectableCursorAdapter, and clicks go to its SelectionListener. bind records in pathToId the id
 * last shown for each path. swapCursor calls updateTimestamps with the incoming cursor, which
 * renews the signature in timestampById for any path now carried by a different id and triggers a
 * redraw.
 */
package app.media.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.resources.ids.ColorResourceIds;
import app.resources.ids.DimenResourceIds;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;
import com.bumptech.glide.signature.ObjectKey;
import androidx.core.content.ContextCompat;
import util.FormatUtils;

public class TrackAdapter extends SelectableCursorAdapter<TrackAdapter.TrackViewHolder> {
    private Map<String, Long> pathToId = new HashMap<>();
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    /**
     * Per-id Glide signature, set on the first bind and kept until updateTimestamps replaces it.
     */
    private Map<Long, String> timestampById = new HashMap<>();
    /**
     * Drawable resource shown while loading or on failure; 0 makes bind use the default
     * placeholder.
     */
    private int placeholderResId;

    public TrackAdapter(Context context, Cursor cursor, int placeholder) {
        super(context, cursor);
        this.placeholderResId = placeholder;
    }

    // Gives a fresh image signature to rows whose path now belongs to another id, so their album art reloads.
    private boolean updateTimestamps(Cursor cursor) {
        boolean changed = false;
        // Uses the same columns as bind, 9 for id and 1 for path. Scanning leaves the cursor past
        // its last row, and onBindViewHolder moves it to each row before binding.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(9);
                String path = cursor.getString(1);
                if (pathToId.containsKey(path) && pathToId.get(path) != id) {
                    changed = true;
                    timestampById.put(id, String.valueOf(System.nanoTime()));
                }
            } while (cursor.moveToNext());
        }
        return changed;
    }

    @Override
    public void bindViewHolder(TrackViewHolder holder, Cursor cursor) {
        // Skips binding while the hosting Activity is finishing, so no Glide load starts for it;
        // the holder keeps whatever it showed before.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        holder.bind(cursor);
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutResourceIds.itemTrack, parent, false);
        TrackViewHolder holder = new TrackViewHolder(view);
        view.setTag(holder);

        return holder;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Checked against the incoming cursor before the base class takes it; a changed signature
        // triggers a redraw.
        if (updateTimestamps(cursor)) {
            notifyDataSetChanged();
        }
        return super.swapCursor(cursor);
    }

    class TrackViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, artistView, albumView;
        FrameLayout menuButton, selectedOverlay;
        ImageView selectionIcon, albumArtView;
        View itemView;

        TrackViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            albumArtView = itemView.findViewById(ViewResourceIds.artImage);
            selectionIcon = itemView.findViewById(ViewResourceIds.selectionIcon);
            titleView = itemView.findViewById(ViewResourceIds.titleText);
            artistView = itemView.findViewById(ViewResourceIds.artistText);
            albumView = itemView.findViewById(ViewResourceIds.albumText);
            menuButton = itemView.findViewById(ViewResourceIds.menuButton);
            selectedOverlay = itemView.findViewById(ViewResourceIds.selectedOverlay);
        }

        void bind(Cursor cursor) {
            if (cursor == null) {
                return;
            }
            // Fixed column order: 0 title, 1 path, 2 artist, 3 album, 4 album id, 9 id.
            String title = cursor.getString(0);
            String artist = cursor.getString(2);
            String album = cursor.getString(3);
            String path = cursor.getString(1);
            long id = cursor.getLong(9);
            title = TextUtils.isEmpty(title) ? FormatUtils.titleFromPath(path) : title;
            // The literal "<unknown>" in artist or album is shown as the localized unknown label;
            // other values pass through unchanged.
            artist = TextUtils.equals("<unknown>", artist) ? getContext().getString(StringResourceIds.unknownLabel) : artist;
            album = TextUtils.equals("<unknown>", album) ? getContext().getString(StringResourceIds.unknownLabel) : album;

            titleView.setText(title);
            artistView.setText(artist);
            albumView.setText(album);

            long albumId = cursor.getLong(4);

            // Unlike the path check below, this signature is created for every bound row, even one
            // without a path.
            if (!timestampById.containsKey(id)) {
                timestampById.put(id, String.valueOf(System.nanoTime()));
            }

            if (isSelected(id)) {
                selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                selectedOverlay.setVisibility(View.INVISIBLE);
            }

            // The path only gates the load and keys pathToId; the image itself comes from the
            // album id.
            if (!TextUtils.isEmpty(path)) {
                // Example: a placeholder of 0 passed to the constructor uses
                // ColorResourceIds.albumArtPlaceholder for the placeholder, error and fallback
                // images.
                int resourceId = placeholderResId != 0 ? placeholderResId : ColorResourceIds.albumArtPlaceholder;
                Glide.with(getContext())
                        .load(ContentUris.withAppendedId(albumArtUri, albumId))
                        .placeholder(resourceId)
                        .error(resourceId)
                        .fallback(resourceId)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .signature(new ObjectKey(timestampById.get(id)))
                        .into(albumArtView);
                // Recorded so that a later cursor with this path under another id gets a new
                // signature.
                pathToId.put(path, id);
            }

            selectionIcon.setColorFilter(ContextCompat.getColor(getContext(), DimenResourceIds.selectionTint), PorterDuff.Mode.SRC_ATOP);

            // Handlers are replaced on each bind and read the adapter position when clicked;
            // RecyclerView returns NO_POSITION (-1) if the position is unknown at that moment.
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
        }
    }
}
