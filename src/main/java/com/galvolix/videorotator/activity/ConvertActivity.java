/*
 * Lets the user turn and flip a video on a preview frame and pick a trim window, then hands one
 * ffmpeg command to MultiConvertActivity to write an mp4. onCreate opens the paths from the launch
 * intent, or starts the media picker and finishes. openMedia probes the file, onMediaLoaded sets
 * the seek bar and a full-length trim window, and loadFrame shows a first thumbnail. The rotate
 * and flip buttons change currentRotation, the two flip angles, the check boxes and the preview
 * bitmap together, while releasing the seek bar runs a FrameTask that extracts the frame at that
 * position. On convert, normalizeFlips reduces the edits to one rotation plus at most one flip,
 * which decides between a stream-copy rewrite of the rotate tag and a full re-encode through
 * buildFilterGraph.
 */
package com.galvolix.videorotator.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.compat.FileDeleter;
import app.export.ExportFileDialog;
import app.export.ExportSettings;
import app.media.MediaFileInfo;
import app.media2.VideoThumbnails;

import com.galvolix.audiovideoconfig.EncoderParams;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.videorotator.R;
import com.galvolix.videorotator.view.RotateImageView;
import com.galvolix.videotrimmer.VidTrimmer;

import app.logging.DebugLog;
import app.media2.BitmapUtils;
import app.media2.DebouncedClickListener;
import app.util.AdUnitIds;
import app.util.AppUtils;

import ffmpeg.shell.FFmpegListener;
import ffmpeg.shell.FfmpegCommand;
import ffmpeg.shell.VideoInfo;

import bitmaps.BitmapPool;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConvertActivity extends BaseActivity {

    /**
     * Result code handled in onActivityResult by resetting the screen and opening the returned
     * media.
     */
    private static final int PICK_REQUEST_CODE = 101;

    /**
     * Result code of the trimmer started by cutListener; its result replaces trimStart and
     * trimEnd.
     */
    private static final int VIDEO_TRIM_REQUEST_CODE = 102;

    /**
     * Result code of the conversion screen; any result, success or not, finishes this activity.
     */
    protected static final int REQUEST_CODE = 100;

    /**
     * File in the app's files directory that each FrameTask writes its frame to and deletes after
     * decoding; the tasks run on the serial executor, so only one uses it at a time.
     */
    private String framePath;

    @BindView(R.id.preview)
    RotateImageView mPreview;

    @BindView(R.id.seekBar)
    SeekBar mSeekBar;

    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    @BindView(R.id.tv_loading_failed)
    TextView mLoadingFailed;

    @BindView(R.id.right_rotate)
    FrameLayout mRightRotate;

    @BindView(R.id.left_rotate)
    FrameLayout mLeftRotate;

    @BindView(R.id.vflip)
    FrameLayout mVflip;

    @BindView(R.id.hflip)
    FrameLayout mHflip;

    @BindView(R.id.cut)
    FrameLayout mCut;

    AlertDialog errorDialog;

    ProgressDialog progressDialog;

    private MediaFileInfo mediaInfo;

    /**
     * Sum of all quarter turns, not kept in range, e.g. three left turns give -270; readers pass
     * it through normalizeAngle, which turns -270 into 90.
     */
    private int currentRotation = 0;

    @BindView(R.id.check_vflip)
    CheckBox mCheckVflip;

    @BindView(R.id.check_hflip)
    CheckBox mCheckHflip;

    /**
     * Value of currentRotation when each flip box was last toggled, so normalizeFlips and the flip
     * handlers can tell whether a flip was made at the same, the opposite or a perpendicular
     * angle; resetState puts both back to -1.
     */
    private int vflipRotation = -1, hflipRotation = -1;

    /**
     * Frame requests made but not yet delivered to onPostExecute; a frame is shown only when this
     * drops back to zero, so a quick series of seek bar releases displays just the last frame.
     */
    private int frameTaskCount = 0;

    /**
     * Trim window in milliseconds: onMediaLoaded sets 0 and the full duration, the trimmer result
     * replaces both, and buildCommand turns them into -ss and -t.
     */
    private int trimStart = 0, trimEnd = 0;
    /**
     * ffmpeg process of the frame extraction in progress, stored by FrameTask so requestFrame and
     * onDestroy can stop it.
     */
    private Process ffmpegProcess;

    /**
     * Does nothing until a frame is shown; the counter and the preview degree move together so the
     * preview keeps matching the angle that gets encoded.
     */
    private void rotateLeft() {
        if (mPreview.getVisibility() == View.VISIBLE && mPreview.getDrawable() != null) {
            currentRotation -= 90;
            DebugLog.log("CurrrentRotate::", currentRotation + ", " + normalizeAngle(currentRotation));
            mPreview.setDegree(mPreview.getDegree() - 90);
        }
    }

    /**
     * Mirror of rotateLeft with the quarter turn going the other way.
     */
    private void rotateRight() {
        if (mPreview.getVisibility() == View.VISIBLE && mPreview.getDrawable() != null) {
            currentRotation += 90;
            DebugLog.log("CurrrentRotate::", currentRotation + ", " + normalizeAngle(currentRotation));
            mPreview.setDegree(mPreview.getDegree() + 90);
        }
    }

    private View.OnClickListener rotateLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rotateLeft();
        }
    };

    private View.OnClickListener rotateRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rotateRight();
        }
    };

    /**
     * Set only from the options dialog; when true, buildCommand copies the streams and rewrites
     * the rotate tag instead of re-encoding, and the convert button clears it whenever it skips
     * the dialog.
     */
    private boolean quickRotate = false;

    /**
     * Starts the picker with this class as its target; onCreate calls finish right after, so this
     * instance does not wait for a result.
     */
    private void pickMedia() {
        Intent intent = MediaPickActivity.createIntent(
                this, 0,
                0, ConvertActivity.class, null, AdUnitIds.getBannerAdUnitId());
        startActivity(intent);
    }

    // Folds the checked flips into the rotation so that at most one flip remains.
    private void normalizeFlips() {
        // The running totals are reduced to 0..359 before any comparison.
        int rotation = normalizeAngle(currentRotation);
        int vflipAngle = normalizeAngle(vflipRotation);
        int hflipAngle = normalizeAngle(hflipRotation);
        boolean hasV = mCheckVflip.isChecked();
        boolean hasH = mCheckHflip.isChecked();
        if (!hasV && !hasH) {
            return;
        }
        if (hasV && hasH) {
            // Flips made at angles equal modulo 180 act on perpendicular axes of the picture.
            if (vflipAngle % 180 == hflipAngle % 180) {
                // Example: both flips made at 0 are a vertical plus a horizontal mirror, which is
                // a half turn, so 180 is added and both boxes end cleared.
                currentRotation = rotation + 180;
            } else {
                // Flips recorded a quarter turn apart hit the same axis of the picture and cancel,
                // so only the rotation is kept.
                currentRotation = rotation;
            }
            hasV = false;
            hasH = false;
        } else if (hasV) {
            // A vertical flip made at the current angle is already in the form the filters expect.
            if (rotation == vflipAngle) {
                return;
            }
            // Example: a vflip made at 0 with the picture now at 180 equals an hflip at 0, so the
            // rotation goes back to 0 and the box switches to horizontal.
            if (isOpposite(rotation, vflipAngle)) {
                hasV = false;
                hasH = true;
                currentRotation = vflipAngle;
            } else {
                // With the angles a quarter turn apart, the vertical flip stays and 180 is added,
                // e.g. rotation 90 with a flip made at 0 becomes 270.
                currentRotation = rotation + 180;
            }
        } else {
            if (rotation == hflipAngle) {
                return;
            }
            // Unless it was made at the current angle, a horizontal flip ends as a vertical one;
            // e.g. an hflip made at 0 with the picture now at 180 becomes a vflip at 0, and a
            // perpendicular one keeps the rotation.
            if (isOpposite(rotation, hflipAngle)) {
                currentRotation = hflipAngle;
            } else {
                currentRotation = rotation;
            }
            hasV = true;
            hasH = false;
        }
        // Writes the result back into the check boxes, which buildRotateFilter and
        // buildFilterGraph read; the two recorded flip angles are left unchanged.
        mCheckVflip.setChecked(hasV);
        mCheckHflip.setChecked(hasH);
    }

    /**
     * Maps any multiple of 90 into 0..359, for example -90 gives 270, 450 gives 90 and -360 gives 0.
     */
    private int normalizeAngle(int degrees) {
        return (degrees % 360 + 360) % 360;
    }

    /**
     * Expects angles already in 0..359: 90 and 270 are opposite, while 0 and 270 differ by 270 and
     * are not.
     */
    private boolean isOpposite(int a, int b) {
        return Math.abs(a - b) == 180;
    }

    /**
     * Case-insensitive match of the probed codec name against "h264" or "mpeg4"; only then is the
     * quick rotate choice offered.
     */
    private boolean supportsStreamCopy() {
        String mimeType = mediaInfo.getVideoCodec();
        return mimeType.toLowerCase().contains("h264")
                || mimeType.toLowerCase().contains("mpeg4");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        ButterKnife.bind(this);
        // Fixed path reused by every frame extraction.
        this.framePath = new File(getFilesDir(), "frame.jpg").getPath();
        mRightRotate.setOnClickListener(rotateRightListener);
        mLeftRotate.setOnClickListener(rotateLeftListener);
        mCut.setOnClickListener(cutListener);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        findViewById(R.id.btn_convert).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(final View v) {
                // Snapshots the edit state, runs normalizeFlips only to learn whether a flip
                // survives, then restores everything so the user's boxes and angles stay as set;
                // buildCommand normalizes again later.
                int tmpRotation = currentRotation;
                int tmpVRotation = vflipRotation;
                int tmpHRotation = hflipRotation;
                boolean tmpVChecked = mCheckVflip.isChecked();
                boolean tmpHChecked = mCheckHflip.isChecked();
                normalizeFlips();
                boolean vflip = mCheckVflip.isChecked();
                boolean hflip = mCheckHflip.isChecked();
                currentRotation = tmpRotation;
                vflipRotation = tmpVRotation;
                hflipRotation = tmpHRotation;
                mCheckVflip.setChecked(tmpVChecked);
                mCheckHflip.setChecked(tmpHChecked);
                // A remaining flip cannot be expressed by the rotate tag that the stream-copy path
                // writes, and other codecs get no choice either, so both go straight to
                // re-encoding.
                if ((vflip || hflip) || !supportsStreamCopy()) {
                    quickRotate = false;
                    startConversion();
                } else {
                    showRotateOptions();
                }
            }
        });
        mHflip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreview.getDrawable() != null) {
                    // Unchecking a flip recorded a quarter turn away mirrors the preview along the
                    // other axis; the two mirrors together equal a half turn, so 180 is added to
                    // currentRotation to match.
                    if (mCheckHflip.isChecked()
                            && (normalizeAngle(currentRotation) != normalizeAngle(hflipRotation))
                            && !isOpposite(normalizeAngle(currentRotation),
                            normalizeAngle(hflipRotation))) {
                        currentRotation += 180;
                    }
                    mCheckHflip.toggle();
                    // Records the angle of this toggle for the next comparison.
                    hflipRotation = currentRotation;
                    int rotation = normalizeAngle(currentRotation);
                    // At 90 or 270 the bitmap is mirrored along its other axis, matching the axis
                    // swap that a quarter turn makes.
                    if (rotation == 0 || rotation == 180) {
                        flipPreviewHorizontal();
                    } else {
                        flipPreviewVertical();
                    }
                }
            }
        });
        mVflip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreview.getDrawable() != null) {
                    // Same rules as the horizontal handler with the two axes exchanged.
                    if (mCheckVflip.isChecked()
                            && (normalizeAngle(currentRotation) != normalizeAngle(vflipRotation))
                            && !isOpposite(normalizeAngle(currentRotation),
                            normalizeAngle(vflipRotation))) {
                        currentRotation += 180;
                    }
                    mCheckVflip.toggle();
                    vflipRotation = currentRotation;
                    DebugLog.log("Vflip::", normalizeAngle(currentRotation) + "");
                    int rotation = normalizeAngle(currentRotation);
                    if (rotation == 0 || rotation == 180) {
                        flipPreviewVertical();
                    } else {
                        flipPreviewHorizontal();
                    }
                }
            }
        });
        // Clears preview and angles before any media is opened.
        resetState();
        // Launched with ARG_RETURN_DATA, the activity opens either the "data" path list or the
        // intent's data string; without it the picker is shown and this instance closes.
        if (getIntent().getBooleanExtra("ARG_RETURN_DATA", false)) {
            if (this.getIntent().getStringArrayListExtra("data") != null) {
                List<String> data = this.getIntent().getStringArrayListExtra("data");
                String[] paths = data.toArray(new String[data.size()]);
                openMedia(paths);
            } else {
                openMedia(this.getIntent().getDataString());
            }
        } else {
            pickMedia();
            finish();
        }
    }

    private AlertDialog rotateOptionsDialog;

    private void showRotateOptions() {
        // Keeps at most one options dialog on screen.
        if (rotateOptionsDialog != null) {
            rotateOptionsDialog.dismiss();
        }
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.rotate_options_dialog, null);
        final RadioButton rbQuick = view.findViewById(R.id.rb_rotate_quick);
        final RadioButton rbEncoding = view.findViewById(R.id.rb_rotate_encoding);
        // Neither choice starts selected, and onShow disables OK until one is picked.
        rbQuick.setChecked(false);
        rbEncoding.setChecked(false);
        view.findViewById(R.id.rotate_quick).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                rbQuick.setChecked(true);
                rbEncoding.setChecked(false);
                // getButton works here because these rows can only be tapped after the dialog has
                // been created and shown.
                rotateOptionsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        });
        view.findViewById(R.id.rotate_encoding).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                rbQuick.setChecked(false);
                rbEncoding.setChecked(true);
                rotateOptionsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        builder.setTitle(R.string.rotate_options_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is read when OK is pressed; cancel leaves quickRotate as it
                        // was and starts nothing.
                        quickRotate = rbQuick.isChecked();
                        startConversion();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        rotateOptionsDialog = builder.create();
        rotateOptionsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog dlg = (AlertDialog) dialog;
                Button btn = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                btn.setEnabled(rbQuick.isChecked() || rbEncoding.isChecked());
            }
        });

        // No dialog is shown on a finishing activity.
        if (!isFinishing()) {
            rotateOptionsDialog.show();
        }
    }

    private View.OnClickListener cutListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(final View v) {
            // Nothing to trim until the probe has produced the media info.
            if (mediaInfo == null) {
                return;
            }
            // Opens the trimmer on the whole duration with the current window preselected;
            // VIDEO_TRIM_REQUEST_CODE brings the new window back.
            Intent intent = VidTrimmer.createIntent(ConvertActivity.this,
                    mediaInfo.getPath(),
                    (int) mediaInfo.getDuration(), 1000, -1,
                    trimStart, trimEnd,
                    getString(R.string.cut),
                    mediaInfo.getDisplayName()
            );
            startActivityForResult(intent, VIDEO_TRIM_REQUEST_CODE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // The conversion screen's result always ends this activity.
            finish();
        } else if (requestCode == PICK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                resetState();
                openMedia(data.getDataString());
            }
        } else if (requestCode == VIDEO_TRIM_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            int start = data.getIntExtra("EXTRA_TRIM_START_POSITION", -1);
            int time = data.getIntExtra("EXTRA_TRIM_TIME", -1);
            // Missing values or a cut shorter than 1000 ms keep the old window.
            if (start < 0 || time < 1000) {
                return;
            }
            // Example: start 0 with time 5000 gives trimStart 200 and trimEnd 5000, so
            // buildCommand writes -ss at 200 ms and -t 4.8.
            trimStart = start < 200 ? 200 : start;
            trimEnd = start + time;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the screen to its empty state before a new file is probed; the trim window is set
     * again by onMediaLoaded.
     */
    private void resetState() {
        mPreview.setImageDrawable(null);
        mPbLoading.setVisibility(View.INVISIBLE);
        mLoadingFailed.setVisibility(View.INVISIBLE);
        mSeekBar.setProgress(0);
        mediaInfo = null;
        mPreview.setDegree(0);
        currentRotation = 0;
        vflipRotation = -1;
        hflipRotation = -1;
    }

    private void openMedia(String... paths) {
        // Probes all given paths but uses only the first result; a failure or an unreadable file
        // shows an error that finishes the activity once closed.
        VideoThumbnails.extractThumbnailsAsync(this, new VideoThumbnails.ThumbnailListener() {
            @Override
            public void onFailure() {
                showError(getString(R.string.read_file_failed), true);
            }

            @Override
            public void onSuccess(VideoInfo... probes) {
                final VideoInfo probe = probes[0];
                if (!probe.isReadable()) {
                    showError(getString(R.string.read_file_failed), true);
                    return;
                }
                mediaInfo = MediaFileInfo.createFromFile(ConvertActivity.this, probe);
                onMediaLoaded();
            }
        }, paths);
    }

    /**
     * Reads the first space-separated word as WIDTHxHEIGHT, e.g. "1280x720 extra" gives (1280,
     * 720); null, a word that does not split into two parts on x, or non-numeric parts give null.
     */
    private Point parseResolution(String resolution) {
        if (resolution != null) {
            String words = resolution.trim().split(" ")[0];
            String dimens[] = words.trim().split("x");
            if (dimens.length != 2) {
                return null;
            }
            try {
                int width = Integer.parseInt(dimens[0]);
                int height = Integer.parseInt(dimens[1]);
                return (new Point(width, height));
            } catch (NumberFormatException ex) {
                return (null);
            }
        }
        return null;
    }

    /**
     * Maps the normalized angle to ffmpeg transpose steps: 1 turns a quarter clockwise, 2
     * counterclockwise, and 3 and 0 add a vertical flip to those turns, so a checked vertical flip
     * is folded in at 90 and 270; 180 is two counterclockwise turns, and any other value gives an
     * empty string.
     */
    private String buildRotateFilter(String rotation) {
        boolean vflip = mCheckVflip.isChecked();
        if ("180".equals(rotation)) {
            return "transpose=2,transpose=2";
        } else if ("90".equals(rotation)) {
            return vflip ? "transpose=3" : "transpose=1";
        } else if ("270".equals(rotation)) {
            return vflip ? "transpose=0" : "transpose=2";
        }
        return "";
    }

    // Pads the video to the target aspect ratio, then scales it to the given size.
    private String buildScaleFilter(Point p) {
        if (p != null) {
            int dw = p.x;
            int dh = p.y;
            double displayRatio = dw / (double) dh;
            double displayRatio2 = dh / (double) dw;
            // When the source size parses, the pad box is computed here; otherwise the fallback
            // below lets ffmpeg compute it from the input aspect a.
            Point videoRes = parseResolution(mediaInfo.getResolution());
            if (videoRes != null) {
                int w = videoRes.x;
                int h = videoRes.y;
                int pw = w;
                int ph = h;
                double videoAspectRatio = w / (double) h;
                // The short side grows to reach the target ratio, e.g. target 1280x720 and source
                // 1000x1000: 1.0 is not above 1.78, so pw = (int)(1000 * 1.78) = 1777 and ph =
                // 1000.
                if (videoAspectRatio > displayRatio) {
                    ph = (int) (w * displayRatio2);
                    pw = w;
                } else {
                    pw = (int) (h * displayRatio);
                    ph = h;
                }
                // The clamps keep the box at least as large as the source, which ffmpeg's pad
                // requires, also when the ratio math lands a pixel short.
                if (pw < w) {
                    pw = w;
                }
                if (ph < h) {
                    ph = h;
                }
                // Odd sizes are rounded up to even, e.g. 1777 becomes 1778, since common 4:2:0
                // encoders need even dimensions.
                if (ph % 2 != 0) {
                    ph = (ph / 2) * 2 + 2;
                }
                if (pw % 2 != 0) {
                    pw = (pw / 2) * 2 + 2;
                }
                // (ow-iw)/2:(oh-ih)/2 centres the picture in the box; setdar and setsar then mark
                // square pixels at the target ratio.
                String filter = "pad=" + pw + ":" + ph + ":"
                        + "(ow-iw)/2:(oh-ih)/2" + "," +
                        "scale=" + dw + ":" + dh + "," +
                        "setdar=dar=" + displayRatio + "," +
                        "setsar=sar=1/1";
                return filter;
            }
            String filter = "pad='if(gt(a," + displayRatio
                    + "),iw,ih*" + displayRatio + ")':'if(gt(a,"
                    + displayRatio + "),iw*" + displayRatio2
                    + ",ih)':" + "(ow-iw)/2:(oh-ih)/2,"
                    + "scale=" + dw + ":" + dh + ","
                    + "setdar=dar=" + displayRatio + ","
                    + "setsar=sar=1/1";
            return filter;
        }
        return "";
    }

    /**
     * Chains scale, rotate and flip filters into one labelled graph "[0:v]...[v]" for
     * -filter_complex, and returns an empty string when no filter is needed, e.g. angle 0, no flip
     * and no scaling.
     */
    private String buildFilterGraph() {
        int rotation = normalizeAngle(currentRotation);
        boolean vflip = mCheckVflip.isChecked();
        boolean hflip = mCheckHflip.isChecked();
        Point displayDimension = parseResolution(mediaInfo.getResolution());
        String filterScale;
        // Scaling is added only when the resolution string holds more than a bare WIDTHxHEIGHT; a
        // bare "1280x720" or an unparsable string leaves it empty.
        if (displayDimension == null || String.format(Locale.US, "%dx%d", displayDimension.x, displayDimension.y)
                .equalsIgnoreCase(mediaInfo.getResolution())) {
            filterScale = "";
        } else {
            filterScale = buildScaleFilter(displayDimension);
        }
        String filterRotate = buildRotateFilter("" + rotation);
        String commandFilter = "";
        if (!TextUtils.isEmpty(filterScale)) {
            commandFilter = filterScale;
            if (!TextUtils.isEmpty(filterRotate)) {
                commandFilter += "," + filterRotate;
            }
        } else {
            commandFilter = filterRotate;
        }
        // At 0 or 180 the transpose carries no flip, so each checked flip is appended after it.
        if (rotation == 0 || rotation == 180) {
            if (vflip && hflip) {
                if (!TextUtils.isEmpty(commandFilter)) {
                    commandFilter += ",";
                }
                commandFilter = "[0:v]" + commandFilter + "hflip,vflip[v]";
            } else if (vflip) {
                if (!TextUtils.isEmpty(commandFilter)) {
                    commandFilter += ",";
                }
                commandFilter = "[0:v]" + commandFilter + "vflip[v]";
            } else if (hflip) {
                if (!TextUtils.isEmpty(commandFilter)) {
                    commandFilter += ",";
                }
                commandFilter = "[0:v]" + commandFilter + "hflip[v]";
            } else {
                if (TextUtils.isEmpty(commandFilter)) {
                    return "";
                }
                commandFilter = "[0:v]" + commandFilter + "[v]";
            }
        } else {
            // At 90 or 270 buildRotateFilter already folded a vertical flip into the transpose, so
            // only hflip is appended; e.g. 90 with vflip gives "[0:v]transpose=3[v]".
            if (hflip) {
                if (!TextUtils.isEmpty(commandFilter)) {
                    commandFilter += ",";
                }
                commandFilter = "[0:v]" + commandFilter + "hflip[v]";
            } else {
                if (TextUtils.isEmpty(commandFilter)) {
                    return "";
                }
                commandFilter = "[0:v]" + commandFilter + "[v]";
            }
        }
        return commandFilter;
    }

    /**
     * Assembles the export command: seek, input, then either a stream copy with a new rotate tag
     * or a re-encode with the filter graph, followed by duration, metadata and output path.
     */
    private FfmpegCommand buildCommand(ExportSettings exportSettings) {
        // Unlike the convert button, this keeps the normalized state, and the filters below read
        // the check boxes it writes.
        normalizeFlips();
        // Rotation already stored in the source file.
        int disRotation = mediaInfo.getRotation();
        FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
        builder.addArgument("-y");
        int concurrency = Runtime.getRuntime().availableProcessors();
        builder.addOptionValue("-threads", concurrency + "");

        // -ss placed before -i makes ffmpeg seek in the input; a start of 0 writes no seek.
        if (trimStart > 0) {
            final String formatedTrimStart = AppUtils.formatTime("HH:mm:ss.SSS", trimStart);
            builder.addOptionValue("-ss", formatedTrimStart);
        }

        builder.addOptionValue("-i", mediaInfo.getPath());

        if (quickRotate) {
            // Example: a file tagged 90 turned once left (-90) is written with rotate=0.
            int newRotation = normalizeAngle(disRotation + currentRotation);
            builder.addOptionValue("-c", "copy");
            builder.addOptionValue("-metadata:s:v:0", "rotate=" + newRotation);
        } else {
            // Encoder options come from EncoderParams for mp4 at high quality and the source
            // resolution.
            Map<String, String> videoArgs = EncoderParams.buildVideoArgs(this,
                    "mp4", parseResolution(mediaInfo.getResolution()),
                    EncoderParams.Quality.HIGH.toString());

            builder.addOptions(videoArgs);

            builder.addOptionValue("-acodec", "aac");
            builder.addOptionValue("-b:a", "128k");
            // The filter graph turns the pixels themselves, so the output rotate tag is set to 0.
            builder.addOptionValue("-metadata:s:v:0", "rotate=0");

            // Without a graph no -map is written and ffmpeg picks streams itself; with one, audio
            // is mapped only when mediaInfo.isValid() holds.
            final String filterGraph = buildFilterGraph();
            if (!TextUtils.isEmpty(filterGraph)) {
                builder.addOptionValue("-filter_complex", filterGraph);
                builder.addOptionValue("-map", "[v]");
                if (mediaInfo.isValid()) {
                    builder.addOptionValue("-map", "0:a");
                }
            }
        }

        // Length in seconds for -t, e.g. a 200..5000 ms window gives "4.8".
        double time = trimEnd - trimStart;

        builder.addOptionValue("-t", (time / 1000.0) + "");

        // Export title, description and comment are stored as the title, artist and album tags.
        builder.addOptionValue("-metadata", "title=" + exportSettings.title);
        builder.addOptionValue("-metadata", "artist=" + exportSettings.description);
        builder.addOptionValue("-metadata", "album=" + exportSettings.comment);

        builder.addOptionValue("-strict", "experimental");

        // The output file goes last on the command line.
        builder.addArgument(exportSettings.filePath);
        return (builder.build());
    }

    /**
     * The seek bar spans the duration minus 2000 ms, e.g. 62000 ms gives max 60000 and a start at
     * 6000 (10%); clips of 2000 ms or less use their full length.
     */
    private void onMediaLoaded() {
        long duration = mediaInfo.getDuration();
        long position;
        int max;

        if (duration > 2000L) {
            position = duration - 2000L;
            max = (int) position;
        } else {
            max = (int) duration;
        }
        mSeekBar.setMax(max);
        mSeekBar.setProgress(max * 10 / 100);

        // A newly loaded file starts with the whole clip selected.
        trimStart = 0;
        trimEnd = (int) mediaInfo.getDuration();

        loadFrame();
    }

    /**
     * Fetches the first preview on a plain thread at the preview's current size, then hands the
     * bitmap to postPreview.
     */
    private void loadFrame() {
        if (mPbLoading.getVisibility() != View.VISIBLE) {
            mPbLoading.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumbnail = VideoThumbnails.getThumbnail(
                        ConvertActivity.this,
                        mediaInfo.getPath(),
                        mediaInfo.getDuration(),
                        mPreview.getWidth(),
                        mPreview.getHeight());
                postPreview(thumbnail);
            }
        }).start();
    }

    /**
     * Id of the newest frame request, taken from System.nanoTime(); each FrameTask compares it
     * with its own and gives up once they differ, and onDestroy and startConversionWith set it to
     * 0 to stop pending tasks.
     */
    private long frameRequestId = 0;

    /**
     * Sets the bitmap on the main thread; the spinner stays visible when the thumbnail was null.
     */
    private void postPreview(final Bitmap thumbnail) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPreview.setImageBitmap(thumbnail);
                if (mPreview.getDrawable() != null) {
                    mPbLoading.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Frames are fetched only when the user lets go of the bar, not on every move.
            requestFrame(seekBar.getProgress());
        }
    };

    /**
     * Stops a running extraction, stamps a new id and counts the task; SERIAL_EXECUTOR runs the
     * tasks one after another, which keeps them from writing framePath at once.
     */
    private void requestFrame(int trimPosition) {
        if (ffmpegProcess != null) {
            ffmpegProcess.destroy();
        }
        frameRequestId = System.nanoTime();
        frameTaskCount++;
        new FrameTask(frameRequestId, trimPosition,
                mediaInfo.getPath(), framePath).executeOnExecutor(
                AsyncTask.SERIAL_EXECUTOR, (Void) null);
    }

    // Extracts one frame at the given position with ffmpeg; only the newest request is shown.
    private class FrameTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Position in milliseconds; 0 or below becomes 1000 in doInBackground.
         */
        private long trimPosition;

        private long requestId;

        private String inputPath, outputPath;

        FrameTask(long requestId, long trimPosition,
                  String inputPath, String outputPath) {
            this.requestId = requestId;
            this.trimPosition = trimPosition;
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            DebugLog.log("FrameTask:onPostExecute", frameRequestId + ", " + requestId + ", " + frameTaskCount);
            // The clamp keeps the counter from going negative if more results arrive than were
            // counted.
            frameTaskCount--;
            if (frameTaskCount < 0) {
                frameTaskCount = 0;
            }
            // Later requests are still queued, so this frame is dropped and its bitmap returned to
            // the pool.
            if (frameTaskCount > 0) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapPool.release(bitmap);
                }
                BitmapPool.clearCache();
                return;
            }
            // A stale, cancelled or closing request releases its bitmap instead of showing it.
            if ((frameRequestId != requestId) || isCancelled() || isFinishing()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapPool.release(bitmap);
                }
                BitmapPool.clearCache();
            } else {
                // A null bitmap from the current request means extraction or decoding failed.
                if (bitmap == null) {
                    mLoadingFailed.setVisibility(View.VISIBLE);
                    mPreview.setVisibility(View.INVISIBLE);
                } else {
                    mLoadingFailed.setVisibility(View.INVISIBLE);
                    mPreview.setVisibility(View.VISIBLE);
                    mPbLoading.setVisibility(View.INVISIBLE);
                }
                mPreview.setImageBitmap(bitmap);
            }
        }

        @Override
        protected void onPreExecute() {
            DebugLog.log("FrameTask:onPre", frameRequestId + ", " + requestId);
            // Only the current request turns on the spinner.
            if (frameRequestId != requestId) {
                return;
            }
            mPbLoading.setVisibility(View.VISIBLE);
            mLoadingFailed.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            DebugLog.log("FrameTask:doInBackground", frameRequestId + ", " + requestId);
            BitmapPool.clearCache();
            // Checked before ffmpeg starts, so superseded tasks waiting in the serial queue end at
            // once.
            if ((frameRequestId != requestId) || isFinishing() || isCancelled()) {
                return null;
            }
            FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
            builder.addArgument("-y");
            if (trimPosition <= 0) {
                trimPosition = 1000L;
            }
            final String formatedTrimStart = AppUtils.formatTime("HH:mm:ss.SSS", trimPosition);
            // -ss before -i seeks the input, and -frames:v 1 stops after one frame written to
            // outputPath.
            builder.addOptionValue("-ss", formatedTrimStart + "");
            builder.addOptionValue("-vsync", "0");
            builder.addOptionValue("-i", this.inputPath);
            builder.addOptionValue("-frames:v", "1");
            builder.addOptionValue("-strict", "experimental");
            builder.addArgument(this.outputPath);
            FfmpegCommand command = builder.build();
            int res = VideoThumbnails.executeFFmpeg(ConvertActivity.this,
                    command, new FFmpegListener() {
                        @Override
                        public void onStart(Process process) {
                            // Only the current request stores its process, so requestFrame can
                            // kill it when the user moves on.
                            if ((frameRequestId != requestId) || isFinishing() || isCancelled()) {
                                return;
                            }
                            ffmpegProcess = process;
                        }
                    });
            // A non-zero exit deletes whatever partial file ffmpeg left.
            if (res != 0) {
                FileDeleter.delete(this.outputPath);
                return null;
            }
            Bitmap bitmap = null;
            try {
                // Decoding is skipped when superseded or when another task is already waiting.
                if ((frameRequestId != requestId) || isFinishing()
                        || isCancelled()
                        || frameTaskCount>1) {
                    return null;
                }
                bitmap = BitmapUtils.decodeSampledFile(outputPath, mPreview.getWidth(), mPreview.getHeight());
            } catch (final Throwable e) {
                e.printStackTrace();
            } finally {
                // The frame file is deleted after every decode attempt, whether it worked or not.
                FileDeleter.delete(this.outputPath);
            }
            // Checked again because a newer request may have arrived during decoding.
            if ((frameRequestId != requestId) || isCancelled() || isFinishing()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapPool.release(bitmap);
                    bitmap = null;
                }
                BitmapPool.clearCache();
                return null;
            }
            return bitmap;
        }
    }

    /**
     * Returns a mirrored copy: axis 1 mirrors top to bottom (y scaled by -1), axis 2 left to
     * right; any other axis returns null.
     */
    private Bitmap flipBitmap(Bitmap source, int axis) {
        Matrix matrix = new Matrix();
        if (axis == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (axis == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        Bitmap returnBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, false);
        return returnBitmap;
    }

    /**
     * Requires the preview to hold a BitmapDrawable; the flip handlers only check that a drawable
     * exists.
     */
    private void flipPreviewVertical() {
        BitmapDrawable drawable = (BitmapDrawable) mPreview.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        mPreview.setImageBitmap(flipBitmap(bitmap, 1));
    }

    private void flipPreviewHorizontal() {
        BitmapDrawable drawable = (BitmapDrawable) mPreview.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        mPreview.setImageBitmap(flipBitmap(bitmap, 2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
        if (null != rotateOptionsDialog) {
            rotateOptionsDialog.dismiss();
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        this.progressDialog = null;
        // Zeroing the id makes running FrameTasks stop at their next check, and the ffmpeg process
        // is destroyed as well.
        frameRequestId = 0;
        if (ffmpegProcess != null) {
            ffmpegProcess.destroy();
        }
        ffmpegProcess = null;
    }

    /**
     * Runs an ErrorDialog on the UI thread, so the probe callbacks can call it; with
     * finishOnDismiss true, closing the dialog ends the activity.
     */
    private void showError(String message, boolean finishOnDismiss) {
        runOnUiThread(new ErrorDialog(this, message, finishOnDismiss));
    }

    /**
     * Builds a default name: an earlier save suffix is cut off, the rest is kept to 15 characters,
     * "VID" replaces an empty name and the suffix is added back. Example with suffix "-S":
     * "family_video_clip_final-S" gives "family_video_cl-S", and a bare "-S" gives "VID-S".
     */
    private void startConversion() {
        final String suffix = "-" + getString(R.string.saved_file_prefix);
        String fileName = mediaInfo.getDisplayName();
        int pos = fileName.lastIndexOf(suffix);
        if (pos >= 0) {
            fileName = fileName.substring(0, pos);
        }
        if (fileName.length() > 15) {
            fileName = fileName.substring(0, 15);
        }
        if (fileName.isEmpty()) {
            fileName = "VID";
        }
        fileName += suffix;
        // The dialog's callback passes the chosen settings on to startConversionWith.
        ExportFileDialog.newInstance(getFragmentManager(),
                "VideoRotate", "",
                fileName, "mp4", 0, new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExportReady(ExportSettings settings) {
                        startConversionWith(settings);
                    }
                });
    }

    /**
     * Stops frame extraction, builds the command and hands it with the expected length in
     * milliseconds to MultiConvertActivity; its result comes back under REQUEST_CODE.
     */
    private void startConversionWith(ExportSettings exportSettings) {
        frameRequestId = 0L;
        FfmpegCommand command = buildCommand(exportSettings);
        String outputPath = exportSettings.filePath;
        float time = trimEnd - trimStart;
        String fileName = FileDeleter.getFileName(outputPath);
        MultiConvertActivity.ProcessListBuilder processList = MultiConvertActivity.ProcessListBuilder.create();
        processList.add(command, outputPath, fileName, (int) time);
        Intent intent = MultiConvertActivity.createIntent(this, ConvertActivity.class,
                R.drawable.video_rotator_notif, AdUnitIds.getBannerAdUnitId(),
                AdUnitIds.getInterstitialAdUnitId(), processList);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Adds the privacy policy item that onOptionsItemSelected handles.
     */
    @Override
    public boolean inflateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_policy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The policy item opens a fixed web page through AppUtils.openUrl.
        if (id == R.id.policy) {
            AppUtils.openUrl(this, "http://www.app-vendor.example/privacy-policy");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The error dialog is closed whenever the activity stops; with finishOnDismiss set, that
     * dismissal also finishes it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
