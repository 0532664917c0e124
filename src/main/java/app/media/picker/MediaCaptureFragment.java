/*
 * Single-button fragment that launches the system sound recorder for audio (media type 1) or the
 * video camera for any other type, then passes the resulting file path to the host through
 * onMediaSelected. newInstance stores the type in the arguments; onCreate reads it back, and it
 * then drives the label, icon and click action built in onCreateView. Each launch goes through a
 * chooser with its own request code. onActivityResult accepts only those two codes, and only with
 * an OK result and non-null data.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.compat.FileDeleter;
import app.resources.ids.ColorResourceIds;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;

public class MediaCaptureFragment extends BaseMediaFragment
{
    /**
     * Stays -1 until onCreate reads the argument; any value other than 1 is treated as video.
     */
    private int mediaType = -1;

    private void startVideoCapture()
    {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Nothing starts if no installed activity handles the intent, so the tap then has no
        // effect.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivityForResult(Intent.createChooser(intent, getString(StringResourceIds.chooserTitle)), 120);
        }
    }

    /**
     * The type travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MediaCaptureFragment newInstance(int mediaType)
    {
        MediaCaptureFragment fragment = new MediaCaptureFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_MEDIA_TYPE", mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like startVideoCapture but records sound, using request code 121.
     */
    private void startAudioRecording()
    {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivityForResult(Intent.createChooser(intent, getString(StringResourceIds.chooserTitle)), 121);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
        {
            mediaType = args.getInt("ARG_MEDIA_TYPE", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(LayoutResourceIds.fragmentMediaCapture, container, false);

        FrameLayout fLWrapper = rootView.findViewById(ViewResourceIds.captureButton);
        TextView labelView = rootView.findViewById(ViewResourceIds.captureLabel);
        ImageView iconView = rootView.findViewById(ViewResourceIds.captureIcon);

        labelView.setText(getString(mediaType == 1 ? StringResourceIds.recordAudio : StringResourceIds.recordVideo));

        iconView.setImageResource(mediaType == 1 ? ColorResourceIds.recordAudioIcon : ColorResourceIds.recordVideoIcon);

        fLWrapper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mediaType == 1)
                {
                    startAudioRecording();
                }
                else
                {
                    startVideoCapture();
                }
            }
        });
        return rootView;
    }

    @Override
    public boolean supportsMultiSelect()
    {
        // No options menu for this fragment, because BaseMediaFragment reads this in onCreate.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 120 || requestCode == 121))
        {
            // Converts the returned content URI to a file path; a null or empty path is ignored.
            String path = FileDeleter.getPathFromUri(getActivity(), data.getData());
            if (!TextUtils.isEmpty(path))
            {
                onMediaSelected(path);
            }
        }

    }
}
