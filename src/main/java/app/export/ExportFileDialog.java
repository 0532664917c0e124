/*
 * Shows a dialog where the user picks a file name and folder for an export, and can add title,
 * artist and album text. The results are handed to an ExportCallback as ExportSettings. show (and
 * newInstance) packs the arguments into a Bundle, removes any dialog already shown under the same
 * tag and shows the new one. onCreate derives the extension, starting folder and default name from
 * those arguments and the stored preferences. onCreateView binds the widgets and makes the name
 * unique in that folder, and onViewCreated fills the widgets and wires the buttons. On save, the
 * edited name and folder are cleaned, the folder is stored, and the callback runs before the
 * dialog closes.
 */
package app.export;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.SdkFeatures;
import app.res.FileDialogs;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class ExportFileDialog extends DialogFragment {

  /**
   * Bundle keys written by createInstance and read back in onCreate.
   */
  private static final String ARG_SAVE_DIR_NAME = "ARG_SAVE_DIR_NAME";
  private static final String ARG_SAVE_DIR_TAG = "ARG_SAVE_DIR_TAG";
  private static final String ARG_DEFAULT_PREFIX = "ARG_DEFAULT_PREFIX";
  private static final String ARG_FORMAT = "ARG_FORMAT";
  private static final String ARG_META_INFO = "ARG_META_INFO";
  /**
   * Preference key suffix; prefKeyPrefix goes in front of it, so each directory tag remembers its
   * own folder.
   */
  private static final String PREF_DIR_PATH = "PREF_DIR_PATH";
  
  /**
   * Read once when the class loads; on releases before Android 11, onCreate rebuilds
   * externalStorageRoot from it.
   */
  public static File externalStorageDir = Environment.getExternalStorageDirectory();
  /**
   * onCreate rewrites this to end in "/", and both the relative display and saveFile's rebuild of
   * the full folder depend on that form.
   */
  private static String externalStorageRoot = externalStorageDir.getAbsolutePath();

  /**
   * Receives the finished settings only when the user presses save; cancel makes no call.
   */
  public interface ExportCallback {
    void onExportReady(ExportSettings settings);
  }

  /**
   * Set by createInstance through setCallback and kept only on this instance, not in the arguments
   * Bundle; saveFile skips the call when it is null.
   */
  private ExportCallback callback;

  private EditText fileNameEdit;
  private LinearLayout metaInfoLayout;
  private Button pickDirButton;
  private EditText albumEdit;
  private EditText artistEdit;
  private EditText titleEdit;
  private TextView extensionView;
  private TextView dirView;
  private TextView cancelButton;
  private TextView saveButton;
  private TextView metaToggle;
  /**
   * The app's private preferences, named after the package, where the last folder for each tag is
   * kept.
   */
  private SharedPreferences prefs;
  /**
   * Either empty or a tag followed by "_"; onCreate sets it only on releases before Android 11.
   */
  private String prefKeyPrefix;
  /**
   * Characters in the set \ / : * ? # " < > | are replaced by "_" before this is used.
   */
  private String fileName;
  /**
   * After onCreate this is lower case and begins with ".".
   */
  private String extension;
  /**
   * The working folder; after onCreate or onDirectorySelected it ends in "/".
   */
  private String saveDir;
  /**
   * Whether the toggle that reveals the metadata fields is shown.
   */
  private boolean metaInfo;

  /**
   * Called from populateViews, so the buttons respond only after the views are filled; the folder
   * picker's result goes to onDirectorySelected.
   */
  private void setupListeners() {
    pickDirButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FileDialogs.show(getFragmentManager(), null, 0, new FileDialogs.OnFileSelectedListener() {
          @Override
          public void onFileSelected(File selectedFile) {
            onDirectorySelected(selectedFile);
          }
        });
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveFile();
      }
    });
  }

  /**
   * Reads the edited name, the extension label and the shown folder, stores the folder under this
   * tag, and sends the full path and metadata to the callback.
   */
  private void saveFile() {
    fileName = fileNameEdit.getText().toString().trim();

    // A blank name falls back to the current time in milliseconds, written as decimal digits.
    if (TextUtils.isEmpty(fileName)) {
      fileName = "" + new Date().getTime();
    }

    // Each of \ / : * ? # " < > | becomes "_", so "a/b:c" turns into "a_b_c" and the name cannot
    // add path parts to the folder.
    fileName = fileName.replaceAll("[\\\\/:*?#\"<>|]", "_");
    // The label holds the value that populateViews copied from onCreate's extension.
    extension = extensionView.getText().toString().toLowerCase().trim();

    // A directory under the storage root is shown relative to it and starts with "/"; one outside
    // the root is shown whole and kept as it is.
    if (!SdkFeatures.isAndroid11OrLater() && saveDir.startsWith(externalStorageRoot)) saveDir = externalStorageRoot + dirView.getText().toString().substring(1);

    // The shown text may lack the trailing slash, so it is added again before File joins the
    // parts.
    if (!saveDir.endsWith("/")) saveDir += "/";

    // commit writes synchronously, so the next dialog's onCreate reads this folder back under the
    // same prefixed key.
    prefs.edit().putString(prefKeyPrefix + PREF_DIR_PATH, saveDir).commit();
    
    // For example, folder "/sdcard/Music/" with "song" and ".mp3" gives "/sdcard/Music/song.mp3".
    String path = new File(saveDir, fileName + extension).toString();
    
    // The artist goes into the description field and the album into the comment field.
    ExportSettings settings = new ExportSettings(
      path,
      titleEdit.getText().toString(),
      artistEdit.getText().toString(),
      albumEdit.getText().toString(),
      fileName + extension
    );
    
    // The dialog closes whether or not a callback is set.
    if (callback != null) {
      callback.onExportReady(settings);
    }

    dismiss();
  }

  /**
   * Copies onCreate's folder, extension and file name into the widgets, then wires the buttons.
   */
  private void populateViews() {
    // onCreate dismissed a dialog whose format was unusable before it set a folder.
    if (saveDir == null) {
      return;
    }
    String dirs = saveDir;

    // Show the directory relative to the storage root
    if (!SdkFeatures.isAndroid11OrLater() && dirs.startsWith(externalStorageRoot)) {
      // With root "/sdcard/" and folder "/sdcard/Music/", cutting the root leaves "Music/", which
      // is shown as "/Music/"; saveFile later drops that first "/" and rejoins it to the root.
      dirs = dirs.substring(externalStorageRoot.length());
      if (!dirs.startsWith("/")) dirs = "/" + dirs;
    }

    dirView.setText(dirs);
    extensionView.setText(extension);
    fileNameEdit.setText(fileName);

    setupListeners();
  }

  /**
   * Shows the dialog as well as creating it, always with the metadata toggle enabled, by
   * delegating to show.
   */
  public static ExportFileDialog newInstance(
    FragmentManager fm,
    String saveDirName, String saveDirTag,
    String defaultPrefix, String format,
    int style, ExportCallback cb) {
      return show(fm, saveDirName, saveDirTag, defaultPrefix, format, style, true, cb);
    }

  /**
   * Appends the smallest counter from 1 upward that gives a name not yet in saveDir. With
   * "clip.mp4" and "clip1.mp4" present, "clip" becomes "clip2"; if "clip.mp4" is free, the name is
   * kept unchanged.
   */
  private void makeUniqueFileName() {
    int count = 0;
    String suffix = "";
    String baseName = fileName;
    String ext = extension;

    while (new File(saveDir, baseName + suffix + ext).exists()) {
      // Locale.ENGLISH keeps the digits ASCII whatever the device language.
      suffix = String.format(Locale.ENGLISH, "%d", ++count);
    }

    fileName = baseName + suffix;
  }

  /**
   * Takes the picker's result as the new saveDir and shows it relative to the root, as
   * populateViews does; the preference is written only on save.
   */
  private void onDirectorySelected(File selectedFile) {
    saveDir = selectedFile.getAbsolutePath();

    if (!saveDir.endsWith("/")) {
      saveDir += "/";
    }

    String dirs = saveDir;

    if (!SdkFeatures.isAndroid11OrLater() && dirs.startsWith(externalStorageRoot)) {
      dirs = dirs.substring(externalStorageRoot.length());
      if (!dirs.startsWith("/")) dirs = "/" + dirs;
    }

    dirView.setText(dirs);
  }

 /**
  * Puts everything except the callback into the arguments, where onCreate reads it.
  */
 private static ExportFileDialog createInstance(
   String saveDirName, String saveDirTag,
   String defaultPrefix, String format,
   int style, boolean metaInfo, ExportCallback cb) {

   ExportFileDialog dialog = new ExportFileDialog();
   Bundle args = new Bundle();

   args.putString(ARG_SAVE_DIR_NAME, saveDirName);
   args.putString(ARG_SAVE_DIR_TAG, saveDirTag);
   args.putString(ARG_DEFAULT_PREFIX, defaultPrefix);
   args.putString(ARG_FORMAT, format);
   args.putBoolean(ARG_META_INFO, metaInfo);

   dialog.setArguments(args);
   dialog.setCallback(cb);
   // A style of 0 selects the default dialog theme from ExportStyleIds.
   dialog.setStyle(DialogFragment.STYLE_NO_TITLE, style == 0 ? ExportStyleIds.dialogStyleId : style);

   return dialog;
 }

  /**
   * Dismisses and removes any fragment under the tag so that one export dialog shows at a time;
   * the cast requires that fragment to be a DialogFragment.
   */
  private static void dismissExisting(FragmentManager fm, String tag) {
    Fragment existing = fm.findFragmentByTag(tag);

    if (existing != null) {
      DialogFragment frag = (DialogFragment) existing;
      frag.dismiss();
      fm.beginTransaction().remove(existing).commit();
    }
  }

  /**
   * True when path is non-empty and either mkdirs creates it or it already exists as a directory
   * that is not hidden; missing folders are created as a side effect.
   */
  private boolean ensureDirectory(String path) {
    return !TextUtils.isEmpty(path) &&
        (new File(path).mkdirs()
            || (new File(path).exists()
            && new File(path).isDirectory()
            && !new File(path).isHidden()));
  }

  /**
   * Creates the dialog, clears any earlier one under the tag "ExportFileDialog", and shows the new
   * one under that same tag.
   */
  public static ExportFileDialog show(
    FragmentManager fm,
    String saveDirName, String saveDirTag,
    String defaultPrefix, String format,
    int style, boolean metaInfo, ExportCallback cb) {

    ExportFileDialog dialog = createInstance(saveDirName, saveDirTag, defaultPrefix, format, style, metaInfo, cb);

    dismissExisting(fm, "ExportFileDialog");

    dialog.show(fm, "ExportFileDialog");
    return dialog;
  }

  @Override
  public void dismiss() {
    // Only an attached fragment is dismissed; otherwise the call does nothing.
    if (isAdded()) super.dismiss();
  }

  public void setCallback(ExportCallback cb) {
    this.callback = cb;
  }

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    prefs = getActivity().getSharedPreferences(
      getActivity().getPackageName(),
      android.content.Context.MODE_PRIVATE);

    Bundle args = getArguments();
    String inputFormat = args.getString(ARG_FORMAT);

    // A missing or blank format closes the dialog; populateViews then finds saveDir null and
    // returns.
    if (inputFormat == null || TextUtils.isEmpty(inputFormat.trim())) {
      dismiss();
      return;
    }
    
    // A one-character format is rejected as well.
    if (inputFormat.length() <= 1) {
      dismiss();
      return;
    }

    String saveDirName = args.getString(ARG_SAVE_DIR_NAME);

    if (saveDirName == null || saveDirName.trim().length() == 0) {
      saveDirName = "";
    }

    // For example, "MP4" gives ".mp4" and ".Mp3" gives ".mp3".
    extension = inputFormat.toLowerCase();

    if (!extension.startsWith(".")) {
      extension = "." + extension;
    }
      
    if (SdkFeatures.isAndroid11OrLater()) {
      // On Android 11 and later, the first app-specific media folder is used and no stored folder
      // is read; onCreateView also hides the picker button.
      saveDir = getActivity().getExternalMediaDirs()[0].toString();

      if (!TextUtils.isEmpty(saveDirName.trim())) {
        saveDir = new File(saveDir, saveDirName).toString();
      }
    } else {
      // Rebuilt here so the root ends in "/" before the prefix tests in populateViews,
      // onDirectorySelected and saveFile.
      externalStorageRoot = externalStorageDir.getAbsolutePath();
      if (!externalStorageRoot.endsWith("/")) {
        externalStorageRoot += "/";
      }

      // A missing tag gives no prefix; a tag is kept apart from the key by "_".
      prefKeyPrefix = args.getString(ARG_SAVE_DIR_TAG, "");
      if (!TextUtils.isEmpty(prefKeyPrefix)) {
        prefKeyPrefix += "_";
      }

      // Reuse the last directory saved for this tag if it is still usable
      String path = prefs.getString(prefKeyPrefix + PREF_DIR_PATH, "");

      // A stored folder is used as it is, without saveDirName appended.
      if (ensureDirectory(path)) {
        saveDir = new File(path).getAbsolutePath();
      } else {
        // Otherwise the storage root plus saveDirName is used, or the root alone when no name is
        // given.
        saveDir = externalStorageRoot;

        if (!TextUtils.isEmpty(saveDirName.trim())) {
          saveDir = new File(saveDir, saveDirName).toString();
        }
      }
    }

    // The default prefix becomes the file name; makeUniqueFileName later adds a number if that
    // name is taken.
    fileName = args.getString(ARG_DEFAULT_PREFIX);

    if (TextUtils.isEmpty(fileName)) {
      fileName = "" + new Date().getTime();
    }

    fileName = fileName.replaceAll("[\\\\/:*?#\"<>|]", "_");
    
    if (!saveDir.endsWith("/")) {
      saveDir += "/";
    }

    // getBoolean gives false when the key is absent.
    metaInfo = args.getBoolean(ARG_META_INFO);

  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();

    if (window != null) {
      // requestFeature must come before any content is added to the window, and here the dialog
      // has none yet.
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }
    
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Resource ids come from ExportLayoutIds and ExportResIds.
    View view = inflater.inflate(ExportLayoutIds.exportLayoutId, container, false);

    fileNameEdit = view.findViewById(ExportResIds.fileNameEditId);
    extensionView = view.findViewById(ExportResIds.extensionViewId);
    dirView = view.findViewById(ExportResIds.dirViewId);
    pickDirButton = view.findViewById(ExportResIds.pickDirButtonId);
    cancelButton = view.findViewById(ExportResIds.cancelButtonId);
    saveButton = view.findViewById(ExportResIds.saveButtonId);
    metaInfoLayout = view.findViewById(ExportResIds.metaInfoLayoutId);
    metaToggle = view.findViewById(ExportResIds.metaToggleId);
    albumEdit = view.findViewById(ExportResIds.albumEditId);
    artistEdit = view.findViewById(ExportResIds.artistEditId);
    titleEdit = view.findViewById(ExportResIds.titleEditId);

    // Tapping the toggle reveals the title, artist and album fields and hides the toggle itself,
    // so it works once.
    metaToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        metaInfoLayout.setVisibility(View.VISIBLE);
        metaToggle.setVisibility(View.GONE);
      }
    });

    // The metadata fields start hidden, and the toggle shows only when metaInfo was requested.
    metaInfoLayout.setVisibility(View.GONE);
    metaToggle.setVisibility(metaInfo ? View.VISIBLE : View.GONE);
    pickDirButton.setVisibility(SdkFeatures.isAndroid11OrLater() ? View.GONE : View.VISIBLE);

    // Runs before populateViews, so the name placed in the field is already unique in saveDir.
    makeUniqueFileName();

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    Window window = getDialog().getWindow();

    if (window != null) {
      // Resizes the window for the keyboard and keeps the keyboard hidden when the dialog opens.
      window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Filling the views here ensures onCreateView has already bound every widget.
    populateViews();
  }
}
