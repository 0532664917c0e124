/*
 * Drives the audio/video settings screen through Robolectric and checks what it hands back. Each
 * test launches the screen for a result from a bare caller activity, changes spinners, text fields
 * and radio buttons, then presses save or cancel and checks the result code and the JSON carried
 * in the result intent's data URI. Media type 1 opens video settings seeded by videoArgs, and type
 * 2 opens audio settings with no arguments. The main looper is idled after each change, so
 * dependent widgets are updated before the next assertion. The last two tests call EncoderParams
 * directly, for channel choice and for the ffmpeg video arguments chosen against a fake device
 * encoder.
 */
package com.galvolix.audiovideoconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.toolbar.ToolbarResIds;
import host.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AVUpdateConfigActivityTest {
    /**
     * Bare activity that launches the screen; its shadow records the intent and request code it
     * started.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // Prepares the test host before any activity is built.
        Host.setUp();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Launches through launchForResult and then builds the screen from the exact intent the
     * caller's shadow recorded, so the extras the launcher writes are the ones under test. The
     * final idle lets work posted during setup finish before the caller inspects widgets.
     */
    private AVUpdateConfigActivity open(int mediaType, Bundle args) {
        AVUpdateConfigActivity.launchForResult(caller, mediaType, args, 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code must pass through unchanged, because the caller matches results by it.
        assertEquals(7, started.requestCode);
        AVUpdateConfigActivity screen = Robolectric.buildActivity(AVUpdateConfigActivity.class, started.intent).setup().get();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the entry by equality with the spinner's items, so item must match an adapter entry
     * exactly: "640x360 (360p)" works, "640x360" does not. An absent option fails the test with
     * AssertionError instead of silently keeping the old selection.
     */
    private static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Idles so the selection listener has acted before the caller checks widgets that
                // depend on it, such as the codec spinner.
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /**
     * The screen returns its settings as a JSON string in the result intent's data URI, not in
     * extras; a non-JSON data string makes the JSONObject constructor throw.
     */
    private static JSONObject savedResult(Activity screen) throws Exception {
        screen.findViewById(ToolbarResIds.save).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(screen.isFinishing());
        return new JSONObject(shadow.getResultIntent().getData().toString());
    }

    /**
     * Starting video settings: mp4, h.264, medium quality, 25 fps, from a 1280x720 source.
     */
    private static Bundle videoArgs() {
        Bundle args = new Bundle();
        args.putString(AVUpdateConfigActivity.ARG_VIDEO_FORMAT, "mp4");
        args.putString(AVUpdateConfigActivity.ARG_VIDEO_CODEC, "h.264");
        args.putString(AVUpdateConfigActivity.ARG_VIDEO_QUALITY, "medium");
        args.putString(AVUpdateConfigActivity.ARG_VIDEO_FRAME_RATE, "25");
        args.putString(AVUpdateConfigActivity.ARG_ORIGINAL_VIDEO_FRAME_SIZE, "1280x720");
        return args;
    }

    @Test
    public void videoSettingsComeBackAsChosen() throws Exception {
        // Trace: switching the format to webm moves the codec spinner to vp8, which is saved as
        // encoder name libvpx, with libvorbis for audio. Quality "medium" comes back as "MEDIUM",
        // "90°" as "90", and the size label "640x360 (360p)" as scale "640x360".
        AVUpdateConfigActivity screen = open(1, videoArgs());
        select(screen, ToolbarResIds.videoFormat, "webm");
        assertEquals("vp8", ((Spinner) screen.findViewById(ToolbarResIds.videoCodec)).getSelectedItem());
        select(screen, ToolbarResIds.videoSize, "640x360 (360p)");
        ((EditText) screen.findViewById(ToolbarResIds.frameRate)).setText("24");
        select(screen, ToolbarResIds.rotation, "90°");

        // 24 lies inside the 1 to 30 range, so the field keeps it and it is saved as typed.
        JSONObject result = savedResult(screen);
        assertTrue(result.getBoolean("is_video"));
        JSONObject video = result.getJSONObject("video_info");
        assertEquals("webm", video.getString("format"));
        assertEquals("libvpx", video.getString("codec"));
        assertEquals("MEDIUM", video.getString("quality"));
        assertEquals("24", video.getString("frame_rate"));
        assertEquals("90", video.getString("rotation"));
        assertEquals("640x360", video.getString("scale"));
        assertTrue(video.getBoolean("has_audio"));
        assertEquals("libvorbis", result.getJSONObject("audio_info").getString("codec"));
    }

    @Test
    public void audioSettingsComeBackAsChosen() throws Exception {
        // Audio screen with no arguments; every value it saves comes from its own defaults and the
        // choices below.
        AVUpdateConfigActivity screen = open(2, null);
        select(screen, ToolbarResIds.audioFormat, "mp3");
        ((RadioGroup) screen.findViewById(ToolbarResIds.bitrateMode)).check(ToolbarResIds.vbr);
        // Idles so the radio group's listener has swapped the bitrate list and hint for VBR before
        // they are read.
        idle();
        // In VBR mode the hint shows a quality range from 0 (under 260 kbps) to 9 (under 85 kbps),
        // and choosing "2 ( < 210 kbps)" is saved below as quality "2".
        assertEquals(screen.getString(app.toolbar.ToolbarStringIds.qualityRange, "0 ( < 260 kbps)", "9 ( < 85 kbps)"),
                ((TextView) screen.findViewById(ToolbarResIds.audioBitrateHint)).getText().toString());
        select(screen, ToolbarResIds.audioBitrate, "2 ( < 210 kbps)");
        select(screen, ToolbarResIds.channels, "mono");

        JSONObject result = savedResult(screen);
        assertFalse(result.getBoolean("is_video"));
        // An audio-only result leaves out the video_info key entirely instead of sending it empty.
        assertFalse(result.has("video_info"));
        JSONObject audio = result.getJSONObject("audio_info");
        assertEquals("libmp3lame", audio.getString("codec"));
        assertEquals("VBR", audio.getString("bitrate_mode"));
        assertEquals("2", audio.getString("quality"));
        assertEquals(1, audio.getInt("channels"));
        // No sample rate was chosen, so the default string "N/A" is saved.
        assertEquals("N/A", audio.getString("sample_rate"));

        // A fresh screen with its default format and bitrate mode: picking "128 kbps" saves mode
        // CBR with bitrate "128k".
        AVUpdateConfigActivity cbr = open(2, null);
        select(cbr, ToolbarResIds.audioBitrate, "128 kbps");
        JSONObject aac = savedResult(cbr).getJSONObject("audio_info");
        assertEquals("CBR", aac.getString("bitrate_mode"));
        assertEquals("128k", aac.getString("bitrate"));
    }

    @Test
    public void cancelReturnsCanceled() {
        AVUpdateConfigActivity screen = open(1, videoArgs());
        screen.findViewById(ToolbarResIds.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void frameRateOutsideOneToThirtyIsReplaced() {
        AVUpdateConfigActivity screen = open(1, videoArgs());
        EditText frameRate = screen.findViewById(ToolbarResIds.frameRate);
        frameRate.setText("45");
        assertEquals("30.0", frameRate.getText().toString());
        frameRate.setText("0.5");
        assertEquals("30.0", frameRate.getText().toString());

        frameRate.setText("");
        screen.findViewById(ToolbarResIds.save).performClick();
        assertEquals(screen.getString(app.toolbar.ToolbarStringIds.frameRateRange, "1.0", "30.0"), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void channelCountsFollowTheCodecsTable() {
        // Asking for 2 channels: aac keeps stereo, while amr falls back to mono.
        assertEquals("stereo", EncoderParams.pickChannels("aac", "2"));
        assertEquals("mono", EncoderParams.pickChannels("amr", "2"));
    }

    @Test
    public void videoArgumentsFollowTheDevicesH264Encoder() {
        // The device's H.264 encoder takes frames up to 1920x1080.
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        // One profile level, High at Level 4, is the only one the fake encoder advertises.
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        // Registers a fake H.264 encoder for the device codec list, taking frames up to 1920x1080
        // in the flexible YUV 4:2:0 colour format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .build())
                .build());
        // 1280x720 fits inside 1920x1080, so the device's H.264 encoder is used; LOW quality maps
        // to -crf 35 and preset superfast.
        Map<String, String> h264 = EncoderParams.buildVideoArgs(caller, "mp4", new Point(1280, 720), "LOW");
        assertEquals("h264", h264.get("-vcodec"));
        assertEquals("35", h264.get("-crf"));
        assertEquals("superfast", h264.get("-preset"));

        // 3840x2160 is larger than the encoder's 1920x1080, so the arguments fall back to mpeg4,
        // and HIGH quality maps to -q:v 4.
        Map<String, String> mpeg4 = EncoderParams.buildVideoArgs(caller, "mp4", new Point(3840, 2160), "HIGH");
        assertEquals("mpeg4", mpeg4.get("-vcodec"));
        assertEquals("4", mpeg4.get("-q:v"));
        // With no frame size there is nothing to check against the encoder, and mpeg4 is chosen as
        // well.
        assertEquals("mpeg4", EncoderParams.buildVideoArgs(caller, "mp4", null, "LOW").get("-vcodec"));
    }
}
