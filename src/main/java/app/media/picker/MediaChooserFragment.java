/*
 * Shows a tappable prompt that opens an external picker for one video or audio file and hands the
 * chosen path on to the base fragment's selection handling. newInstance stores the media type in
 * the arguments, onCreate reads it back, and onCreateView turns it into the MIME type and prompt
 * text; openPicker relies on that MIME type, so the view must exist before a tap can open the
 * picker. The picker result comes back to onActivityResult under request code 100, where it is
 * resolved to a file path and checked to exist before it reaches onMediaSelected. For audio,
 * onMediaSelected can refuse the file with a dialog instead of forwarding it.
 */
package app.media.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.compat.FileDeleter;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;

import java.io.File;

public class MediaChooserFragment extends BaseMediaFragment {
    // Storyboard.
    FrameLayout container;

    // Passed variables.
    private int mediaType;

    // Media picker.
    private String mimeType;

    // Create new fragment.
    public static MediaChooserFragment newInstance(int mediaType) {
        // Keeps the type in the fragment arguments so it is restored when the fragment is
        // recreated; 0 means video and 1 means audio, and any other value makes onCreateView
        // throw.
        MediaChooserFragment fragment = new MediaChooserFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_MEDIA_TYPE", mediaType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the container click calls this, so mimeType has already been set by onCreateView; the
     * request code 100 must match the check in onActivityResult.
     */
    private void openPicker() {
        // Open media picker.
        Intent mediaIntent = FileDeleter.getContentIntent();
        mediaIntent.setType(mimeType);
        // Wrapping the intent in a chooser lets the user pick the handling app; if no app can take
        // it, the catch below falls back to ACTION_PICK.
        Intent destIntent = Intent.createChooser(mediaIntent, getString(StringResourceIds.app_pick_select_for_intent));
        try {
            startActivityForResult(destIntent, 100);
        } catch (ActivityNotFoundException e) {
            // No external app to handle the request. Try using internal media provider.
            mediaIntent = new Intent(Intent.ACTION_PICK, (mediaType == 0
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));

            // ACTION_PICK on the MediaStore collection is the second attempt, using the video
            // collection for type 0 and the audio collection otherwise; if this also fails, the
            // tap does nothing and shows no message.
            try {
                startActivityForResult(mediaIntent, 100);
            } catch (ActivityNotFoundException ignored) {
                // No application can handle picking media.
            }
        }
    }

    private void showMessage(int resourceId) {
        // Uses the application context and centers the toast on screen; getActivity() must not be
        // null here.
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), resourceId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to -1 when the key is absent, and the switch in onCreateView rejects that with
        // IllegalArgumentException.
        mediaType = getArguments().getInt("ARG_MEDIA_TYPE", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResourceIds.fragment_media_chooser, container, false);

        this.container = root.findViewById(ViewResourceIds.pick_container);

        // Prepare variables.
        int resource;
        switch (mediaType) {
            case 0:
                mimeType = "video/*";
                resource = StringResourceIds.app_media_video;
                break;

            case 1:
                mimeType = "*/*";
                resource = StringResourceIds.app_media_audio;
                break;

            default:
                throw new IllegalArgumentException(mediaType + " is unknown data type");
        }

        // Prepare message.
        String mediaString = getString(resource);
        ((TextView) root.findViewById(ViewResourceIds.pick_message)).setText(getString(StringResourceIds.app_pick_choose_file, mediaString.toLowerCase()));
        // The whole container acts as the button that opens the picker.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open media picker.
                openPicker();
            }
        });

        return root;
    }

    @Override
    public boolean supportsMultiSelect() {
        // Only one file can be chosen, which is why onMediaSelected reads only the first entry.
        return false;
    }

    @Override
    public void onMediaSelected(String... selectedFiles) {
        // Audio only: the file is refused when getMediaType is not 2 and getFileTitle is non-empty.
        // Only selectedFiles[0] is examined, since multi-select is off.
        if ((mediaType == 1) && FileDeleter.getMediaType(selectedFiles[0]) != 2
                && !TextUtils.isEmpty(FileDeleter.getFileTitle(selectedFiles[0]))) {
            // Warn user about the selected file.
            new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                    .setTitle(getString(StringResourceIds.app_this_file_has_tags))
                    .setMessage(getString(StringResourceIds.app_cannot_skip_audio))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing to do for this call back method.
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();

            // Returning here keeps the refused file from reaching the base class.
            return;
        }

        // Files that pass the check, and every video file, go on to the base class.
        super.onMediaSelected(selectedFiles);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the one used in openPicker; every other code goes to the base class.
        if (requestCode == 100) {
            // A cancelled pick, or one that returned no intent or no data, is ignored silently.
            if (resultCode == Activity.RESULT_OK && data != null && (data.getData() != null)) {
                // User picked something.
                Uri mediaUri = data.getData();
                // An empty result shows the cannot-get-path message, and a path with no file
                // behind it shows the invalid-path message; only an existing file is selected.
                String mediaPath = FileDeleter.getPathFromUri(getActivity(), mediaUri);
                if (!TextUtils.isEmpty(mediaPath)) {
                    // Check if media path exists.
                    if (new File(mediaPath).exists()) {
                        // File exists.
                        onMediaSelected(mediaPath);
                    } else {
                        // Path does not exist.
                        showMessage(StringResourceIds.app_invalid_media_path);
                    }
                } else {
                    // Path cannot be retrieved.
                    showMessage(StringResourceIds.app_cannot_get_media_path);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
