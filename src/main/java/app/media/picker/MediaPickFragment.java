/*
 * Lists video files from a cursor loader in a recycler view, with search, pull-to-refresh, a fast
 * scroller and multi-selection through an action mode. Loading starts in onActivityCreated and
 * runs again on refresh, on each change of the trimmed search text, and after a new selection
 * option. Storage permission is checked first; if missing, it is requested through a separate
 * activity whose result either reloads or finishes the host. Each finished load swaps the adapter
 * cursor and drops selected ids that are gone. Taps pick a single path or toggle selection, and
 * once paths reach the listener, the search and action mode are cleared on pause and stop.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;
import app.media3.MediaCursorLoader;
import app.resources.ids.DimenResourceIds;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.MiscResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;
import app.media.ui.AlbumAdapter;
import app.media.ui.SelectableCursorAdapter;
import app.util.ColorUtils;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.widget.recyclerfastscroll.RecyclerFastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPickFragment extends BaseMediaFragment
{

    /**
     * Views bound in onCreateView; they are null before that, which scrollToTop and
     * onClearRequested check.
     */
    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;

    RelativeLayout loadingLayout;

    EditText searchBox;

    RecyclerFastScroller fastScroller;

    /**
     * Holds the cursor plus the selected ids and their paths; created in onCreateView.
     */
    AlbumAdapter mediaAdapter;

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            getActivity().getMenuInflater().inflate(MiscResourceIds.actionModeMenu, menu);
            return true;
        }

        // Runs however the mode ends, by finish() here or by the user. It restores the host
        // colours only while attached, clears the selection, and drops the reference so the next
        // long press starts a new mode.
        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            if (isAdded())
            {
                ((MediaPickActivity) getActivity()).animateColorsBack();
            }

            if (mediaAdapter != null)
            {
                mediaAdapter.clearSelection();
            }
            actionMode = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            if (item.getItemId() == ViewResourceIds.menuDone)
            {
                // Hands all selected names to the listener as paths at once; the override of
                // onMediaSelected below also sets pendingReset.
                onMediaSelected(mediaAdapter.getSelectedNames());
                return true;
            }
            else if (item.getItemId() == ViewResourceIds.menuSelection)
            {
                showSelectionDialog();
                return true;
            }
            return false;
        }
    };

    /**
     * Non-null exactly while the action mode is showing; item taps toggle selection instead of
     * picking or opening while it is set.
     */
    ActionMode actionMode;

    /**
     * Routes item taps from the adapter. Each handler reads the row at the position, using cursor
     * column 4 as the path and column 9 as the id.
     */
    private SelectableCursorAdapter.SelectionListener itemClickListener = new SelectableCursorAdapter.SelectionListener()
    {
        @Override
        public void onMenuClick(View itemView, int position)
        {
            Cursor cursor = mediaAdapter.getItem(position);
            if (cursor == null)
            {
                return;
            }

            final String path = cursor.getString(4);
            final long id = cursor.getLong(9);

            // In action mode the menu button toggles selection like a tap; otherwise it opens the
            // video in the player, with column 0 as the title.
            if (actionMode != null)
            {
                mediaAdapter.toggleSelection(id, path);

                // Only the tapped view's overlay is updated, with no full adapter refresh;
                // itemView may be null.
                if (itemView != null)
                {
                    boolean isSelected = mediaAdapter.isSelected(id);
                    itemView.findViewById(ViewResourceIds.selectedOverlay).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }

                int size = mediaAdapter.getSelectedCount();
                // Deselecting the last item ends the action mode, whose destroy callback then
                // clears the selection; otherwise the title shows the count, e.g. "3".
                if (size == 0)
                {
                    actionMode.finish();
                }
                else
                {
                    actionMode.setTitle(String.valueOf(size));
                }
            }
            else
            {
                final String name = cursor.getString(0);
                openMedia(0, path, name);
            }
        }

        @Override
        public void onItemClick(View itemView, int position)
        {
            // Negative positions are ignored.
            if (position < 0)
            {
                return;
            }

            Cursor cursor = mediaAdapter.getItem(position);
            if (cursor == null)
            {
                return;
            }

            final String path = cursor.getString(4);
            final long id = cursor.getLong(9);

            if (actionMode != null)
            {
                mediaAdapter.toggleSelection(id, path);

                if (itemView != null)
                {
                    boolean isSelected = mediaAdapter.isSelected(id);
                    itemView.findViewById(ViewResourceIds.selectedOverlay).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }

                int size = mediaAdapter.getSelectedCount();
                if (size == 0)
                {
                    actionMode.finish();
                }
                else
                {
                    actionMode.setTitle(String.valueOf(size));
                }

            }
            else
            {
                // Outside action mode, a tap picks that single path right away.
                onMediaSelected(path);
            }
        }

        @Override
        public boolean onItemLongClick(View itemView, int position)
        {
            if (position < 0)
            {
                return false;
            }

            Cursor cursor = mediaAdapter.getItem(position);
            if (cursor == null)
            {
                return false;
            }

            final long id = cursor.getLong(9);
            final String path = cursor.getString(4);
            final String name = cursor.getString(0);

            // A long press starts or extends multi-selection only when the fragment was created
            // with the multi-select flag.
            if (isMultiSelect())
            {
                mediaAdapter.toggleSelection(id, path);
                int size = mediaAdapter.getSelectedCount();

                if (itemView != null)
                {
                    boolean isSelected = mediaAdapter.isSelected(id);
                    itemView.findViewById(ViewResourceIds.selectedOverlay).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }

                if (size == 0)
                {
                    if (actionMode != null)
                    {
                        actionMode.finish();
                    }
                }
                else
                {
                    if (actionMode == null)
                    {
                        // The first selection starts the mode through BaseActivity; e.g. one
                        // selected item gives size 1 and the title "1".
                        actionMode = ((BaseActivity) getActivity()).onStartActionMode(actionModeCallback);
                    }
                    actionMode.setTitle(String.valueOf(size));
                }
                return true;
            }

            // Without multi-select, a long press ends any open action mode, opens the video in the
            // player, and returns whether it was launched.
            if (actionMode != null)
            {
                actionMode.finish();
            }

            return openMedia(0, path, name);
        }
    };

    /**
     * Trimmed search text, where empty means no search; it is passed as the loader filter and
     * checked in updateSelection.
     */
    private String searchQuery = "";

    /**
     * Returns true if storage access is granted. Otherwise it launches the permission activity
     * with request code 11, a title and a message, and loading resumes in onActivityResult.
     */
    private boolean checkStoragePermission()
    {
        String title = getString(StringResourceIds.permissionTitle, getString(StringResourceIds.permissionSubject));
        String message = getString(StringResourceIds.permissionMessage, getString(StringResourceIds.permissionSubject));
        if (!PermissionsRequestActivity.hasStoragePermissions(getActivity()))
        {
            startActivityForResult(PermissionsRequestActivity.createIntent(getActivity(), PermissionsRequestActivity.storagePermissions, new String[]{title, message}), 11);
            return false;
        }
        return true;
    }

    // Drops selected ids that are no longer part of the loaded media
    private void updateSelection(Cursor cursor)
    {
        if (mediaAdapter == null || mediaAdapter.getSelectedCount() == 0)
        {
            return;
        }

        boolean observerChanged = false;
        // While searching, selections are checked against the file system rather than the cursor,
        // so items outside the current results stay selected as long as their stored path still
        // exists.
        if (!TextUtils.isEmpty(searchQuery))
        {
            Iterator<Long> idIterator = mediaAdapter.getSelectedIds().iterator();
            while (idIterator.hasNext())
            {
                Long id = idIterator.next();
                String name = mediaAdapter.getSelectedName(id);

                if (!TextUtils.isEmpty(name) && new File(name).exists())
                {
                    continue;
                }
                // Items with no stored path or a missing file are dropped.
                idIterator.remove();
                observerChanged = true;
            }
        }
        else
        {

            // A null or empty cursor means nothing can stay selected. Finishing the action mode
            // clears the selection through its destroy callback; without a mode it is cleared
            // directly.
            if (cursor == null || !cursor.moveToFirst())
            {
                if (actionMode != null)
                {
                    actionMode.finish();
                }
                else
                {
                    mediaAdapter.clearSelection();
                }
                return;
            }
            // Collects every loaded id from column 9, starting at the row moveToFirst positioned.
            // For example, loaded ids 5 and 7 with selection {5, 9} leave {5}, and the title
            // becomes "1".
            List<Long> ids = new ArrayList<>();

            do
            {
                ids.add(cursor.getLong(9));

            } while (cursor.moveToNext());

            Iterator<Long> idIterator = mediaAdapter.getSelectedIds().iterator();
            while (idIterator.hasNext())
            {
                Long id = idIterator.next();

                if (!ids.contains(id))
                {
                    idIterator.remove();
                    observerChanged = true;
                }

            }
        }

        // The UI changes only if something was dropped. An emptied selection ends the mode or is
        // cleared directly; otherwise the title shows the new count and the adapter rebinds so
        // dropped items lose their overlay.
        if (observerChanged)
        {
            int size = mediaAdapter.getSelectedCount();
            if (size == 0)
            {
                if (actionMode != null)
                {
                    actionMode.finish();
                }
                else
                {
                    mediaAdapter.clearSelection();
                }
            }
            else
            {
                if (actionMode != null)
                {
                    actionMode.setTitle(String.valueOf(size));
                }
                mediaAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Callbacks for loader id 2. onCreateLoader hides the list and marks the adapter as loading,
     * which makes applyViewMode refuse changes until onLoadFinished clears the flag.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>()
    {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            // The full loading layout appears only when there is nothing to show yet; a reload
            // over existing items just hides the list.
            if (mediaAdapter == null || mediaAdapter.getItemCount() == 0)
            {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            recyclerView.setVisibility(View.INVISIBLE);
            mediaAdapter.setLoading(true);

            String filter = null;

            if (args != null)
            {
                filter = args.getString("ARG_FILTER");
            }


            // Videos are queried with the search filter and the index chosen in the selection
            // dialog.
            return MediaCursorLoader.loadVideos(getActivity(), filter, MediaPickFragment.this.getSelectedItem());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data)
        {
            // Results that arrive after the fragment was detached are dropped.
            if (!isAdded())
            {
                return;
            }

            loadingLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            mediaAdapter.changeCursor(data);
            // The selection is pruned against the new cursor right after the adapter receives it.
            updateSelection(data);

            mediaAdapter.setLoading(false);

            Log.i("onLoadFinishedCalled","true");
            // Ends the pull-to-refresh spinner, whatever started the load.
            swipeRefresh.setRefreshing(false);

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader)
        {
            if (!isAdded())
            {
                return;
            }
            // Detaches the old cursor from the adapter when the loader is reset.
            mediaAdapter.changeCursor(null);
        }
    };

    // Set once media went to the listener; G() and Z() then clear search and selection
    private boolean pendingReset;

    /**
     * Returns without loading if permission is missing (the request has already been started) or
     * the fragment is detached. The loader is created once and restarted on later calls, so a new
     * filter or selection option takes effect.
     */
    private void loadMedia()
    {
        if (!checkStoragePermission())
        {
            return;
        }

        if (getActivity() == null)
        {
            return;
        }

        Bundle arguments = new Bundle();
        // The current search text becomes the filter read in onCreateLoader.
        arguments.putString("ARG_FILTER", searchQuery);

        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        // Loader id 2 lives in the activity's loader manager, so the lookup and the restart both
        // go through it.
        if (loaderManager.getLoader(2) == null)
        {
            loaderManager.initLoader(2, arguments, loaderCallbacks);
        }
        else
        {
            loaderManager.restartLoader(2, arguments, loaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(LayoutResourceIds.fragmentMediaPick, container, false);

        recyclerView = rootView.findViewById(ViewResourceIds.recyclerView);

        fastScroller = rootView.findViewById(ViewResourceIds.fastScroller);
        swipeRefresh = rootView.findViewById(ViewResourceIds.swipeRefresh);
        loadingLayout = rootView.findViewById(ViewResourceIds.loadingLayout);
        searchBox = rootView.findViewById(ViewResourceIds.searchBox);

        // The adapter starts without a cursor; rows arrive with the first finished load.
        mediaAdapter = new AlbumAdapter(getActivity(), null);
        mediaAdapter.setEmptyView(rootView.findViewById(ViewResourceIds.emptyView));
        mediaAdapter.setListener(itemClickListener);

        swipeRefresh.setColorSchemeColors(ColorUtils.getColors(getActivity(), DimenResourceIds.refreshColors));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadMedia();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Applies view mode 0 to match the base class's initial viewMode.
        applyViewMode(0);

        fastScroller.setOnHandleTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Pull-to-refresh is disabled while the fast-scroll handle is dragged so the drag
                // does not start a refresh; on release it stays off while a search is on.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                }
                else if (event.getActionMasked() == MotionEvent.ACTION_UP)
                {
                    swipeRefresh.setEnabled(TextUtils.isEmpty(searchQuery));
                }
                return false;
            }
        });
        fastScroller.attachRecyclerView(recyclerView);

        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Comparing trimmed text skips reloads for edits that only change outer
                // whitespace, e.g. typing "cat " after "cat".
                if (searchQuery.equals(s.toString().trim()))
                {
                    return;
                }
                searchQuery = s.toString().trim();
                // Pull-to-refresh is available only while no search is active.
                swipeRefresh.setEnabled(TextUtils.isEmpty(searchQuery));
                loadMedia();

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // After media reached the listener, leaving the screen ends the action mode and clears the
        // search box; clearing the text fires the watcher, which resets searchQuery and reloads.
        if (pendingReset)
        {
            if (actionMode != null)
            {
                actionMode.finish();
            }

            if (searchBox != null && !TextUtils.isEmpty(searchBox.getText()))
            {
                searchBox.setText(null);
            }
        }
    }

    @Override
    public void onSelectionChanged()
    {
        loadMedia();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (pendingReset)
        {

            if (actionMode != null)
            {
                actionMode.finish();
            }

            if (searchBox != null && !TextUtils.isEmpty(searchBox.getText()))
            {
                searchBox.setText(null);
            }
            // The flag is reset only here, so after a pick both onPause and onStop do the
            // clean-up.
            pendingReset = false;
        }
    }

    @Override
    public boolean applyViewMode(int viewMode)
    {

        // Refused while there is no adapter or a load is running; the base class then keeps the
        // old mode and menu state.
        if (mediaAdapter != null && !mediaAdapter.isLoading())
        {
            mediaAdapter.setLayoutMode(recyclerView, viewMode);
            return true;
        }
        return false;
    }

    @Override
    public int getMediaType()
    {
        // 0 makes the help dialog in the base class name video.
        return 0;
    }

    @Override
    public boolean supportsMultiSelect()
    {
        return true;
    }

    /**
     * Clears the search, which reloads through the text watcher, and ends any action mode; does
     * nothing before the view exists.
     */
    @Override
    public void onClearRequested()
    {
        if (searchBox == null)
        {
            return;
        }

        if (!TextUtils.isEmpty(searchBox.getText()))
        {
            searchBox.setText(null);
        }

        if (actionMode != null)
        {
            actionMode.finish();
        }
    }

    @Override
    public void scrollToTop()
    {
        // Scrolls only when the list is shown and has items.
        if (recyclerView != null && mediaAdapter != null && recyclerView.getVisibility() == View.VISIBLE && mediaAdapter.getItemCount() > 0)
        {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onMediaSelected(String... paths)
    {
        // Set before delivery so the pause and stop handlers clear search and selection.
        pendingReset = true;
        super.onMediaSelected(paths);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, once the activity exists, because loadMedia needs it; the
        // view-mode menu item is shown from now on.
        loadMedia();
        setMenuEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result of the permission request from checkStoragePermission. Granted reloads; denied
        // shows a centred toast and closes the host activity, since nothing can be listed.
        if (requestCode == 11)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                loadMedia();
            }
            else
            {
                if (getActivity() == null)
                {
                    return;
                }
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(StringResourceIds.permissionDenied),
                        Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                getActivity().finish();
            }
        }
    }
}
