/*
 * Shared base for the picker's media fragments: it builds the options menu (selection, help and
 * view-mode items), keeps the chosen selection option and the current view mode, and passes picked
 * paths to the host activity. The host must implement OnMediaClickListener, which onAttach
 * enforces, and onMediaSelected hands paths to it. Subclasses plug in through hooks with empty or
 * fixed defaults. supportsMultiSelect decides in onCreate whether the fragment has a menu at all,
 * applyViewMode can refuse a view-mode switch, and onSelectionChanged runs after the user picks a
 * selection option. setMenuEnabled shows or hides the view-mode item by invalidating the activity
 * menu so onPrepareOptionsMenu runs again.
 */
package app.media.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.player.MusicPlayerFragment;
import app.resources.ids.BoolResourceIds;
import app.resources.ids.ColorResourceIds;
import app.resources.ids.MiscResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;

import com.galvolix.videoplayer.player.VideoPlayer;

public abstract class BaseMediaFragment extends Fragment
{
    /**
     * Implemented by the host activity; receives one or more file paths of the chosen media.
     */
    public interface OnMediaClickListener
    {
        void onMediaClick(String... mediaPaths);
    }

    /**
     * Set to the host by the cast in onAttach; onMediaSelected checks it for null before use.
     */
    private OnMediaClickListener listener;

    /**
     * Index into the selection options array; it starts at 0 and is shown as the checked row in
     * showSelectionDialog.
     */
    private int selectedItem;

    /**
     * 0 is the default view mode and 1 the alternate one; the menu title and icon follow this
     * value.
     */
    private int viewMode = 0;

    /**
     * Visibility of the view-mode menu item, applied in onPrepareOptionsMenu.
     */
    private boolean menuEnabled = false;

    /**
     * Returns false when detached, so the menu item counts as unhandled; otherwise builds an
     * OK-only dialog whose message names audio for media type 1 and video for any other type.
     */
    private boolean showHelpDialog()
    {
        if (getActivity() == null)
        {
            return false;
        }

        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(StringResourceIds.helpTitle)
                .setMessage(getString(StringResourceIds.helpMessage, getString(getMediaType() == 1 ? StringResourceIds.audioType : StringResourceIds.videoType))).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {

                            }
                        }).create();
        // The dialog is not shown on a finishing activity, but true is still returned because the
        // click was handled.
        if (!getActivity().isFinishing())
        {
            dialog.show();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fragments without multi-select get no options menu, so none of the menu callbacks below
        // run for them.
        setHasOptionsMenu(supportsMultiSelect());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MiscResourceIds.fragmentMenu, menu);
        // The help item is shown only when the fragment was created with the multi-select
        // argument.
        menu.findItem(ViewResourceIds.menuHelp).setVisible(isMultiSelect());

        // The title and icon mirror viewMode, so a recreated menu keeps the current state.
        if (menu.findItem(ViewResourceIds.menuViewMode) != null)
        {
            menu.findItem(ViewResourceIds.menuViewMode).setTitle(getString(viewMode == 0 ? StringResourceIds.viewModeDefaultTitle : StringResourceIds.viewModeAlternateTitle));
            menu.findItem(ViewResourceIds.menuViewMode).setIcon(viewMode == 0 ? ColorResourceIds.viewModeDefaultIcon : ColorResourceIds.viewModeAlternateIcon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        if (i == ViewResourceIds.menuSelection)
        {
            showSelectionDialog();
            return true;
        }
        else if (item.getItemId() == ViewResourceIds.menuHelp)
        {
            return showHelpDialog();
        }
        else if (item.getItemId() == ViewResourceIds.menuViewMode)
        {
            // Toggles between the two modes: 0 becomes 1 and 1 becomes 0.
            int newViewMode = viewMode == 0 ? 1 : 0;
            boolean applied = applyViewMode(newViewMode);
            // The field, title and icon change only if the subclass accepted the mode. For
            // example, from mode 0, a false from applyViewMode keeps viewMode at 0 and the menu
            // unchanged.
            if (applied)
            {
                viewMode = newViewMode;
                item.setTitle(getString(viewMode == 0 ? StringResourceIds.viewModeDefaultTitle : StringResourceIds.viewModeAlternateTitle));
                item.setIcon(viewMode == 0 ? ColorResourceIds.viewModeDefaultIcon : ColorResourceIds.viewModeAlternateIcon);

            }
            return applied;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // A menu without the view-mode item is left as it is.
        if (menu.findItem(ViewResourceIds.menuViewMode) != null)
        {
            menu.findItem(ViewResourceIds.menuViewMode).setVisible(menuEnabled);
            menu.findItem(ViewResourceIds.menuViewMode).setTitle(getString(viewMode == 0 ? StringResourceIds.viewModeDefaultTitle : StringResourceIds.viewModeAlternateTitle));
            menu.findItem(ViewResourceIds.menuViewMode).setIcon(viewMode == 0 ? ColorResourceIds.viewModeDefaultIcon : ColorResourceIds.viewModeAlternateIcon);

        }
    }

    /**
     * Hook called after the user picks a row in the selection dialog; empty here.
     */
    public void onSelectionChanged()
    {
    }

    /**
     * Returns whether the mode was applied; the default accepts every mode.
     */
    public boolean applyViewMode(int viewMode)
    {
        return true;
    }

    public int getSelectedItem()
    {
        return selectedItem;
    }

    /**
     * -1 means no specific type; showHelpDialog names audio only for 1.
     */
    public int getMediaType()
    {
        return -1;
    }

    public abstract boolean supportsMultiSelect();

    public boolean isMultiSelect()
    {
        Bundle args = getArguments();
        // Missing arguments and a missing flag both mean single selection.
        return args != null && args.getBoolean("ARG_MULTI_SELECT", false);
    }

    public void onClearRequested()
    {
    }

    public void scrollToTop()
    {
    }

    // 0 opens the video player, 1 the music player; other types are not handled
    boolean openMedia(int mediaType, String path, String name)
    {
        if (mediaType == 0)
        {
            VideoPlayer.launch(getActivity(), path, name);
        }
        else if (mediaType == 1)
        {
            MusicPlayerFragment.newInstance(getActivity(), path);
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Does nothing if no listener is set.
     */
    public void onMediaSelected(String... paths)
    {
        if (listener != null)
        {
            listener.onMediaClick(paths);
        }
    }

    public void setMenuEnabled(boolean enabled)
    {
        // The menu is invalidated only on a real change and only while attached; that makes
        // onPrepareOptionsMenu apply the new visibility.
        if (this.menuEnabled != enabled)
        {
            this.menuEnabled = enabled;
            if (getActivity() != null)
            {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    public void showSelectionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // selectedItem pre-checks the current row. Choosing a row closes the dialog, stores the
        // index, and then calls onSelectionChanged so subclasses can react.
        builder.setSingleChoiceItems(getResources().getStringArray(BoolResourceIds.selectionOptions), selectedItem, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                selectedItem = which;
                onSelectionChanged();
            }
        }).setTitle(StringResourceIds.selectionDialogTitle).setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast fails at attach time, with a message naming the context, rather than later when
        // a path is delivered.
        try
        {
            listener = (OnMediaClickListener) context;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnMediaClickListener");
        }
    }
}
