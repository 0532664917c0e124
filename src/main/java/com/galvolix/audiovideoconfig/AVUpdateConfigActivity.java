/*
 * Shows an editor for the encoding settings of one media item and returns the user's choices to
 * the caller as JSON. A media type of 1 means video, with an optional audio part; any other type
 * is treated as audio only. onCreate reads the flags from the extras, binds the views and fills
 * cascading spinners from the EncoderParams tables. Each selection listener rebuilds the lists
 * below it: container to video codecs, video codec to sizes, rotations and audio formats, audio
 * format to bit depth or bitrate mode, sample rates and channels, and bitrate mode to bitrates or
 * qualities. Save runs submitResult, which checks the frame rate, builds the JSON and finishes
 * with RESULT_OK.
 */
package com.galvolix.audiovideoconfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import app.toolbar.ThemeResIds;
import app.toolbar.ToolbarActivity;
import app.toolbar.ToolbarLayoutIds;
import app.toolbar.ToolbarResIds;
import app.toolbar.ToolbarStringIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most lists are seeded from intent extras. They are read again from getIntent() each time a list
 * is rebuilt, so a preferred value from the caller is reapplied whenever its parent selection
 * changes.
 */
public class AVUpdateConfigActivity extends ToolbarActivity {

    // Extras
    public static final String ARG_VIDEO_FORMAT                   = "ARG_VIDEO_FORMAT";
    /**
     * When false, the matching format spinner is hidden and a read-only label is shown instead:
     * the video format for media type 1, the audio format for media type 2.
     */
    public static final String ARG_FORMAT_EDITABLE                = "ARG_FORMAT_EDITABLE";
    /**
     * Stored in videoCanHaveAudio. When false, the has-audio checkbox is disabled and its row is
     * given no click handler.
     */
    public static final String ARG_VIDEO_Can_HAS_AUDIO            = "ARG_VIDEO_Can_HAS_AUDIO";
    public static final String ARG_VIDEO_CODEC                    = "ARG_VIDEO_CODEC";
    public static final String ARG_VIDEO_QUALITY                  = "ARG_VIDEO_QUALITY";
    public static final String ARG_VIDEO_FRAME_RATE               = "ARG_VIDEO_FRAME_RATE";
    /**
     * The source frame size as text. buildResolutionOptions parses it for orientation and aspect
     * ratio, and submitResult uses its first word when the original size is chosen.
     */
    public static final String ARG_ORIGINAL_VIDEO_FRAME_SIZE      = "ARG_ORIGINAL_VIDEO_FRAME_SIZE";
    public static final String ARG_VIDEO_HAS_AUDIO                = "ARG_VIDEO_HAS_AUDIO";
    /**
     * When true, the has-audio checkbox keeps the state given by ARG_VIDEO_HAS_AUDIO and cannot be
     * toggled.
     */
    public static final String ARG_AUDIO_IN_VIDEO_IS_LOCKED       = "ARG_AUDIO_IN_VIDEO_IS_LOCKED";
    public static final String ARG_AUDIO_FORMAT                   = "ARG_AUDIO_FORMAT";
    /**
     * updateAudioOptions reads this extra through a string literal that has the same value as this
     * constant.
     */
    public static final String ARG_BITRATE_MODE                   = "ARG_BITRATE_MODE";

    private Spinner videoFormatSpinner;
    private TextView videoFormatLabel;
    private Spinner videoCodecSpinner;
    private Spinner videoSizeSpinner;
    private EditText frameRateInput;
    private Spinner rotationSpinner;
    private Spinner videoQualitySpinner;
    private Spinner audioFormatSpinner;
    private TextView codecLabel;
    private Spinner audioBitrateSpinner;
    private Spinner bitDepthSpinner;
    private Spinner sampleRateSpinner;
    private Spinner audioChannelsSpinner;
    private RadioGroup bitrateModeGroup;
    private RadioButton cbrRadio;
    private RadioButton vbrRadio;
    private CheckBox hasAudioCheckBox;
    /**
     * Container of all audio controls. The has-audio checkbox listener shows or hides it.
     */
    private LinearLayout audioSection;
    private LinearLayout bitrateLayout;
    private LinearLayout bitDepthLayout;
    /**
     * Holds the video controls and is hidden entirely for audio-only items.
     */
    private NestedScrollView scrollView;

    /**
     * Defaults to true so the checkbox stays usable when the extra is absent.
     */
    private boolean videoCanHaveAudio = true;
    private boolean formatEditable = true;
    /**
     * Read from the "ARG_MEDIA_TYPE" extra. It stays 0 when there are no extras, and 0 takes the
     * audio-only path everywhere.
     */
    private int mediaType;

    /**
     * Writes the media type into the given bundle, creating one if null, so a caller's bundle is
     * modified in place. A null host throws IllegalArgumentException instead of launching.
     */
    static void launchForResult(Activity host, int mediaType, Bundle args, int requestCode) {
        if (host != null) {
            if (args == null) {
                args = new Bundle();
            }
            args.putInt("ARG_MEDIA_TYPE", mediaType);
            Intent intent = new Intent(host, AVUpdateConfigActivity.class);
            intent.putExtras(args);
            host.startActivityForResult(intent, requestCode);
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Rebuilds everything that depends on the chosen container. It sets the label text, used when
     * the container is read-only, then fills the codec, size and audio-codec spinners in that
     * order. Sizes and audio codecs depend on the selected codec, so they must follow the codec
     * selection.
     */
    private void updateCodecOptions() {
        String selectedFormat = (String) videoFormatSpinner.getSelectedItem();
        videoFormatLabel.setText(selectedFormat);
        List<String> videoCodecs = EncoderParams.VideoCodecTables.getVideoCodecs(selectedFormat);
        if (videoCodecs == null) {
            videoCodecs = new ArrayList<>();
        }
        // pickVideoCodec must return non-null here because its result is lowercased. If the
        // lowercased, trimmed name is not in the container's list, indexOf gives -1 and the first
        // codec is selected.
        String preferredCodec = EncoderParams.pickVideoCodec(selectedFormat, getIntent().getStringExtra(ARG_VIDEO_CODEC)).toLowerCase().trim();
        int selectedCodec = videoCodecs.indexOf(preferredCodec);
        if (selectedCodec < 0) {
            selectedCodec = 0;
        }
        videoCodecSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, videoCodecs));
        videoCodecSpinner.setSelection(selectedCodec);
        // This must come after setSelection on the codec spinner, because buildResolutionOptions
        // reads the selected codec itself.
        List<String> resolutions = buildResolutionOptions((String) videoCodecSpinner.getSelectedItem());
        if (resolutions == null) {
            resolutions = new ArrayList<>();
        }
        videoSizeSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, resolutions));
        videoSizeSpinner.setSelection(0);
        List<String> audioCodecs = EncoderParams.VideoCodecTables.getCompatibleAudioCodecs(selectedFormat, (String) videoCodecSpinner.getSelectedItem());
        if (audioCodecs == null) {
            audioCodecs = new ArrayList<>();
        }
        audioFormatSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, audioCodecs));
        audioFormatSpinner.setSelection(0);
    }

    /**
     * Runs when the video codec changes. It refills sizes and rotation choices, then repopulates
     * audio formats, because audio compatibility depends on the codec.
     */
    private void updateSizeAndRotation() {
        String codec = (String) videoCodecSpinner.getSelectedItem();
        List<String> sizeChoices = buildResolutionOptions(codec);
        if (sizeChoices == null) {
            sizeChoices = new ArrayList<>();
        }
        videoSizeSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, sizeChoices));
        videoSizeSpinner.setSelection(0);
        // For h.263 only 0° (listed first, as "no rotation") and 180° are offered, and there is no
        // "unchanged" entry, so submitResult always sends a number of degrees for that codec.
        // Other codecs offer unchanged, 0, 90, 180 and 270.
        List<String> rotationChoices = !"h.263".equalsIgnoreCase(codec)
                ? new ArrayList<>(Arrays.asList(getString(ToolbarStringIds.unchanged), EncoderParams.formatResource(this, 0) + " (" + getString(ToolbarStringIds.noRotation) + ")", EncoderParams.formatResource(this, 90), EncoderParams.formatResource(this, 180), EncoderParams.formatResource(this, 270)))
                : new ArrayList<>(Arrays.asList(EncoderParams.formatResource(this, 0) + " (" + getString(ToolbarStringIds.noRotation) + ")", EncoderParams.formatResource(this, 180)));
        rotationSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, rotationChoices));
        rotationSpinner.setSelection(0);
        populateAudioFormats();
    }

    /**
     * Adjusts the audio controls to the selected audio format. Formats with bit depths show the
     * bit-depth spinner in place of bitrate controls. Other formats show the bitrate layout and
     * choose CBR or VBR. In both cases the sample-rate and channel lists are rebuilt.
     */
    private void updateAudioOptions() {
        String selectedFormat = (String) audioFormatSpinner.getSelectedItem();
        codecLabel.setText(selectedFormat);
        if (EncoderParams.AudioCodecTables.hasBitDepths(selectedFormat)) {
            bitrateLayout.setVisibility(View.GONE);
            bitDepthLayout.setVisibility(View.VISIBLE);
            List<String> bitDepths = EncoderParams.AudioCodecTables.getBitDepths(selectedFormat);
            if (bitDepths == null) {
                bitDepths = new ArrayList<>();
            }
            // The "unchanged" entry is placed at index 0 and selected, and submitResult turns it
            // into "N/A".
            bitDepths.add(0, getString(ToolbarStringIds.unchanged));
            bitDepthSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, bitDepths));
            bitDepthSpinner.setSelection(0);
        } else {
            bitrateLayout.setVisibility(View.VISIBLE);
            bitDepthLayout.setVisibility(View.GONE);
            List<String> bitrateModes = EncoderParams.AudioCodecTables.getBitrateModes(selectedFormat);
            String requestedMode = getIntent().getStringExtra("ARG_BITRATE_MODE");
            int modeId = cbrRadio.getId();
            // VBR is chosen only when three things hold: the extra is non-empty, its trimmed
            // lowercase form is one of the format's modes, and it equals "vbr" ignoring case. For
            // example, "VBR " passes the first two tests but fails the untrimmed equalsIgnoreCase,
            // so it stays CBR.
            if (!TextUtils.isEmpty(requestedMode) && bitrateModes.contains(requestedMode.toLowerCase().trim()) && "vbr".equalsIgnoreCase(requestedMode)) {
                modeId = vbrRadio.getId();
            }
            // The VBR button is hidden for formats whose mode list lacks "vbr", leaving CBR as the
            // only choice shown.
            if (bitrateModes != null && bitrateModes.contains("vbr")) {
                vbrRadio.setVisibility(View.VISIBLE);
            } else {
                vbrRadio.setVisibility(View.GONE);
            }
            // check() fires the group listener, which rebuilds the bitrate list. When the wanted
            // button is already checked, the list is rebuilt directly so it still matches the
            // newly selected format.
            if (modeId == bitrateModeGroup.getCheckedRadioButtonId()) {
                updateBitrateOptions();
            } else {
                bitrateModeGroup.check(modeId);
            }
        }
        List<String> sampleRates = EncoderParams.AudioCodecTables.getSampleRates(selectedFormat);
        if (sampleRates == null) {
            sampleRates = new ArrayList<>();
        }
        // The same "unchanged" convention as the bit-depth list applies: index 0 means keep the
        // source value.
        sampleRates.add(0, getString(ToolbarStringIds.unchanged));
        sampleRateSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, sampleRates));
        sampleRateSpinner.setSelection(0);
        List<String> channels = EncoderParams.AudioCodecTables.getChannels(selectedFormat);
        if (channels == null) {
            channels = new ArrayList<>();
        }
        // The listed channel names matter to submitResult, which maps only "mono" and "stereo" to
        // counts.
        channels.add(0, getString(ToolbarStringIds.unchanged));
        audioChannelsSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, channels));
        audioChannelsSpinner.setSelection(0);
    }

    /**
     * Fills the audio-format spinner and then updates the controls that depend on it directly.
     * Audio-only items get every supported codec, while video gets only the codecs compatible with
     * the selected container and video codec.
     */
    private void populateAudioFormats() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        String preferredFormat = args.getString(ARG_AUDIO_FORMAT);
        List<String> audioFormats = EncoderParams.AudioCodecTables.getSupportedCodecs();
        if (mediaType == 1) {
            audioFormats = EncoderParams.VideoCodecTables.getCompatibleAudioCodecs((String) videoFormatSpinner.getSelectedItem(), (String) videoCodecSpinner.getSelectedItem());
        }
        int position = 0;
        // The preferred format from the extras is matched lowercased and trimmed. When it is
        // absent or not listed, position stays 0.
        if (!TextUtils.isEmpty(preferredFormat) && audioFormats.indexOf(preferredFormat.toLowerCase().trim()) != -1) {
            position = audioFormats.indexOf(preferredFormat.toLowerCase().trim());
        }
        audioFormatSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, audioFormats == null ? new ArrayList<>() : audioFormats));
        audioFormatSpinner.setSelection(position);
        updateAudioOptions();
    }

    /**
     * Fills the bitrate spinner for the checked mode. CBR lists bitrates under the bitrate title.
     * Any other checked button lists qualities under the quality title. With no button checked
     * (-1), nothing changes.
     */
    private void updateBitrateOptions() {
        int checkedId = bitrateModeGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            return;
        }
        String selectedFormat = (String) audioFormatSpinner.getSelectedItem();
        List<String> options;
        if (checkedId == ToolbarResIds.cbr) {
            options = EncoderParams.AudioCodecTables.getBitrates(selectedFormat);
            ((TextView) findViewById(ToolbarResIds.audioBitrateLabel)).setText(getString(ToolbarStringIds.bitrateTitle));
        } else {
            options = EncoderParams.AudioCodecTables.getQualities(selectedFormat);
            ((TextView) findViewById(ToolbarResIds.audioBitrateLabel)).setText(getString(ToolbarStringIds.qualityTitle));
        }
        if (options == null) {
            options = new ArrayList<>();
        }
        ((TextView) findViewById(ToolbarResIds.audioBitrateHint)).setText(checkedId != ToolbarResIds.cbr && options.size() >= 2 ? getString(ToolbarStringIds.qualityRange, options.get(0), options.get(options.size() - 1)) : null);
        audioBitrateSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, options));
        // The adapter wraps this same list, so the entry inserted here becomes item 0, which
        // setSelection(0) then picks.
        options.add(0, getString(ToolbarStringIds.unchanged));
        audioBitrateSpinner.setSelection(0);
    }

    /**
     * Builds the size list for a codec. It starts from the codec's standard sizes for the
     * original's orientation, with "unchanged" first. When the original size parses and is not
     * 16:9, each standard size is followed by a variant scaled to the original's aspect ratio, and
     * the original size is offered second.
     */
    private List<String> buildResolutionOptions(String codec) {
        String canonicalCodec = EncoderParams.VideoCodecTables.normalizeVideoCodec((codec == null ? "" : codec));
        EncoderParams.VideoCodecTables.Orientation orientation = EncoderParams.parseOrientation(getIntent().getStringExtra(ARG_ORIGINAL_VIDEO_FRAME_SIZE));
        List<String> options = new ArrayList<>(EncoderParams.VideoCodecTables.getResolutions(canonicalCodec, orientation));
        // h.263 gets only its standard sizes plus "unchanged", with no original-size or scaled
        // entries.
        if ("h.263".equalsIgnoreCase(canonicalCodec)) {
            options.add(0, getString(ToolbarStringIds.unchanged));
            return options;
        }
        String originalResolution = getIntent().getStringExtra(ARG_ORIGINAL_VIDEO_FRAME_SIZE);
        if (TextUtils.isEmpty(originalResolution)) {
            options.add(0, getString(ToolbarStringIds.unchanged));
            return options;
        }
        if (EncoderParams.parseResolution(originalResolution) == null) {
            options.add(0, getString(ToolbarStringIds.unchanged));
            return options;
        }
        // This is the original size as adjusted by pickVideoSize for the selected codec. It
        // becomes the "original size" entry and the source of the aspect ratio.
        Point resolved = EncoderParams.parseResolution(EncoderParams.pickVideoSize(originalResolution, (String) videoCodecSpinner.getSelectedItem()));
        if (resolved == null) {
            options.add(0, getString(ToolbarStringIds.unchanged));
            return options;
        }
        // The ratio is always the long side over the short side, so it is at least 1 for either
        // orientation. For example, 1080x1440 gives 1440/1080 ≈ 1.333.
        double aspectRatio = ((double) Math.max(resolved.x, resolved.y)) / ((double) Math.min(resolved.x, resolved.y));
        String roundedRatio = String.format(Locale.US, "%.2f", aspectRatio);
        // The ratios are compared as two-decimal strings, and 16/9 formats as "1.78". An original
        // of 1920x1080 matches, so only "unchanged" and the original size are added in front of
        // the standard sizes.
        if (String.format(Locale.US, "%.2f", 16.0d / 9.0d).equals(roundedRatio)) {
            options.add(0, getString(ToolbarStringIds.unchanged));
            options.add(1, String.format(Locale.US, getString(ToolbarStringIds.originalSizeFormat), resolved.x, resolved.y));
            return options;
        }
        List<String> scaledChoices = new ArrayList<>();
        for (String currentOption : options) {
            String codecSize = EncoderParams.pickVideoSize(currentOption, (String) videoCodecSpinner.getSelectedItem());
            Point currentSize = EncoderParams.parseResolution(codecSize);
            if (currentSize == null) {
                // Keeps the pairs below in step: this option gets no scaled variant.
                scaledChoices.add(null);
                continue;
            }
            int width;
            int height;
            // Portrait sizes keep their width and stretch the height; landscape sizes keep their
            // height and stretch the width. For example, with ratio 1.333, a landscape 1280x720
            // keeps 720 and gets width (int)(720 × 1.333…) = 960, giving "960x720".
            if (EncoderParams.parseOrientation(codecSize) == EncoderParams.VideoCodecTables.Orientation.PORTRAIT) {
                width = currentSize.x;
                height = (int) (((double) width) * aspectRatio);
            } else {
                height = currentSize.y;
                width = (int) (((double) height) * aspectRatio);
            }
            // h.264 sizes are forced even by rounding odd values down. For example, width 853
            // becomes 852.
            if ("h.264".equalsIgnoreCase(canonicalCodec)) {
                if (width % 2 != 0) {
                    width = (width / 2) * 2;
                }
                if (height % 2 != 0) {
                    height = (height / 2) * 2;
                }
            }
            scaledChoices.add(String.format(Locale.US, "%dx%d", width, height));
        }
        List<String> combined = new ArrayList<>();
        // This loop pairs scaledChoices.get(i) with options.get(i); an option skipped above has
        // null there and is listed alone.
        for (int i = 0; i < options.size(); i++) {
            combined.add(options.get(i));
            if (scaledChoices.get(i) != null) {
                combined.add(scaledChoices.get(i));
            }
        }
        // The final order is unchanged, original size, then each standard size followed by its
        // scaled variant when one exists.
        combined.add(0, getString(ToolbarStringIds.unchanged));
        combined.add(1, String.format(Locale.US, getString(ToolbarStringIds.originalSizeFormat), resolved.x, resolved.y));
        return combined;
    }

    /**
     * Finds the video controls, attaches their listeners and shows the editable spinners while
     * hiding the text views that would show the same values.
     */
    private void bindVideoViews() {
        scrollView = findViewById(ToolbarResIds.videoSection);
        videoFormatSpinner = findViewById(ToolbarResIds.videoFormat);
        videoFormatLabel = findViewById(ToolbarResIds.videoFormatLabel);
        videoCodecSpinner = findViewById(ToolbarResIds.videoCodec);
        videoSizeSpinner = findViewById(ToolbarResIds.videoSize);
        frameRateInput = findViewById(ToolbarResIds.frameRate);
        rotationSpinner = findViewById(ToolbarResIds.rotation);
        videoQualitySpinner = findViewById(ToolbarResIds.videoQuality);

        // Checks the frame rate as it is typed. Empty text is left alone so the field can be
        // cleared. Text that does not parse, or lies outside 1 to 30, such as "45" or "0.5", is
        // replaced with EncoderParams.maxFps. submitResult repeats the range check.
        frameRateInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // intentional no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                try {
                    float fps = Float.parseFloat(text);
                    if (fps < 1.0f || fps > 30.0f) {
                        frameRateInput.setText(EncoderParams.maxFps);
                    }
                } catch (final NumberFormatException e) {
                    frameRateInput.setText(EncoderParams.maxFps);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // intentional no-op
            }
        });
        // A change of container rebuilds codecs, sizes and audio codecs.
        videoFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCodecOptions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // intentionally left blank
            }
        });
        videoSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshScale();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // intentionally left blank
            }
        });
        // A change of codec rebuilds sizes, rotations and audio formats.
        videoCodecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSizeAndRotation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // intentionally left blank
            }
        });
        // The container spinner is hidden, in favour of the label set in updateCodecOptions, only
        // for a video whose format is not editable.
        if (mediaType != 1 || formatEditable) {
            videoFormatSpinner.setVisibility(View.VISIBLE);
            videoFormatLabel.setVisibility(View.GONE);
        } else {
            videoFormatSpinner.setVisibility(View.GONE);
            videoFormatLabel.setVisibility(View.VISIBLE);
        }
        videoCodecSpinner.setVisibility(View.VISIBLE);
        videoSizeSpinner.setVisibility(View.VISIBLE);
        findViewById(ToolbarResIds.frameRateRow).setVisibility(View.VISIBLE);
        findViewById(ToolbarResIds.videoQualityRow).setVisibility(View.VISIBLE);
        rotationSpinner.setVisibility(View.VISIBLE);
        findViewById(ToolbarResIds.videoCodecText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.videoSizeText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.frameRateText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.videoQualityText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.rotationText).setVisibility(View.GONE);
    }

    /**
     * Finds the audio controls and wires the has-audio checkbox, the bitrate-mode group and the
     * audio-format spinner. The checkbox itself is not clickable, so it can only be toggled
     * through its row, and only for a video that may carry audio and is not locked.
     */
    private void bindAudioViews() {
        audioSection = findViewById(ToolbarResIds.audioSection);
        hasAudioCheckBox = findViewById(ToolbarResIds.hasAudio);
        codecLabel = findViewById(ToolbarResIds.audioFormatLabel);
        audioFormatSpinner = findViewById(ToolbarResIds.audioFormat);
        bitrateLayout = findViewById(ToolbarResIds.bitrateLayout);
        bitrateModeGroup = findViewById(ToolbarResIds.bitrateMode);
        cbrRadio = findViewById(ToolbarResIds.cbr);
        vbrRadio = findViewById(ToolbarResIds.vbr);
        audioBitrateSpinner = findViewById(ToolbarResIds.audioBitrate);
        bitDepthLayout = findViewById(ToolbarResIds.bitDepthLayout);
        bitDepthSpinner = findViewById(ToolbarResIds.bitDepth);
        sampleRateSpinner = findViewById(ToolbarResIds.sampleRate);
        audioChannelsSpinner = findViewById(ToolbarResIds.channels);
        hasAudioCheckBox.setClickable(false);
        hasAudioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener alone keeps the audio section's visibility in step with the
                // checkbox after setup.
                audioSection.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        if (mediaType == 1) {
            hasAudioCheckBox.setChecked(getIntent().getBooleanExtra(ARG_VIDEO_HAS_AUDIO, true));
            boolean audioLocked = getIntent().getBooleanExtra(ARG_AUDIO_IN_VIDEO_IS_LOCKED, false);
            if (videoCanHaveAudio && !audioLocked) {
                findViewById(ToolbarResIds.hasAudioRow).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hasAudioCheckBox.setChecked(!hasAudioCheckBox.isChecked());
                    }
                });
            }
            hasAudioCheckBox.setEnabled(videoCanHaveAudio && !audioLocked);
        } else {
            // Audio-only items always have audio, so the box is checked and disabled. This also
            // makes submitResult always write audio_info for them.
            hasAudioCheckBox.setChecked(true);
            hasAudioCheckBox.setEnabled(false);
        }
        bitrateModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateBitrateOptions();
            }
        });
        audioFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateAudioOptions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // intentionally left blank
            }
        });
        // The audio-format spinner gives way to the label only for media type 2 with a
        // non-editable format.
        if (mediaType != 2 || formatEditable) {
            audioFormatSpinner.setVisibility(View.VISIBLE);
            codecLabel.setVisibility(View.GONE);
        } else {
            audioFormatSpinner.setVisibility(View.GONE);
            codecLabel.setVisibility(View.VISIBLE);
        }
        bitrateModeGroup.setVisibility(View.VISIBLE);
        findViewById(ToolbarResIds.audioBitrateRow).setVisibility(View.VISIBLE);
        bitDepthSpinner.setVisibility(View.VISIBLE);
        sampleRateSpinner.setVisibility(View.VISIBLE);
        audioChannelsSpinner.setVisibility(View.VISIBLE);
        findViewById(ToolbarResIds.bitrateModeText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.audioBitrateText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.bitDepthText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.sampleRateText).setVisibility(View.GONE);
        findViewById(ToolbarResIds.channelsText).setVisibility(View.GONE);
    }

    /**
     * Seeds the video controls from the extras, then cascades through the codec, size and rotation
     * lists.
     */
    private void loadVideoSettings() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        String qualityName = args.getString(ARG_VIDEO_QUALITY);
        if (qualityName == null) {
            qualityName = "";
        }
        try {
            // The quality extra is uppercased and trimmed to an EncoderParams.Quality name. A
            // missing value becomes "", which valueOf rejects just like an unknown name, and both
            // fall back to HIGH.
            qualityName = EncoderParams.Quality.valueOf(qualityName.toUpperCase().trim()).toString();
        } catch (IllegalArgumentException e) {
            qualityName = EncoderParams.Quality.HIGH.toString();
        }
        String preferredContainer = args.getString(ARG_VIDEO_FORMAT);
        List<String> containers = EncoderParams.VideoCodecTables.getContainers();
        // Unlike codecs and audio formats, the container is matched exactly, with no lowercasing.
        // A mismatch selects the first container.
        int selectedContainer = TextUtils.isEmpty(preferredContainer) || containers.indexOf(preferredContainer) == -1 ? 0 : containers.indexOf(preferredContainer);
        videoFormatSpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1, containers));
        videoFormatSpinner.setSelection(selectedContainer);
        videoQualitySpinner.setAdapter(new ArrayAdapter<>(this, ToolbarLayoutIds.spinnerItem, android.R.id.text1,
                this.getResources().getStringArray(ThemeResIds.videoQualities)));
        // The spinner position is the enum ordinal, so the videoQualities string array must list
        // labels in the same order as Quality. submitResult relies on the same mapping in reverse.
        videoQualitySpinner.setSelection(EncoderParams.Quality.valueOf(qualityName).ordinal());
        // Only the first space-separated word of the formatted rate is kept, dropping any trailing
        // unit text.
        String frameRate = EncoderParams.formatFrameRate(getIntent().getStringExtra(ARG_VIDEO_FRAME_RATE)).split(" ")[0];
        frameRateInput.setText(frameRate);
        frameRateInput.clearFocus();
        updateCodecOptions();
        updateSizeAndRotation();
        refreshScale();
    }

    /**
     * Builds the result JSON. It always holds "is_video". "video_info" is added for type 1, and
     * "audio_info" is added when audio applies. Options left at "unchanged" are sent as "N/A". An
     * out-of-range or non-numeric frame rate shows a toast and returns without finishing, so the
     * user can correct it.
     */
    private void submitResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("is_video", mediaType == 1);
            if (mediaType == 1) {
                String videoFormat = (String) videoFormatSpinner.getSelectedItem();
                String videoCodec = EncoderParams.VideoCodecTables.toEncoderName((String) videoCodecSpinner.getSelectedItem());
                boolean hasAudio = hasAudioCheckBox.isChecked();
                String scale;
                String frameRate;
                String rotation;
                String videoQuality;

                String videoFrameSizeOption = (String) videoSizeSpinner.getSelectedItem();
                // Size options are sent as their first word, for example "960x720". The
                // original-size choice sends the lowercased first word of the
                // ARG_ORIGINAL_VIDEO_FRAME_SIZE extra instead.
                if (getString(ToolbarStringIds.unchanged).equalsIgnoreCase(videoFrameSizeOption)) {
                    scale = "N/A";
                } else {
                    scale = (getString(ToolbarStringIds.originalSize).equalsIgnoreCase(videoFrameSizeOption)
                            ? getIntent().getStringExtra(ARG_ORIGINAL_VIDEO_FRAME_SIZE).toLowerCase().split(" ")[0]
                            : videoFrameSizeOption.split(" ")[0]).trim();
                }
                // This maps the spinner position back to the enum by ordinal, the inverse of
                // loadVideoSettings.
                videoQuality = EncoderParams.Quality.values()[videoQualitySpinner.getSelectedItemPosition()].toString();
                frameRate = frameRateInput.getText().toString().trim();
                try {
                    Float frameRateFloat = Float.parseFloat(frameRate);
                    if (frameRateFloat < 1.0f || frameRateFloat > 30.0f) {
                        showToast(getString(ToolbarStringIds.frameRateRange, EncoderParams.minFps, EncoderParams.maxFps));
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast(getString(ToolbarStringIds.frameRateRange, EncoderParams.minFps, EncoderParams.maxFps));
                    return;
                }
                String videoRotationStr = (String) rotationSpinner.getSelectedItem();
                if (getString(ToolbarStringIds.unchanged).equals(videoRotationStr)) {
                    rotation = "N/A";
                } else {
                    // Rotation labels are reduced to the bare number of degrees. For example,
                    // "90°" becomes "90", and "0° (no rotation)" becomes "0" after splitting off
                    // the suffix.
                    rotation = videoRotationStr.split(" ")[0].replace("°", "").trim();
                }

                JSONObject videoInfo = new JSONObject();
                videoInfo.put("format", videoFormat);
                videoInfo.put("codec", videoCodec);
                videoInfo.put("has_audio", hasAudio);
                videoInfo.put("quality", videoQuality);
                videoInfo.put("frame_rate", frameRate);
                videoInfo.put("rotation", rotation);
                videoInfo.put("scale", scale);
                result.put("video_info", videoInfo);
            }
            // The audio block is written for audio-only items (any type but 1), or for video when
            // the has-audio box is checked.
            if (mediaType != 1 || hasAudioCheckBox.isChecked()) {
                String audioCodec;
                String sampleRate;
                int channelCount;
                String bitDepth;
                String audioQuality;
                String bitrateValue;

                String audioFormat = (String) audioFormatSpinner.getSelectedItem();
                boolean bitDepthCodec = EncoderParams.AudioCodecTables.hasBitDepths(audioFormat);
                audioCodec = EncoderParams.AudioCodecTables.getEncoder(audioFormat);
                String audioSampleRateOption = (String) sampleRateSpinner.getSelectedItem();
                if (getString(ToolbarStringIds.unchanged).equals(audioSampleRateOption)) {
                    sampleRate = "N/A";
                } else {
                    sampleRate = audioSampleRateOption.split(" ")[0].trim();
                }
                String audioChannelOption = (String) audioChannelsSpinner.getSelectedItem();
                // Only "mono" and "stereo" map to 1 and 2. Any other entry, including "unchanged",
                // is sent as -1.
                if ("mono".equals(audioChannelOption)) {
                    channelCount = 1;
                } else if ("stereo".equals(audioChannelOption)) {
                    channelCount = 2;
                } else {
                    channelCount = -1;
                }

                JSONObject audioInfo = new JSONObject();
                audioInfo.put("is_lossless", bitDepthCodec);
                audioInfo.put("codec", audioCodec);
                audioInfo.put("format", audioFormat);
                // The three branches are exclusive. Bit-depth formats send bit_depth and
                // is_lossless true. A checked VBR button sends mode "VBR" with a quality. Anything
                // else sends mode "CBR" with a bitrate.
                if (bitDepthCodec) {
                    String audioBitDepthOption = bitDepthSpinner.getSelectedItem().toString().trim();
                    if (getString(ToolbarStringIds.unchanged).equalsIgnoreCase(audioBitDepthOption)) {
                        bitDepth = "N/A";
                    } else {
                        bitDepth = audioBitDepthOption.split(" ")[0].trim();
                    }
                    audioInfo.put("bit_depth", bitDepth);
                } else if (bitrateModeGroup.getCheckedRadioButtonId() == ToolbarResIds.vbr) {
                    String audioQualityOption = (String) audioBitrateSpinner.getSelectedItem();
                    if (getString(ToolbarStringIds.unchanged).equals(audioQualityOption)) {
                        audioQuality = "N/A";
                    } else {
                        audioQuality = audioQualityOption.split(" ")[0];
                    }
                    audioInfo.put("bitrate_mode", "vbr".toUpperCase());
                    audioInfo.put("quality", audioQuality);
                } else {
                    String audioBitrateOption = (String) audioBitrateSpinner.getSelectedItem();
                    if (getString(ToolbarStringIds.unchanged).equals(audioBitrateOption)) {
                        bitrateValue = "N/A";
                    } else {
                        // Bitrate labels are compacted by removing spaces and shortening the unit.
                        // For example, "128 kbps" becomes "128k".
                        bitrateValue = audioBitrateOption.replace(" ", "").replace("kbps", "k");
                    }
                    audioInfo.put("bitrate_mode", "cbr".toUpperCase());
                    audioInfo.put("bitrate", bitrateValue);
                }
                audioInfo.put("sample_rate", sampleRate);
                audioInfo.put("channels", channelCount);
                result.put("audio_info", audioInfo);
            }
        } catch (JSONException e) {
            // If the JSON cannot be built, the screen closes as cancelled instead of returning
            // partial data.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent();
        // The JSON text is carried as the result intent's data URI, so the caller reads it back
        // from getData().
        intent.setData(Uri.parse(result.toString()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Empty or null messages are ignored. The toast uses the application context and is centered
     * on screen.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void refreshScale() {
    }

    /**
     * The result is set to cancelled before anything else, so leaving by back, home or cancel
     * reports no change. Views must be bound before they are filled, because the loaders read the
     * fields set by bindVideoViews and bindAudioViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ToolbarLayoutIds.activityUpdateConfig);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setResult(Activity.RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras keep the field defaults: format editable, audio allowed, and media
            // type 0, which is treated as audio only.
            formatEditable = extras.getBoolean(ARG_FORMAT_EDITABLE, true);
            mediaType = extras.getInt("ARG_MEDIA_TYPE");
            videoCanHaveAudio = extras.getBoolean(ARG_VIDEO_Can_HAS_AUDIO, true);
        }
        findViewById(ToolbarResIds.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitResult();
            }
        });
        findViewById(ToolbarResIds.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        bindVideoViews();
        bindAudioViews();
        findViewById(ToolbarResIds.optionalHeader).setVisibility(View.GONE);
        findViewById(ToolbarResIds.optionalFooter).setVisibility(View.GONE);
        if (mediaType == 1) {
            setToolbarTitle(getString(ToolbarStringIds.videoSettingsTitle));
            // The audio section's first visibility comes from the extra. After that the checkbox
            // listener controls it.
            audioSection.setVisibility(getIntent().getBooleanExtra(ARG_VIDEO_HAS_AUDIO, true) ? View.VISIBLE : View.GONE);
            loadVideoSettings();
            populateAudioFormats();
        } else {
            setToolbarTitle(getString(ToolbarStringIds.audioSettingsTitle));
            populateAudioFormats();
            audioSection.setVisibility(View.VISIBLE);
            // Audio-only items hide the whole video section.
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes without saving, returning the cancelled result set in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
