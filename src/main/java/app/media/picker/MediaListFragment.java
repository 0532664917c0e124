/*
 * Lists audio tracks from a cursor loader so the user can pick one, or several when multi-select
 * is on, with search, pull to refresh and a contextual action mode. reloadMedia first confirms
 * storage permission through a permission activity under request code 10, then starts or restarts
 * loader 1 with the current search text; onLoadFinished swaps the cursor into the adapter and
 * calls syncSelection to drop selected ids that no longer apply. Tapping an item selects it
 * outright, unless the action mode is open, in which case the tap toggles its selection. A long
 * press opens the action mode when multi-select is on. Selecting media sets pendingReset, so the
 * next onPause and onStop close the action mode and clear the search, and only onStop clears the
 * flag.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;
import app.media.ui.SelectableCursorAdapter;
import app.media.ui.TrackAdapter;
import app.media3.MediaCursorLoader;
import app.resources.ids.ColorResourceIds;
import app.resources.ids.DrawableResourceIds;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.MenuResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;
import androidx.core.content.ContextCompat;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.mediapicker.util.LinearLayoutManagerWithSmoothScroller;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.widget.recyclerfastscroll.RecyclerFastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaListFragment extends BaseMediaFragment {
    // Actions.
    ActionMode actionMode;

    // Storyboard.
    RecyclerView recyclerView;
    RecyclerFastScroller fastScroller;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout emptyView;
    EditText searchField;

    // Internal.
    TrackAdapter adapter;
    /**
     * Creating the mode inflates the selection menu. Done sends every selected name to
     * onMediaSelected, and the other item shows the selection dialog. Destroying the mode clears
     * the adapter's selection and sets actionMode back to null, which sends item taps back to
     * single selection.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(MenuResourceIds.media_selection, menu);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu never changes after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == ViewResourceIds.action_done) {
                // Selected media.
                onMediaSelected(adapter.getSelectedNames());

                return true;
            }

            if (item.getItemId() == ViewResourceIds.action_show_selection) {
                // Show full selection just like normal selection.
                showSelectionDialog();

                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The mode can be destroyed after the fragment is detached, so the host is only
            // touched while the fragment is added; the cast requires the host to be a
            // MediaPickActivity.
            if (isAdded()) {
                // Notify the hosting activity.
                ((MediaPickActivity) getActivity()).animateColorsBack();
            }

            // Clear selections.
            if (adapter != null) {
                adapter.clearSelection();
            }

            // Return.
            actionMode = null;
        }
    };

    // Requirements.
    private String filter = ""; // Filter keywords.
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loading view appears only when nothing is listed yet, but the list is hidden on
            // every load until onLoadFinished shows it again.
            if (adapter == null || adapter.getItemCount() == 0) {
                // Show pending view.
                emptyView.setVisibility(View.VISIBLE);
            }

            // Hide list while loading.
            recyclerView.setVisibility(View.INVISIBLE);

            // Make sure adapter is on loading state.
            adapter.setLoading(true);

            // Get a search filter.
            String filter = null;
            // The local filter shadows the field; it stays null when the loader is created without
            // arguments.
            if (args != null) {
                filter = args.getString("ARG_FILTER");
            }

            // The query also receives the base fragment's getSelectedItem(), which is why
            // onSelectionChanged reloads the list.
            return MediaCursorLoader.loadAudios(getActivity(), filter, getSelectedItem());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Exit.
            if (!isAdded()) {
                // A load that finishes after the fragment is detached is dropped, so views and
                // adapter are not touched.
                return;
            }

            // Hide pending view.
            emptyView.setVisibility(View.INVISIBLE);

            // Show list.
            recyclerView.setVisibility(View.VISIBLE);

            // Switch cursor.
            adapter.changeCursor(data);

            // Make sure selected items are really there.
            syncSelection(data);

            // Done loading.
            adapter.setLoading(false);
            // Stops the swipe spinner that a pull to refresh may have started.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Exit.
            if (!isAdded()) {
                return;
            }

            // Removes the cursor from the adapter when the loader releases it.
            adapter.changeCursor(null);
        }
    };
    /**
     * All three handlers ignore negative positions and missing cursors, and read the name from
     * column 0, the path from column 1 and the id from column 9. While the action mode is open,
     * they toggle the item's selection, update its overlay, and either set the title to the
     * selection count or finish the mode when the count reaches zero.
     */
    private SelectableCursorAdapter.SelectionListener itemClickListener = new SelectableCursorAdapter.SelectionListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (position < 0) {
                // Don't handle clicks on loading view for instance.
                return;
            }

            // Switch cursor.
            Cursor cursor = adapter.getItem(position);
            if (cursor == null) {
                return;
            }

            // Item clicked.
            String mediaPath = cursor.getString(1);
            // The id in column 9 is the selection key that syncSelection later checks against
            // fresh cursors.
            long mediaId = cursor.getLong(9);
            // With the action mode open, a tap toggles the item instead of selecting it.
            if (actionMode != null) {
                adapter.toggleSelection(mediaId, mediaPath);

                // Toggle selection.
                if (v != null) {
                    boolean selected = adapter.isSelected(mediaId);
                    View selectedView = v.findViewById(ViewResourceIds.selectedOverlay);
                    selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }

                // Select another item.
                int numSelected = adapter.getSelectedCount();
                if (numSelected == 0) {
                    // Finishing the mode runs onDestroyActionMode, which clears the selection and
                    // sets actionMode to null.
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(numSelected));
                }

                return;
            }

            // Select this item.
            onMediaSelected(mediaPath);
        }

        @Override
        public void onMenuClick(View v, int position) {
            if (position < 0) {
                // Don't handle clicks on loading view for instance.
                return;
            }

            // Switch cursor.
            Cursor cursor = adapter.getItem(position);
            if (cursor == null) {
                return;
            }

            String mediaPath = cursor.getString(1);
            long mediaId = cursor.getLong(9);
            if (actionMode != null) {
                adapter.toggleSelection(mediaId, mediaPath);

                // Toggle selection.
                if (v != null) {
                    boolean selected = adapter.isSelected(mediaId);
                    View selectedView = v.findViewById(ViewResourceIds.selectedOverlay);
                    selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }

                // Select another item.
                int numSelected = adapter.getSelectedCount();
                if (numSelected == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(numSelected));
                }

                return;
            }

            // Open this item.
            String mediaName = cursor.getString(0);
            openMedia(1, mediaPath, mediaName);
        }

        @Override
        public boolean onItemLongClick(View v, int position) {
            if (position < 0) {
                // Don't handle clicks on loading view for instance.
                return false;
            }

            // Switch cursor.
            Cursor cursor = adapter.getItem(position);
            if (cursor == null) {
                return false;
            }

            // Item long clicked.
            long mediaId = cursor.getLong(9);
            String mediaPath = cursor.getString(1);
            String mediaName = cursor.getString(0);

            if (isMultiSelect()) {
                adapter.toggleSelection(mediaId, mediaPath);

                // Toggle selection.
                if (v != null) {
                    boolean selected = adapter.isSelected(mediaId);
                    View selectedView = v.findViewById(ViewResourceIds.selectedOverlay);
                    selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }

                // Select another item.
                int numSelected = adapter.getSelectedCount();
                if (numSelected == 0) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else {
                    if (actionMode == null) {
                        // The host activity must be a BaseActivity; the mode it returns is kept so
                        // later taps toggle selection.
                        actionMode = ((BaseActivity) getActivity()).onStartActionMode(actionModeCallback);
                    }
                    actionMode.setTitle(String.valueOf(numSelected));
                }

                // Returns true so the long press counts as handled.
                return true;
            }

            if (actionMode != null) {
                actionMode.finish();
            }

            return openMedia(1, mediaPath, mediaName);
        }
    };
    /**
     * Set by onMediaSelected. onPause closes the action mode and clears the search while leaving
     * the flag set, and onStop does the same and then clears it.
     */
    private boolean pendingReset;

    /**
     * Returns true when permission is already granted. Otherwise it launches the permission
     * activity with the message and the denied title as rationales, and returns false, leaving
     * onActivityResult to reload or finish the activity.
     */
    private boolean checkStoragePermission() {
        // Prepare the rationale for denied permission.
        String message = getString(StringResourceIds.perm_err_text_external,
                getString(StringResourceIds.disable_access_to_external_storage));

        String deniedTitle = getString(StringResourceIds.dialog_title_access_to_storage_denied,
                getString(StringResourceIds.disable_access_to_external_storage));

        // If permissions are already granted then continue. Otherwise request the permissions.
        if (!PermissionsRequestActivity.hasStoragePermissions(getActivity())) {
            // Request the storage permissions.
            String[] rationales = new String[]{
                    message, deniedTitle
            };
            Intent requestIntent = PermissionsRequestActivity.createIntent(getActivity(),
                    PermissionsRequestActivity.storagePermissions, rationales);
            // Code 10 is the one onActivityResult checks.
            startActivityForResult(requestIntent, 10);

            return false;
        }

        return true;
    }

    /**
     * A filtered cursor holds only matching rows, so while a search is active each selection is
     * kept if a file still exists at its stored name. Without a search, an id is kept only if the
     * cursor contains it. For example, selected ids {5, 8} against cursor ids [5, 7] drop 8 and
     * leave the title at "1".
     */
    private void syncSelection(Cursor data) {
        if (adapter == null || adapter.getSelectedCount() == 0) {
            return;
        }

        // Destroy the selections that do no longer exist.
        boolean updatedStatus = false;
        // Checking against the filtered cursor would drop every selected track that does not match
        // the search text.
        if (!TextUtils.isEmpty(filter)) {
            Iterator<Long> keysIterator = adapter.getSelectedIds().iterator();
            while (keysIterator.hasNext()) {
                Long key = keysIterator.next();
                String name = adapter.getSelectedName(key);

                if (TextUtils.isEmpty(name) || !new File(name).exists()) {
                    // Remove this value.
                    keysIterator.remove();
                    // Removal goes through the iterator, so the adapter's id collection must
                    // support remove while it is iterated.
                    updatedStatus = true;
                }
            }
        } else {
            // Nothing found.
            if (data == null || !data.moveToFirst()) {
                // An empty or null cursor leaves nothing to keep: finishing the mode clears the
                // selection through onDestroyActionMode, and without a mode the selection is
                // cleared directly.
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }

                return;
            }

            // Prepare found media ids.
            List<Long> keys = new ArrayList<>();
            do {
                // Moves the cursor through every row, so the cursor's position is left after the
                // last row when this returns.
                keys.add(data.getLong(9));
            } while (data.moveToNext());

            // Check.
            Iterator<Long> keysIterator = adapter.getSelectedIds().iterator();
            while (keysIterator.hasNext()) {
                Long key = keysIterator.next();

                // keys is a list, so each lookup scans all found ids.
                if (!keys.contains(key)) {
                    // Remove this value.
                    keysIterator.remove();
                    updatedStatus = true;
                }
            }
        }

        // No update.
        if (!updatedStatus) {
            // Nothing was removed, so the title and overlays are already correct.
            return;
        }

        // Refresh selection status.
        int numSelected = adapter.getSelectedCount();
        // With no selections left, the mode is ended or the selection cleared; otherwise the title
        // shows the new count and the list is redrawn so removed overlays disappear.
        if (numSelected == 0) {
            if (actionMode != null) {
                actionMode.finish();
            } else {
                adapter.clearSelection();
            }
        } else {
            if (actionMode != null) {
                actionMode.setTitle(String.valueOf(numSelected));
            }
            adapter.notifyDataSetChanged(); // Update UI.
        }
    }

    /**
     * Does nothing until storage permission is granted or while detached. The first call creates
     * loader 1, and later calls restart it, because initLoader on an existing loader keeps its old
     * arguments and so would ignore a new filter.
     */
    private void reloadMedia() {
        if (!checkStoragePermission()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Prepare search argument.
        Bundle arguments = new Bundle();
        // The filter field holds the trimmed search text, and an empty filter lists all tracks.
        arguments.putString("ARG_FILTER", filter);

        LoaderManager manager = getActivity().getSupportLoaderManager();
        Loader loader = manager.getLoader(1);

        if (loader == null) {
            // Create new loader.
            manager.initLoader(1, arguments, loaderCallbacks);
        } else {
            // Update loader.
            manager.restartLoader(1, arguments, loaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResourceIds.fragment_media_list, container, false);

        // Views storyboard.
        recyclerView = root.findViewById(ViewResourceIds.recycler_view);
        fastScroller = root.findViewById(ViewResourceIds.lib_media_recycler_fast_scroller);
        refreshLayout = root.findViewById(ViewResourceIds.layout_refresh);
        emptyView = root.findViewById(ViewResourceIds.loading_view);
        searchField = root.findViewById(ViewResourceIds.search_field);

        if (getActivity() != null) {
            // Colors the refresh spinner only while an activity is attached.
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), ColorResourceIds.media_default_colored));
        }
        // Pulling down reloads with the current filter; the pull is disabled whenever the search
        // text is not empty.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload list.
                reloadMedia();
            }
        });

        // Layout manager.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity().getApplicationContext());

        // Configure list and its decoration.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        // The divider drawable comes from the resources, replacing the default list divider.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), DrawableResourceIds.app_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // Prepare view holder settings.
        int resource = getArguments() != null ? getArguments().getInt("ARG_PLACE_HOLDER", 0) : 0;

        // Create and set adapter.
        adapter = new TrackAdapter(getActivity(), null, resource);
        // The adapter shows its own empty view, separate from the loading view used in
        // onCreateLoader.
        adapter.setEmptyView(root.findViewById(ViewResourceIds.empty_view));
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // Configure fast scroller.
        fastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Pull to refresh is disabled while the fast-scroll handle is dragged, so the two
                // gestures do not compete. It is enabled again on ACTION_UP, unless a search is on.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshLayout.setEnabled(TextUtils.isEmpty(filter));
                }

                // Returning false means the listener does not consume the touch.
                return false;
            }
        });
        fastScroller.attachRecyclerView(recyclerView);

        // Configure search editor.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do for this callback method.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that trims to the current filter, such as an added trailing space, causes
                // no reload.
                if (filter.equals(s.toString().trim())) {
                    return;
                }

                // Prepare search argument.
                filter = s.toString().trim();
                refreshLayout.setEnabled(TextUtils.isEmpty(filter)); // Avoid pull to refresh while searching.
                reloadMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing to do for this callback method.
            }
        });

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // This clears the action mode and the search after media was selected; the flag stays set
        // so onStop can do the same if the fragment goes on to stop.
        if (pendingReset) {
            if (actionMode != null) {
                actionMode.finish();
            }

            if (searchField != null && !TextUtils.isEmpty(searchField.getText())) {
                searchField.setText(null);
            }

            // Do not set pendingReset back to false.
        }
    }

    @Override
    public void onSelectionChanged() {
        // Reloads because the loader query depends on getSelectedItem().
        reloadMedia();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (pendingReset) {
            if (actionMode != null) {
                actionMode.finish();
            }

            if (searchField != null && !TextUtils.isEmpty(searchField.getText())) {
                searchField.setText(null);
            }

            // Only onStop clears the flag, so a pause that is followed by a stop runs the reset
            // twice.
            pendingReset = false; // Set it back to false.
        }
    }

    @Override
    public int getMediaType() {
        // The same type value 1 that is passed to openMedia.
        return 1;
    }

    @Override
    public boolean supportsMultiSelect() {
        // Allows long press to start multiple selection.
        return true;
    }

    @Override
    public void onClearRequested() {
        // Remove possible query text.
        if (searchField == null) {
            return;
        }
        // Clearing the text triggers onTextChanged, which reloads the unfiltered list.
        if (!TextUtils.isEmpty(searchField.getText())) {
            searchField.setText(null);
        }

        // Just play safe.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the list is shown and has items, so nothing happens during loading or
        // on an empty list.
        if (recyclerView != null && adapter != null && recyclerView.getVisibility() == View.VISIBLE && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onMediaSelected(String... selectedMedia) {
        // The user selected/picked media, so destroy actionMode now required.
        pendingReset = true; // Reset listeners and search query.

        // The base class receives the files after the reset has been scheduled.
        super.onMediaSelected(selectedMedia);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading starts once the activity exists; reloadMedia may first open the permission
        // request instead.
        super.onActivityCreated(savedInstanceState);

        // Request media content.
        reloadMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the permission request code is handled here. OK reloads the list, while any other
        // result shows a message and closes the activity.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // Load items.
                reloadMedia();
            } else {
                if (getActivity() == null) {
                    return;
                }

                // Cannot read external storage.
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(StringResourceIds.cannot_load_files_due), Toast.LENGTH_SHORT);
                // The message uses the application context and is centered, just before the
                // activity finishes.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // Finish current activity.
                getActivity().finish();
            }
        }
    }
}
