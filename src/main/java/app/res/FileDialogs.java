/*
 * Shows a dialog fragment that browses directories below the external storage root. The user can
 * step into subfolders, walk back up, create a folder and pick the current one. show builds the
 * fragment through newInstance, which stores the starting path in arguments; onCreate applies that
 * path only if it names a visible existing directory. onCreateView binds the views, and
 * onViewCreated wires their listeners and fills the list. Every navigation sets currentDir and
 * then calls refreshList, which lists the visible subfolders or climbs to a usable ancestor;
 * selection hands currentDir to a listener that is either set directly or taken from a host
 * implementing it.
 */
package app.res;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.compat.SdkFeatures;
import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import filelist.FileListAdapter;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDialogs extends DialogFragment {
    /**
     * Read once at class load; it is also the ceiling that isRootDirectory compares against.
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private static final String rootPath = externalStoragePath;
    LinearLayout parentButton;
    TextView selectButton;
    ImageView newFolderButton;
    ListView folderList;
    TextView cancelButton;
    private OnFileSelectedListener listener;
    ImageView upIcon;
    TextView pathLabel;
    private FileListAdapter adapter;
    /**
     * Shared navigation state: every row tap, back key and folder creation changes it before
     * refreshList redraws.
     */
    private File currentDir = new File(rootPath);
    /**
     * Tapping a row moves into that folder; rows only ever hold directories, since refreshList
     * filters out plain files.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            File file = FileDialogs.this.adapter.getItem(position);
            FileDialogs.this.currentDir = file;
            FileDialogs.this.refreshList();
        }
    };

    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }

    /**
     * Inflates a single text field as the dialog body; confirming through the button or through
     * the keyboard's done action both pass the trimmed name to createFolder.
     */
    private void showNewFolderDialog() {
        final EditText nameInput = (EditText) getActivity().getLayoutInflater().inflate(LayoutIds.editTextLayoutId, null, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nameInput.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), DimenIds.nameTintColorId));
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), StyleIds.dialogStyleId).setView(nameInput).setTitle(getActivity().getString(StringIds.titleStringId)).setPositiveButton(StringIds.positiveButtonStringId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                FileDialogs.this.createFolder(nameInput.getText().toString().trim());
            }
        }).setNegativeButton(android.R.string.cancel, null).create();
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the done action is handled; other actions are left to default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                FileDialogs.this.createFolder(nameInput.getText().toString().trim());
                // The done action dismisses the dialog here itself, since it does not go through
                // the dialog's button handling.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        // Keeps the keyboard showing without resizing the dialog's layout.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();
    }

    /**
     * Root is the ceiling: goUp, the parent button and the climb in refreshList all stop once this
     * holds.
     */
    private boolean isRootDirectory() {
        return this.currentDir.getPath().equals(new File(rootPath).getPath());
    }

    /**
     * A blank name does nothing and an invalid one shows a toast. An existing visible folder of
     * that name is simply entered instead of being created, and a failed mkdirs shows a toast.
     */
    private void createFolder(String name) {
        // Built up front with no text; each failure branch sets its message before showing it.
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        boolean isEmpty = TextUtils.isEmpty(name);
        if (!isEmpty) {
            if (!isValidName(name)) {
                toast.setText(getActivity().getString(StringIds.invalidNameStringId));
                toast.show();
                return;
            }
            File file = new File(this.currentDir, name);
            if (file.exists() && file.isDirectory() && !file.isHidden()) {
                this.currentDir = file;
                refreshList();
            } else if (file.mkdirs()) {
                this.currentDir = file;
                refreshList();
            } else {
                toast.setText(getActivity().getString(StringIds.createFailedStringId));
                toast.show();
            }
        }
    }

    /**
     * A theme of 0 falls back to the default dialog style; the listener set here is replaced in
     * onAttach if the host activity implements the interface.
     */
    private static FileDialogs newInstance(String initialDirectory, int theme, OnFileSelectedListener onFileSelectedListener) {
        FileDialogs fileDialogs = new FileDialogs();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_INIT_DIRECTORY", initialDirectory);
        fileDialogs.setArguments(bundle);
        fileDialogs.setListener(onFileSelectedListener);
        fileDialogs.setStyle(STYLE_NO_TITLE, theme == 0 ? StyleIds.dialogStyleId : theme);
        return fileDialogs;
    }

    /**
     * Rejects names holding any of nine reserved characters, e.g. "a:b" fails and "a b" passes; an
     * empty name counts as valid, though createFolder never passes one.
     */
    private boolean isValidName(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String[] forbidden = {"|", "/", "\\", "?", "*", "<", "\"", ":", ">"};
        for (int i = 0; i < forbidden.length; i++) {
            if (name.contains(forbidden[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A dialog already shown under the same tag is removed first, so only one picker is open; a
     * null manager throws.
     */
    public static FileDialogs show(FragmentManager fragmentManager, String initialDirectory, int theme, OnFileSelectedListener onFileSelectedListener) {
        if (fragmentManager != null) {
            FileDialogs dialog = newInstance(initialDirectory, theme, onFileSelectedListener);
            dismissExisting(fragmentManager, "ExplorerDialog");
            dialog.show(fragmentManager, "ExplorerDialog");
            return dialog;
        }
        throw new IllegalArgumentException("fragmentManager should not be null");
    }

    /**
     * Needs the views bound in onCreateView and a live dialog for the key listener, so it runs
     * from onViewCreated.
     */
    private void initViews() {
        this.adapter = new FileListAdapter(getActivity(), null);
        this.folderList.setAdapter(this.adapter);
        this.folderList.setDivider(new ColorDrawable(Color.parseColor("#d7d3d3")));
        this.folderList.setDividerHeight(1);
        this.folderList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        this.folderList.setOnItemClickListener(this.itemClickListener);
        // Climbs one level unless the dialog is already at root or the path has no parent.
        this.parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FileDialogs.this.isRootDirectory()) {
                    File parentFile = FileDialogs.this.currentDir.getParentFile();
                    if (parentFile != null) {
                        FileDialogs.this.currentDir = parentFile;
                        FileDialogs.this.refreshList();
                    }
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileDialogs.this.dismiss();
            }
        });
        // Selecting reports the folder currently shown, not a list row.
        this.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FileDialogs.this.listener != null) {
                    FileDialogs.this.listener.onFileSelected(FileDialogs.this.currentDir);
                }
                FileDialogs.this.dismiss();
            }
        });
        this.newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileDialogs.this.showNewFolderDialog();
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key on release walks up one folder and closes the dialog only at root.
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                FileDialogs.this.goUp();
                return true;
            }
        });
        refreshList();
    }

    /**
     * Does nothing without storage permission; checkPermission then requests it, and
     * onRequestPermissionsResult calls back here once it is granted.
     */
    private void refreshList() {
        if (checkPermission()) {
            List<File> arrayList = new ArrayList<>();
            if (isRootDirectory()) {
                this.upIcon.setVisibility(View.GONE);
                this.parentButton.setSoundEffectsEnabled(false);
            } else {
                this.upIcon.setVisibility(View.VISIBLE);
                this.parentButton.setSoundEffectsEnabled(true);
            }
            // Shows only the last path segment, not the full path.
            this.pathLabel.setText(this.currentDir.getName());
            // A missing current folder is created before listing; the result of mkdirs is ignored,
            // and if it fails the null listing below takes over.
            if (!this.currentDir.exists() || !this.currentDir.isDirectory()) {
                this.currentDir.mkdirs();
            }
            // listFiles returns null when the path is not a readable directory.
            File[] files = this.currentDir.listFiles();
            if (files == null) {
                // An unlisted root leaves nowhere to go, so the list stays empty.
                if (isRootDirectory()) {
                    this.adapter.setData(arrayList);
                    return;
                }
                // Walk up at least once, then until a visible existing directory or the root is
                // reached
                do {
                    File parentFile = this.currentDir.getParentFile();
                    this.currentDir = parentFile;
                    if (parentFile == null) {
                        this.currentDir = new File(rootPath);
                    }
                } while ((!this.currentDir.exists() || !this.currentDir.isDirectory() || this.currentDir.isHidden()) && !isRootDirectory());
                // Each pass climbs at least one level, and a parentless path jumps to root, so the
                // recursion ends at a listable folder or at root with an empty list.
                refreshList();
                return;
            }
            // Keeps only visible directories, in the order listFiles returns them.
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    arrayList.add(file);
                }
            }
            this.adapter.setData(arrayList);
        }
    }

    /**
     * Both dismisses and removes by transaction, so the tag is free before the new dialog is shown
     * under it.
     */
    private static void dismissExisting(FragmentManager fragmentManager, String tag) {
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            ((DialogFragment) existing).dismiss();
            fragmentManager.beginTransaction().remove(existing).commit();
        }
    }

    /**
     * Below API 23, storage access is granted at install, so no runtime check is needed; request
     * code 1 is matched in onRequestPermissionsResult.
     */
    @SuppressLint({"NewApi"})
    boolean checkPermission() {
        if (!SdkFeatures.isAtLeastApi23 || PermissionsRequestActivity.hasStoragePermissions(getActivity())) {
            return true;
        }
        requestPermissions(PermissionsRequestActivity.storagePermissions, 1);
        return false;
    }

    /**
     * Skips dismissal once the fragment has left its activity, e.g. after a late tap or a denied
     * permission.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the listener overrides one passed to show.
        if (context != null && (context instanceof OnFileSelectedListener)) {
            this.listener = (OnFileSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start path that is missing, hidden or not a folder is ignored, and the root stays.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String initialDirectory = arguments.getString("ARGS_INIT_DIRECTORY");
            if (!TextUtils.isEmpty(initialDirectory)) {
                File file = new File(initialDirectory);
                if (file.exists() && file.isDirectory() && !file.isHidden()) {
                    this.currentDir = new File(initialDirectory);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Drops the title bar; newInstance already picks a no-title style.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(LayoutIds.dialogLayoutId, viewGroup, false);
        this.parentButton = root.findViewById(ViewIds.parentButtonId);
        this.upIcon = root.findViewById(ViewIds.upIconId);
        this.pathLabel = root.findViewById(ViewIds.pathLabelId);
        this.newFolderButton = root.findViewById(ViewIds.newFolderButtonId);
        this.folderList = root.findViewById(ViewIds.listViewId);
        this.cancelButton = root.findViewById(ViewIds.cancelButtonId);
        this.selectButton = root.findViewById(ViewIds.confirmButtonId);
        // Folder creation is offered only below Android 11.
        this.newFolderButton.setVisibility(SdkFeatures.isAndroid11OrLater() ? View.GONE : View.VISIBLE);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment keeps no reference to a detached host.
        this.listener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denial closes the dialog instead of showing an empty list.
        if (requestCode == 1) {
            if (PermissionsRequestActivity.hasStoragePermissions(getActivity())) {
                refreshList();
            } else {
                dismiss();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // Resizes the window on each resume to content width and full height, keeping its other
        // attributes through copyFrom.
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
    }

    /**
     * newInstance calls this before the fragment attaches; onAttach may replace it.
     */
    public void setListener(OnFileSelectedListener onFileSelectedListener) {
        this.listener = onFileSelectedListener;
    }

    /**
     * Reuses the parent button's click handler, so both paths share its root and null-parent
     * checks.
     */
    public void goUp() {
        if (!isRootDirectory()) {
            this.parentButton.callOnClick();
        } else {
            dismiss();
        }
    }
}
