/*
 * Normalizes loosely formatted encoder options (resolution, codec names, sample rate, bit depth,
 * bitrate, bitrate mode, channels, rotation and frame rate) into values drawn from fixed lookup
 * tables, and builds an ordered FFmpeg video argument map. VideoCodecTables and AudioCodecTables
 * hold static tables keyed by lower-cased names, filled once in their initializers. Their list
 * getters lower-case and trim the key and return an empty list for null or unknown keys. The
 * top-level pick methods clean the input, fetch the allowed list from a table, return the matching
 * entry, and otherwise fall back to the entry at the table's default index. The video path runs
 * parseResolution, clampSize and parseOrientation, then getResolutions and getDefaultResolution.
 */
package com.galvolix.audiovideoconfig;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import app.toolbar.ToolbarStringIds;

import encoder.EncoderSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility helpers for encoder parameters and format defaults.
 *
 * This class normalizes user-facing option strings into canonical values used by
 * the encoding pipeline, builds FFmpeg argument maps, and provides domain tables
 * for container/codec compatibility and audio capabilities.
 */
public class EncoderParams {
    /**
     * Canonical output quality presets used when generating video encoder args.
     */
    public enum Quality {
        /**
         * buildVideoArgs upper-cases and trims the quality text and passes it to valueOf, so input
         * must spell one of these constant names; any other text, including an empty string, falls
         * back to HIGH.
         */
        HIGH,
        MEDIUM,
        LOW
    }

    /**
     * Video container and codec tables with resolution defaults and encoder mapping.
     */
    public static final class VideoCodecTables {

        /**
         * Output orientation derived from width/height relation.
         */
        public enum Orientation {
            /**
             * parseOrientation returns PORTRAIT when width is less than height, SQUARE when they
             * are equal, and LANDSCAPE otherwise; getResolutions only swaps axes for PORTRAIT, so
             * SQUARE is laid out like LANDSCAPE there.
             */
            LANDSCAPE,
            PORTRAIT,
            SQUARE
        }

        /** Containers currently exposed to the UI and encoder pipeline. */
        private static List<String> supportedContainers = new ArrayList<>(Arrays.asList("mp4", "webm", "3gp"));

        /** Allowed video codecs grouped by output container. */
        private static Map<String, List<String>> codecsByContainer = new HashMap<String, List<String>>() {
            {
                // Keys are lower-case container names. The first codec in each list is the
                // container default returned by getDefaultVideoCodec, so reordering a list changes
                // that default.
                put("mp4", new ArrayList<String>(Arrays.asList("h.264", "mpeg4")));
                put("webm", new ArrayList<String>(Arrays.asList("vp8")));
                put("3gp", new ArrayList<String>(Arrays.asList("h.263")));
            }
        };

        /** Supported preset heights per codec used to generate resolution labels. */
        private static Map<String, List<String>> resolutionsByCodec = new HashMap<String, List<String>>() {
            {
                // A single list instance backs mpeg4, h.264 and vp8. Each entry is a plain height
                // that getResolutions parses with Integer.parseInt, so every entry must stay a
                // bare integer.
                List<String> defaultHeights = new ArrayList<>(Arrays.asList("1080", "720", "648", "576", "504", "480", "360", "288", "270", "180", "144"));
                put("mpeg4", defaultHeights);
                put("h.264", defaultHeights);
                // h.263 entries are finished labels rather than heights, because getResolutions
                // returns them unchanged instead of computing a 16:9 width.
                put("h.263", new ArrayList<>(Arrays.asList("128x96 (SQCIF)", "176x144 (QCIF)", "352x288 (CIF)", "704x576 (4CIF)", "1408x1152 (16CIF)")));
                put("vp8", defaultHeights);
            }
        };

        /** Compatible audio codecs per video codec to filter invalid combinations. */
        private static Map<String, List<String>> audioCodecsByVideoCodec = new HashMap<String, List<String>>() {
            {
                // mpeg4 and h.264 share this list. getCompatibleAudioCodecs copies it before its
                // 3gp rule removes the last element, so the order aac then mp3 matters.
                List<String> aac_mp3 = new ArrayList<>(Arrays.asList("aac", "mp3"));
                List<String> amr = new ArrayList<>(Collections.singletonList("amr"));
                put("mpeg4", aac_mp3);
                put("h.264", aac_mp3);
                put("h.263", amr);
                put("vp8", new ArrayList<>(Collections.singletonList("ogg")));
            }
        };

        /**
         * Returns supported resolutions for a codec and target orientation.
         */
        static List<String> getResolutions(String videoCodec, Orientation orientation) {
            // A null codec yields an empty list, so callers can iterate the result without a null
            // check.
            if (videoCodec == null) {
                return new ArrayList<>();
            }
            // Aliases such as "h264" or "libvpx" are folded into table keys first, so
            // encoder-style names still find the canonical row.
            videoCodec = normalizeVideoCodec(videoCodec);

            List<String> resolutionHeights = resolutionsByCodec.get(videoCodec.toLowerCase());
            if (resolutionHeights == null || resolutionHeights.isEmpty()) {
                return new ArrayList<>();
            }

            // For h.263 the stored labels are already complete, so no width is computed and
            // orientation is ignored.
            if ("h.263".equalsIgnoreCase(videoCodec)) {
                return resolutionHeights;
            }

            // Width is the height times 16/9, truncated to an int. For example, 720 gives 1280 and
            // 1080 gives 1920, while 480 gives 853.33, which is truncated to 853.
            final float w = 16.f, h = 9.f, ratioDef = w / h;
            List<String> resolutions = new ArrayList<>();
            Point resolution;
            for (String height : resolutionHeights) {
                resolution = new Point();
                int iHeight = Integer.parseInt(height);
                final int width = (int) (ratioDef * iHeight);

                // For PORTRAIT the computed values trade axes, so height 720 produces 720x1280.
                // SQUARE takes the else branch and keeps the landscape layout.
                if (orientation == Orientation.PORTRAIT) {
                    resolution.x = iHeight;
                    resolution.y = width;
                } else {
                    resolution.x = width;
                    resolution.y = iHeight;
                }

                // For example, at height 480 the width 853 becomes 852, so h.264 lists "852x480
                // (480p)" while mpeg4 and vp8 list "853x480 (480p)". For portrait, x takes the
                // evened height and y the evened width.
                if ("h.264".equalsIgnoreCase(videoCodec)) {// round dimensions down to even numbers
                    if (resolution.y % 2 != 0) {
                        resolution.y = (resolution.y / 2) * 2;
                    }

                    if (resolution.x % 2 != 0) {
                        resolution.x = (resolution.x / 2) * 2;
                    }
                }

                // The label keeps the original height text in parentheses. Locale.US keeps the
                // digits ASCII, which pickVideoSize relies on when it substring-matches "WxH"
                // against these labels.
                resolutions.add(String.format(Locale.US, "%dx%d (%sp)", resolution.x, resolution.y, height));
            }
            return resolutions;
        }

        /** Validates whether a container is part of the supported format list. */
        static boolean isSupportedContainer(String container) {
            // Null returns false. Otherwise the name is lower-cased and trimmed first, so " MP4 "
            // counts as supported.
            return container != null && supportedContainers.contains(container.toLowerCase().trim());
        }

        /**
         * Returns audio codecs compatible with the provided video codec/container.
         */
        static List<String> getCompatibleAudioCodecs(String containerRaw, String videoCodecRaw) {
            String videoCodec = videoCodecRaw, container = containerRaw;
            if (videoCodec == null) {
                return new ArrayList<>();
            } else {
                // Normalization maps aliases such as "h264" onto the "h.264" key before the table
                // lookup.
                videoCodec = normalizeVideoCodec(videoCodec);
            }

            if (container == null) {
                // A null container is treated as empty. It then only fails the 3gp test below and
                // never throws on toLowerCase.
                container = "";
            }

            container = container.toLowerCase().trim();

            // An unknown codec, such as "vp9", which normalizes to itself, has no row and yields
            // an empty list.
            List<String> audioCodecs = audioCodecsByVideoCodec.get(videoCodec.toLowerCase());
            if (audioCodecs == null) {
                audioCodecs = new ArrayList<>();
            } else {
                // The table list is copied, because the rows are shared between codecs and the
                // subList below must not alter the stored table.
                audioCodecs = new ArrayList<>(audioCodecs);
            }

            // For example, 3gp with mpeg4 or h.264 yields [aac], mp4 with h.264 yields [aac, mp3],
            // and 3gp with h.263 keeps [amr], because h.263 is not in this test.
            if ("3gp".equalsIgnoreCase(container) && ("mpeg4".equalsIgnoreCase(videoCodec) || "h.264".equalsIgnoreCase(videoCodec))) {
                audioCodecs = audioCodecs.subList(0, audioCodecs.size() - 1);// drop the last entry (mp3)
            }

            return audioCodecs;
        }

        /**
         * Lists allowed video codecs for a container.
         */
        static List<String> getVideoCodecs(String containerRaw) {
            if (containerRaw == null) {
                return new ArrayList<>();
            } else {
                // Only case and whitespace are normalized; the container text must otherwise equal
                // a key exactly, such as "mp4", "webm" or "3gp".
                containerRaw = containerRaw.toLowerCase().trim();
            }

            List<String> codecList = codecsByContainer.get(containerRaw);

            if (codecList == null) {
                codecList = new ArrayList<>();
            } else {
                // The result is a fresh copy, so a caller that adds to or removes from it does not
                // change codecsByContainer.
                codecList = new ArrayList<>(codecList);
            }
            return codecList;
        }

        /**
         * Normalizes codec aliases to canonical names used by pipeline tables.
         */
        static String normalizeVideoCodec(String rawCodec) {
            if (rawCodec == null) {
                return null;
            }
            // Lower-casing and trimming come first, so "H264 " and "h.264" both reach the same
            // case.
            rawCodec = rawCodec.toLowerCase().trim();

            switch (rawCodec) {
                case "h264":
                case "h.264":
                    return "h.264";

                case "h263":
                case "h.263":
                    return "h.263";
                case "mpeg4":
                    return "mpeg4";
                // Both libvpx names fold into the single vp8 key used by the resolution and audio
                // tables.
                case "libvpx":
                case "libvpx-vp9":
                    return "vp8";
                default:
                    // Unrecognized names come back lower-cased and trimmed but otherwise
                    // unchanged. For example, "VP9" becomes "vp9", which has no row in the tables.
                    return rawCodec;
            }
        }

        /** Returns all UI-supported containers as a copy list. */
        static List<String> getContainers() {
            // Callers receive their own list, so edits to it leave supportedContainers unchanged.
            return new ArrayList<>(supportedContainers);
        }

        /**
         * Resolves a fallback resolution label when user input is absent/invalid.
         */
        static String getDefaultResolution(String videoCodec, Orientation orientation) {
            if (videoCodec == null) {
                // Substituting an empty string keeps normalizeVideoCodec from returning null, so
                // the equalsIgnoreCase call below cannot throw.
                videoCodec = "";
            }
            videoCodec = normalizeVideoCodec(videoCodec);

            // h.263 always falls back to its QCIF label, whatever the orientation.
            if (videoCodec.equalsIgnoreCase("h.263")) {
                return "176x144 (QCIF)";
            }

            // Every other codec gets a fixed 480-line default chosen only by orientation; SQUARE
            // yields a bare "480x480" with no height suffix.
            if (orientation == Orientation.SQUARE) {
                return "480x480";
            } else if (orientation == Orientation.PORTRAIT) {
                return "480X854 (480p)";
            } else {
                return "854X480 (480p)";
            }
        }

        /** Returns the first supported codec for a container, if available. */
        static String getDefaultVideoCodec(String container) {
            // isEmpty covers both null and an empty string, so either yields "" without touching
            // the table.
            if (TextUtils.isEmpty(container)) {
                return "";
            }

            List<String> videoCodecs = getVideoCodecs(container.toLowerCase().trim());
            if (videoCodecs.isEmpty()) {
                return "";
            }

            // The first listed codec is the default: mp4 gives "h.264", webm gives "vp8", and 3gp
            // gives "h.263".
            return videoCodecs.get(0);
        }

        /** Maps codec aliases to actual encoder names used by the multimedia backend. */
        static String toEncoderName(String videoCodec) {
            if (videoCodec == null) {
                return null;
            }

            // The input is not run through normalizeVideoCodec, so an alias such as "h264" reaches
            // the default branch and comes back as "h264".
            videoCodec = videoCodec.toLowerCase().trim();

            // Canonical table names map to backend names: "vp8" and "vp9" give "libvpx", "h.264"
            // gives "h264", and "h.263" gives "h263"; "mpeg4" passes through unchanged.
            switch (videoCodec) {
                case "vp9":
                case "vp8":
                    return "libvpx";
                case "h.264":
                    return "h264";
                case "h.263":
                    return "h263";
            }
            return videoCodec;
        }
    }

    /**
     * Audio domain tables with per-codec defaults, constraints, and encoder mapping.
     */
    public static final class AudioCodecTables {
        /** Whitelist of audio codecs accepted by the UI and encoding flow. */
        private static List<String> supportedAudioCodecs = new ArrayList<>(Arrays.asList("aac", "m4a", "mp3", "amr", "3gp", "ogg", "flac", "wav"));
        /** User-facing codec names mapped to backend encoder identifiers. */
        private static HashMap<String, String> audioEncoders = new HashMap<String, String>() {
            {
                // getEncoder returns the mapped value whenever the key is present. Codecs missing
                // from this map, such as "opus", are returned under their own lower-cased name.
                // The "wav" entry maps to an empty string, which is returned as is because it is
                // non-null.
                put("aac", "aac");
                put("m4a", "aac");
                put("mp3", "libmp3lame");
                put("amr", "amr_nb");
                put("3gp", "amr_nb");
                put("ogg", "libvorbis");
                put("flac", "flac");
                put("wav", "");
            }
        };
        /** Allowed sample rates per codec. */
        private static HashMap<String, List<String>> sampleRatesByCodec = new HashMap<String, List<String>>() {
            {
                // Each list is shared by its codec aliases, such as aac and m4a. Every label is an
                // integer followed by " Hz", which pickSampleRate splits off and parses.
                List<String> aacSampleRates = new ArrayList<>(Arrays.asList("8000 Hz", "11025 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz", "48000 Hz", "96000 Hz"));
                List<String> mp3SampleRates = new ArrayList<>(Arrays.asList("8000 Hz", "11025 Hz", "12000 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz", "48000 Hz"));
                List<String> amrSampleRates = new ArrayList<>(Collections.singletonList("8000 Hz"));
                List<String> oggSampleRates = new ArrayList<>(Arrays.asList("8000 Hz", "11025 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz", "48000 Hz"));
                List<String> wavSampleRates = new ArrayList<>(Arrays.asList("8000 Hz", "11025 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz", "48000 Hz", "96000 Hz"));
                List<String> flacSampleRates = new ArrayList<>(Arrays.asList("8000 Hz", "11025 Hz", "12000 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz", "48000 Hz"));

                put("aac", aacSampleRates);
                put("m4a", aacSampleRates);
                put("mp3", mp3SampleRates);
                put("3gp", amrSampleRates);
                put("amr", amrSampleRates);
                put("ogg", oggSampleRates);
                put("wav", wavSampleRates);
                put("flac", flacSampleRates);
            }
        };
        /** Supported bitrate control modes per codec. */
        private static HashMap<String, List<String>> bitrateModesByCodec = new HashMap<String, List<String>>() {
            {
                // Codecs with no row here, namely wav and flac, make pickBitrateMode return the
                // requested mode text unchanged. Only mp3 offers vbr.
                List<String> aacBitrateModes = new ArrayList<>(Collections.singletonList("cbr"));
                List<String> mp3BitrateModes = new ArrayList<>(Arrays.asList("cbr", "vbr"));
                List<String> amrBitrateModes = new ArrayList<>(Collections.singletonList("cbr"));
                List<String> oggBitrateModes = new ArrayList<>(Collections.singletonList("cbr"));

                put("aac", aacBitrateModes);
                put("m4a", aacBitrateModes);
                put("mp3", mp3BitrateModes);
                put("amr", amrBitrateModes);
                put("3gp", amrBitrateModes);
                put("ogg", oggBitrateModes);
            }
        };
        /** Supported channel layouts per codec. */
        private static HashMap<String, List<String>> channelsByCodec = new HashMap<String, List<String>>() {
            {
                // Every listed codec offers mono, while amr and 3gp offer nothing else.
                // defaultChannelIndex prefers stereo where it is present.
                List<String> aacChannels = new ArrayList<>(Arrays.asList("mono", "stereo"));
                List<String> amrChannels = new ArrayList<>(Collections.singletonList("mono"));
                List<String> mp3Channels = new ArrayList<>(Arrays.asList("mono", "stereo"));
                List<String> wavChannels = new ArrayList<>(Arrays.asList("mono", "stereo"));
                List<String> flacChannels = new ArrayList<>(Arrays.asList("mono", "stereo"));
                List<String> oggChannels = new ArrayList<>(Arrays.asList("mono", "stereo"));

                put("aac", aacChannels);
                put("m4a", aacChannels);
                put("mp3", mp3Channels);
                put("3gp", amrChannels);
                put("amr", amrChannels);
                put("wav", wavChannels);
                put("flac", flacChannels);
                put("ogg", oggChannels);
            }
        };
        /** Selectable CBR bitrate options per codec. */
        private static HashMap<String, List<String>> bitratesByCodec = new HashMap<String, List<String>>() {
            {
                // pickBitrate parses the number before " kbps" as a float, so decimal amr rates
                // such as "12.2 kbps" compare exactly against a typed "12.2".
                List<String> aacBitrates = new ArrayList<>(Arrays.asList("24 kbps", "32 kbps", "48 kbps", "56 kbps", "64 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps"));
                List<String> amrBitrates = new ArrayList<>(Arrays.asList("4.75 kbps", "5.15 kbps", "5.9 kbps", "6.7 kbps", "7.4 kbps", "7.95 kbps", "10.2 kbps", "12.2 kbps"));
                List<String> mp3Bitrates = new ArrayList<>(Arrays.asList("16 kbps", "24 kbps", "32 kbps", "40 kbps", "48 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps"));
                List<String> oggBitrates = new ArrayList<>(Arrays.asList("24 kbps", "32 kbps", "48 kbps", "56 kbps", "64 kbps", "96 kbps", "112 kbps", "128 kbps", "144 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "288 kbps", "320 kbps"));

                put("aac", aacBitrates);
                put("m4a", aacBitrates);
                put("mp3", mp3Bitrates);
                put("amr", amrBitrates);
                put("3gp", amrBitrates);
                put("ogg", oggBitrates);
            }
        };
        /** Selectable VBR quality options for codecs that support variable mode. */
        private static HashMap<String, List<String>> qualitiesByCodec = new HashMap<String, List<String>>() {
            {
                // Each label begins with the quality number. pickBitrate parses that first token,
                // so an input of "5" selects "5 ( < 150 kbps)".
                List<String> mp3Qualities = new ArrayList<>(Arrays.asList("0 ( < 260 kbps)", "1 ( < 250 kbps)", "2 ( < 210 kbps)", "3 ( < 195 kbps)", "4 ( < 185 kbps)", "5 ( < 150 kbps)", "6 ( < 130 kbps)", "7 ( < 120 kbps)", "8 ( < 105 kbps)", "9 ( < 85 kbps)"));

                put("mp3", mp3Qualities);
            }
        };
        /** Selectable bit-depth options for codecs that support variable depth. */
        private static HashMap<String, List<String>> bitDepthsByCodec = new HashMap<String, List<String>>() {
            {
                // wav allows 32 Bit and flac stops at 24 Bit; pickBitDepth replaces an unlisted
                // depth with the 24 Bit default.
                List<String> wavBitDepths = new ArrayList<>(Arrays.asList("16 Bit", "24 Bit", "32 Bit"));
                List<String> flacBitDepths = new ArrayList<>(Arrays.asList("16 Bit", "24 Bit"));

                put("wav", wavBitDepths);
                put("flac", flacBitDepths);
            }
        };

        /** Returns available CBR bitrate options for an audio codec. */
        static List<String> getBitrates(String audioCodec) {
            if (audioCodec == null) {
                return new ArrayList<>();
            } else {
                // Aliases are separate keys here, so "m4a" and "aac" each need their own row; only
                // case and whitespace are normalized.
                audioCodec = audioCodec.toLowerCase().trim();
            }

            List<String> bitrateList = bitratesByCodec.get(audioCodec);
            if (bitrateList == null) {
                bitrateList = new ArrayList<>();
            } else {
                // The table list is shared between codec aliases, so a copy is returned to keep
                // callers from editing it.
                bitrateList = new ArrayList<>(bitrateList);
            }
            return bitrateList;
        }

        /** Returns available output sample rates for an audio codec. */
        static List<String> getSampleRates(String audioCodec) {
            if (audioCodec == null) {
                return new ArrayList<>();
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
            }

            List<String> sampleRatesList = sampleRatesByCodec.get(audioCodec);
            if (sampleRatesList == null) {
                sampleRatesList = new ArrayList<>();
            } else {
                // A copy is returned because aac and m4a, and likewise amr and 3gp, share one
                // stored list.
                sampleRatesList = new ArrayList<>(sampleRatesList);
            }
            return sampleRatesList;
        }

        /** Returns preferred default bit-depth index for a codec. */
        static int defaultBitDepthIndex(String audioCodec) {
            if (audioCodec == null) {
                audioCodec = "";
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
            }
            List<String> bitDepths = getBitDepths(audioCodec);
            // The result is 1 for wav and flac, where "24 Bit" is the second entry, and -1 for any
            // codec without bit depths.
            return bitDepths.indexOf("24 Bit");
        }

        /**
         * Returns preferred default bitrate/quality index for the selected mode.
         */
        static int defaultBitrateIndex(String audioCodec, String mode) {
            if (audioCodec == null || mode == null) {
                return -1;
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
                mode = mode.toLowerCase().trim();
            }

            if ("cbr".equalsIgnoreCase(mode)) {
                List<String> bitrateList = getBitrates(audioCodec);
                // The defaults are 12.2 kbps for amr and 3gp, 128 kbps for mp3, and 160 kbps for
                // everything else. For example, aac gets index 7 and ogg gets index 9. A codec
                // with no bitrate list, such as wav, gives -1.
                return "amr".equalsIgnoreCase(audioCodec) || "3gp".equalsIgnoreCase(audioCodec) ? bitrateList.indexOf("12.2 kbps") : bitrateList.indexOf("mp3".equalsIgnoreCase(audioCodec) ? "128 kbps" : "160 kbps");
            } else { // vbr: only mp3 has quality options
                // Every mode other than "cbr" lands here, including an empty one. Only mp3 has
                // qualities, giving index 5; every other codec gives -1.
                List<String> qualitiesRawList = getQualities(audioCodec);
                return qualitiesRawList.indexOf("5 ( < 150 kbps)");
            }
        }

        /** Checks whether a codec exposes bit-depth options in UI. */
        static boolean hasBitDepths(String audioCodec) {
            if (audioCodec == null) {
                audioCodec = "";
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
            }
            // True only for keys present in bitDepthsByCodec, namely wav and flac; null or unknown
            // codecs give false.
            return bitDepthsByCodec.get(audioCodec) != null;
        }

        /** Returns true when the codec is included in {@link #supportedAudioCodecs}. */
        public static boolean isSupportedCodec(String audioCodec) {
            if (audioCodec == null) {
                audioCodec = "";
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
            }

            // An empty or null codec is rejected before the list lookup.
            return !TextUtils.isEmpty(audioCodec) && getSupportedCodecs().contains(audioCodec.toLowerCase().trim());
        }

        /** Returns a copy of globally supported audio codecs. */
        static List<String> getSupportedCodecs() {
            return new ArrayList<>(supportedAudioCodecs);
        }

        /** Returns preferred default sample-rate index for a codec. */
        static int defaultSampleRateIndex(String audioCodec) {
            if (audioCodec == null) {
                audioCodec = "";
            }

            List<String> sampleRatesList = getSampleRates(audioCodec);
            // The comparisons ignore case, and getSampleRates lower-cases the key itself, so
            // mixed-case input still resolves. amr and 3gp map to index 0 (8000 Hz), flac to index
            // 8 (48000 Hz), and aac, mp3 and wav to index 7 (44100 Hz), while ogg's list, which
            // lacks 12000 and 96000, puts 44100 Hz at index 6.
            return sampleRatesList.indexOf("amr".equalsIgnoreCase(audioCodec) || "3gp".equalsIgnoreCase(audioCodec) ? "8000 Hz" : "flac".equalsIgnoreCase(audioCodec) ? "48000 Hz" : "44100 Hz");
        }

        /** Returns VBR quality labels for codecs with variable mode. */
        static List<String> getQualities(String audioCodec) {
            if (audioCodec == null) {
                return new ArrayList<>();
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
            }

            List<String> qualitiesList = qualitiesByCodec.get(audioCodec);
            if (qualitiesList == null) {
                qualitiesList = new ArrayList<>();
            } else {
                // mp3 is the only key, so every other codec yields an empty list. pickBitrate then
                // treats that codec as having no vbr options.
                qualitiesList = new ArrayList<>(qualitiesList);
            }
            return qualitiesList;
        }

        /** Returns backend encoder identifier for a supported audio codec. */
        public static String getEncoder(String codec) {
            if (codec == null) {
                codec = "";
            } else {
                codec = codec.toLowerCase().trim();
            }

            // A mapped value wins, even an empty one. Otherwise the lower-cased, trimmed input is
            // echoed back, so a null codec yields "".
            return audioEncoders.get(codec) != null ? audioEncoders.get(codec) : codec;
        }

        /** Returns channel layout options for an audio codec. */
        static List<String> getChannels(String codec) {
            if (codec == null) {
                return new ArrayList<>();
            } else {
                codec = codec.toLowerCase().trim();
            }

            List<String> channelList = channelsByCodec.get(codec);
            if (channelList == null) {
                channelList = new ArrayList<>();
            } else {
                channelList = new ArrayList<>(channelList);
            }
            return channelList;
        }

        /**
         * Returns preferred default channel index.
         */
        static int defaultChannelIndex(String audioCodec) {
            if (audioCodec == null) {
                audioCodec = "";
            } else {
                audioCodec = audioCodec.toLowerCase().trim();
            }

            List<String> channels = getChannels(audioCodec);
            // Codecs that list stereo return its index (1). amr and 3gp return mono at index 0,
            // and a codec with no table returns -1.
            if (channels.indexOf("stereo") != -1) {
                return channels.indexOf("stereo");
            }
            return channels.indexOf("mono");
        }

        /** Returns supported bitrate modes for a codec. */
        static List<String> getBitrateModes(String codec) {
            if (codec == null) {
                return new ArrayList<>();
            } else {
                codec = codec.toLowerCase().trim();
            }

            List<String> bitrateModeList = bitrateModesByCodec.get(codec);
            if (bitrateModeList == null) {
                bitrateModeList = new ArrayList<>();
            } else {
                bitrateModeList = new ArrayList<>(bitrateModeList);
            }
            return bitrateModeList;
        }

        /** Returns bit-depth options for a codec that supports variable depth. */
        static List<String> getBitDepths(String codec) {
            if (codec == null) {
                return new ArrayList<>();
            } else {
                codec = codec.toLowerCase().trim();
            }

            List<String> bitDepthList = bitDepthsByCodec.get(codec);
            if (bitDepthList == null) {
                bitDepthList = new ArrayList<>();
            } else {
                bitDepthList = new ArrayList<>(bitDepthList);
            }

            return bitDepthList;
        }
    }

    /** Max video fps allowed by UI labels. */
    static final String maxFps = String.format(Locale.US, "%.1f", 30.f);
    /** Minimum video fps allowed by UI labels. */
    static final String minFps = String.format(Locale.US, "%.1f", 1.f);


    /**
     * Infers orientation from explicit width/height string.
     */
    public static VideoCodecTables.Orientation parseOrientation(String resolution) {
        // An unparseable or non-positive resolution counts as LANDSCAPE, so callers always get a
        // non-null orientation.
        Point pointResolution = parseResolution(resolution);
        if (pointResolution == null) {
            return VideoCodecTables.Orientation.LANDSCAPE;
        }
        // For example, "720x1280" gives PORTRAIT, "480x480" gives SQUARE, and "1280x720" gives
        // LANDSCAPE.
        return pointResolution.x < pointResolution.y ? VideoCodecTables.Orientation.PORTRAIT : pointResolution.x == pointResolution.y ? VideoCodecTables.Orientation.SQUARE : VideoCodecTables.Orientation.LANDSCAPE;
    }

    /**
     * Normalizes a user resolution string to a valid encoder-compatible value.
     * Falls back to codec/orientation defaults when parsing or constraints fail.
     */
    public static String pickVideoSize(String requestedSize, String videoCodec) {
        String resolution = requestedSize, codec = videoCodec;
        if (resolution == null) {
            resolution = "";
        }

        if (codec == null) {
            codec = "";
        }

        // The codec is normalized once so the h.263 and h.264 checks and the table lookups below
        // all see canonical names.
        codec = VideoCodecTables.normalizeVideoCodec(codec);

        resolution = resolution.toLowerCase().trim();
        // Only the first space-separated token is kept, so a label such as "1280x720 (720p)" is
        // reduced to "1280x720".
        resolution = resolution.split(" ")[0];

        String resParts = "";
        // The regex extracts the first digits-x-digits run, so surrounding text in the token is
        // dropped. Without a match, resParts stays empty and parses to null.
        Pattern pattern = Pattern.compile("((\\d+)x(\\d+))", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(resolution);
        if (matcher.find()) {
            resParts = matcher.group(0);
        }

        Point pointResolution = parseResolution(resParts);
        if (pointResolution == null) {
            // Unreadable input goes to the codec default; with an empty resParts the orientation
            // is LANDSCAPE, giving "854X480 (480p)" for non-h.263 codecs.
            return VideoCodecTables.getDefaultResolution(codec, parseOrientation(resParts));
        }
        // The longer side is limited to 1920 pixels. For example, "4000x2000" becomes 1920x960
        // before any matching.
        clampSize(pointResolution, 1920);
        String findRes = String.format(Locale.US, "%dx%d", pointResolution.x, pointResolution.y);
        boolean isCodecH263 = "h.263".equalsIgnoreCase(codec);

        // Orientation is taken from the clamped size, so a portrait request is compared against
        // the portrait labels.
        List<String> resolutions = VideoCodecTables.getResolutions(codec, parseOrientation(findRes));
        if (resolutions == null) {
            resolutions = new ArrayList<>();
        }

        for (int i = 0; i < resolutions.size(); i++) {
            String target = resolutions.get(i);
            // A preset label containing the requested "WxH" wins and is returned with its height
            // suffix. For example, "1280x720" with h.264 returns "1280x720 (720p)".
            if (!TextUtils.isEmpty(findRes) && target.toLowerCase().contains(findRes)) {
                return target;
            }
        }

        // A size that is not in the presets is still accepted for every codec except h.263. For
        // example, "4000x2000" with h.264 returns "1920x960".
        if (!TextUtils.isEmpty(findRes) && !isCodecH263) {
            if ("h.264".equalsIgnoreCase(codec)) {// round dimensions down to even numbers
                // For example, a request of "853x479" with h.264 matches no preset and returns
                // "852x478".
                if (pointResolution.x % 2 != 0 || pointResolution.y % 2 != 0) {
                    int width = pointResolution.x;
                    if (width % 2 != 0) {
                        width = (width / 2) * 2;
                    }

                    int height = pointResolution.y;
                    if (height % 2 != 0) {
                        height = (height / 2) * 2;
                    }

                    return String.format(Locale.US, "%dx%d", width, height);
                }
            }
            return findRes;
        } else {
            // An h.263 size that is not one of its fixed labels falls back to "176x144 (QCIF)".
            return VideoCodecTables.getDefaultResolution(codec, parseOrientation(findRes));
        }
    }

    /**
     * Picks a supported bitrate mode for the codec and returns it upper-cased.
     */
    public static String pickBitrateMode(String codec, String bitrateMode) {
        String audioCodec = codec, mode = bitrateMode;
        if (mode == null) {
            mode = "";
        }

        if (audioCodec == null) {
            audioCodec = "";
        }

        // Both values are lower-cased and trimmed, so " VBR " matches the table entry "vbr".
        audioCodec = audioCodec.toLowerCase().trim();
        mode = mode.toLowerCase().trim();

        List<String> bitrateModes = AudioCodecTables.getBitrateModes(audioCodec);
        if (bitrateModes != null && !bitrateModes.isEmpty()) {
            for (String supportedMode : bitrateModes) {
                if (mode.equalsIgnoreCase(supportedMode)) {
                    // The matching mode is upper-cased. For example, mp3 with "vbr" returns "VBR".
                    return supportedMode.toUpperCase();
                }
            }
            // A listed codec given an unsupported mode gets CBR. For example, aac with "vbr"
            // returns "CBR", since cbr appears in every modes list.
            return "cbr".toUpperCase();
        }
        // Codecs without a modes row, such as wav and flac, return the cleaned input, lower-case
        // and possibly empty.
        return mode;
    }

    /**
     * Picks a supported channel layout for the codec; "1" and "2" map to mono and stereo.
     */
    public static String pickChannels(String codec, String channels) {
        String audioCodec = codec, value = channels;
        if (value == null) {
            value = "";
        }

        if (audioCodec == null) {
            audioCodec = "";
        }

        audioCodec = audioCodec.toLowerCase().trim();
        value = value.toLowerCase().trim();

        // The default index is resolved up front and is used only when the input matches neither a
        // listed layout nor a numeric count.
        int defaultIndex = AudioCodecTables.defaultChannelIndex(audioCodec);
        List<String> channelList = AudioCodecTables.getChannels(audioCodec);

        if (channelList != null && !channelList.isEmpty()) {
            for (String channel : channelList) {
                if (value.equalsIgnoreCase(channel)) {
                    // The returned value is the cleaned input, already lower-cased, so "Stereo"
                    // comes back as "stereo".
                    return value;
                }
            }

            // Numeric counts are mapped to a layout the table lists, so "2" yields "stereo" only
            // where stereo is offered; amr, which lists only mono, falls to its mono default.
            if (value.equals("2") && channelList.contains("stereo")) {
                return "stereo";
            }

            // "1" maps to "mono" without a table check, which holds because every listed codec
            // offers mono.
            if (value.equals("1")) {
                return "mono";
            }

            // Other text falls to the codec default, so "surround" gives "stereo" for aac and
            // "mono" for amr.
            if (defaultIndex >= 0) {
                return channelList.get(defaultIndex);
            }
        }
        // Codecs with no channel table, such as an unknown name, always yield "mono" whatever the
        // input.
        return "mono";
    }

    /**
     * Parses values such as "1280x720" into {@link Point}.
     */
    public static Point parseResolution(String findRes) {
        if (findRes == null) {
            findRes = "";
        }

        findRes = findRes.toLowerCase();
        // Only the first space-separated token is parsed, so "1280x720 (720p)" parses as 1280 by
        // 720.
        findRes = findRes.split(" ")[0];
        int width = -1, height = -1;
        if (findRes != null) {
            String[] w_h = findRes.split("x");
            // Exactly two parts are required, so "1280x720x3" or "1280" yield null.
            if (w_h.length == 2) {
                try {
                    width = Integer.parseInt(w_h[0]);
                    height = Integer.parseInt(w_h[1]);

                    // Zero or negative sides are reset, so "0x720" is rejected as well.
                    if (width <= 0 || height <= 0) {
                        width = -1;
                        height = -1;
                    }
                } catch (NumberFormatException err) {
                    // Only width is reset here, which is enough because the final check needs both
                    // sides positive.
                    width = -1;
                }
            }
        }

        if (height > 0 && width > 0) {
            return new Point(width, height);
        }
        return null;
    }

    /**
     * Clamps width/height to a max side length while preserving aspect ratio.
     */
    public static void clampSize(Point pointResolution, int size) {
        // clamp resolution
        if (pointResolution != null && pointResolution.x > 0 && pointResolution.y > 0) {
            // res is width over height. At or above 1 the width is the side that gets clamped; at
            // or below 1 it is the height. A square hits the first branch, so 2000x2000 becomes
            // 1920x1920.
            double res = pointResolution.x / (pointResolution.y * 1.0);
            if (res >= 1 && pointResolution.x > size) {
                pointResolution.x = size;
                // The short side is scaled by the same ratio and truncated. For example, 4000x2000
                // has res 2.0, so y becomes 1920 * 0.5 = 960.
                pointResolution.y = (int) (size * (1 / res));
            } else if (res <= 1 && pointResolution.y > size) {
                pointResolution.y = size;
                // For example, 1080x2400 has res 0.45, so y becomes 1920 and x becomes 864.
                pointResolution.x = (int) (size * res);
            }
        }
    }

    /**
     * Picks a codec-safe audio sample rate and returns a display-ready label.
     */
    public static String pickSampleRate(String codec, String fileSampRate) {
        String audioEncoder = codec, value = fileSampRate;

        if (value == null) {
            value = "";
        }

        if (audioEncoder == null) {
            audioEncoder = "";
        }

        audioEncoder = audioEncoder.toLowerCase().trim();
        value = value.toLowerCase().trim();

        // Only the leading number is kept, so "44100 Hz" and "44100" are read the same way.
        value = value.split(" ")[0];
        List<String> sampleRates = AudioCodecTables.getSampleRates(audioEncoder);
        int defaultIndex = AudioCodecTables.defaultSampleRateIndex(audioEncoder);

        if (sampleRates != null && !sampleRates.isEmpty()) {
            try {
                // Non-numeric input throws here and goes straight to the default rate in the catch
                // block.
                int sampleRate = Integer.parseInt(value);
                for (String remoteSampleRate : sampleRates) {
                    if (sampleRate == Integer.parseInt(remoteSampleRate.toLowerCase().trim().split(" ")[0])) {
                        // A listed rate is echoed in the "N Hz" form. For example, aac with
                        // "48000" returns "48000 Hz".
                        return String.format(Locale.US, "%d Hz", sampleRate);
                    }
                }
                if (defaultIndex >= 0) {
                    // An unlisted rate falls back to the codec default. For example, amr with
                    // "44100" returns "8000 Hz", and aac with "22000" returns "44100 Hz".
                    return String.format(Locale.US, "%d Hz", Integer.parseInt(sampleRates.get(defaultIndex).toLowerCase().trim().split(" ")[0]));
                }
            } catch (NumberFormatException e) {
                if (defaultIndex >= 0) {
                    return String.format(Locale.US, "%d Hz", Integer.parseInt(sampleRates.get(defaultIndex).toLowerCase().trim().split(" ")[0]));
                }
            }
        }

        // Codecs with no sample-rate list, or a -1 default index, return the first token of the
        // cleaned input unchanged.
        return value;
    }

    /** Normalizes rotation strings to degrees modulo 360 ("0" when not a number). */
    public static String normalizeRotation(String rotation) {
        if (rotation == null) {
            rotation = "";
        }

        rotation = rotation.toLowerCase().trim();
        // Only the first token is parsed, so "90 deg" reads as 90 and unreadable text becomes 0.
        final String deviceRotation = rotation.split(" ")[0];

        int rotInt;
        try {
            rotInt = Integer.parseInt(deviceRotation);
        } catch (NumberFormatException e) {
            rotInt = 0;
        }

        // Java's % keeps the sign of the dividend, so "450" gives "90" and "-450" gives "-90".
        rotInt %= 360;
        return Integer.toString(rotInt);
    }

    /**
     * Picks a valid audio bit-depth label for FLAC/WAV cases.
     */
    public static String pickBitDepth(String codec, String bitDepth) {
        String audioEncoder = codec, value = bitDepth;
        if (value == null) {
            value = "";
        }

        if (audioEncoder == null) {
            audioEncoder = "";
        }

        audioEncoder = audioEncoder.toLowerCase().trim();
        value = value.toLowerCase().trim();
        // The first token is taken so "24 Bit" and "24" are read the same way.
        value = value.split(" ")[0];

        List<String> bitDepths = AudioCodecTables.getBitDepths(audioEncoder);
        int defaultIndex = AudioCodecTables.defaultBitDepthIndex(audioEncoder);

        if (bitDepths != null && !bitDepths.isEmpty()) {
            try {
                int requestedDepth = Integer.parseInt(value);
                for (String listedDepth : bitDepths) {
                    if (requestedDepth == Integer.parseInt(listedDepth.toLowerCase().split(" ")[0])) {
                        // A listed depth is echoed as "N Bit". For example, wav with "32" returns
                        // "32 Bit".
                        return String.format(Locale.US, "%d Bit", requestedDepth);
                    }
                }
                if (defaultIndex >= 0) {
                    // An unlisted depth falls to the 24 Bit default, so flac with "32" returns "24
                    // Bit".
                    return String.format(Locale.US, "%d Bit", Integer.parseInt(bitDepths.get(defaultIndex).toLowerCase().split(" ")[0]));
                }
            } catch (NumberFormatException e) {
                if (defaultIndex >= 0) {
                    return String.format(Locale.US, "%d Bit", Integer.parseInt(bitDepths.get(defaultIndex).toLowerCase().split(" ")[0]));
                }
            }
        }

        // Codecs without bit depths, such as aac, return the first token of the cleaned input.
        return value;
    }

    /** Formats frame rate into a stable display label with fps clamping rules. */
    public static String formatFrameRate(String frameRate) {
        if (frameRate == null) {
            frameRate = "";
        }

        frameRate = frameRate.toLowerCase().trim();
        frameRate = frameRate.split(" ")[0];
        try {
            // Unparseable text throws here and yields the maximum label in the catch block.
            Float videoFps = Float.parseFloat(frameRate);

            // Values outside 1 to 30 are clamped to the fixed labels. For example, "0.5" gives
            // "1.0 fps" and "60" gives "30.0 fps".
            if (videoFps < 1.f) {
                return minFps + " fps";
            } else if (videoFps > 30.f) {
                return maxFps + " fps";
            }

            if (videoFps.intValue() == videoFps.floatValue()) {
                // Whole numbers get one decimal place, so "25" becomes "25.0 fps".
                return String.format(Locale.US, "%.1f fps", videoFps);
            }

            // Fractional rates keep the token exactly as typed, so "29.97" becomes "29.97 fps".
            return String.format(Locale.US, "%s fps", frameRate);
        } catch (NumberFormatException e) {
            return maxFps + " fps";
        }
    }

    /**
     * Chooses a codec-compatible audio bitrate/quality string from user input.
     */
    public static String pickBitrate(String audioEncoder, String bitrate, String bitrateMode) {
        String audioCodec = audioEncoder;
        String mode = bitrateMode;
        String targetBitrate = bitrate;

        if (mode == null) {
            mode = "";
        }

        if (targetBitrate == null) {
            targetBitrate = "";
        }

        if (audioCodec == null) {
            audioCodec = "";
        }

        audioCodec = audioCodec.toLowerCase().trim();
        mode = mode.toLowerCase().trim();

        targetBitrate = targetBitrate.toLowerCase().trim();
        // Only the leading number is kept, so "128 kbps" and "128" are treated alike.
        targetBitrate = targetBitrate.split(" ")[0];

        boolean isBitrateVBR = "vbr".equalsIgnoreCase(mode);
        // vbr looks in the quality labels and every other mode in the kbps lists. A codec with
        // neither, such as wav, skips to the final return.
        List<String> bitrates = isBitrateVBR ? AudioCodecTables.getQualities(audioCodec) : AudioCodecTables.getBitrates(audioCodec);

        if (bitrates != null && !bitrates.isEmpty()) {
            // defaultBitrateIndex treats every mode except "cbr" as vbr. With an empty mode, the
            // index therefore comes from the quality table while the list used here holds kbps
            // labels.
            int defaultIndex = AudioCodecTables.defaultBitrateIndex(audioCodec, mode);
            try {
                float bitrateValue = Float.parseFloat(targetBitrate);
                if (isBitrateVBR) {
                    for (String sBitrateValue : bitrates) {
                        float tempBitRate = Float.parseFloat(sBitrateValue.trim().split(" ")[0]);
                        if (bitrateValue == tempBitRate) {
                            // A quality number returns the full label. For example, mp3 vbr with
                            // "5" returns "5 ( < 150 kbps)".
                            return sBitrateValue;
                        }
                    }

                    if (defaultIndex >= 0) {
                        return bitrates.get(defaultIndex);
                    } else {
                        return targetBitrate;
                    }
                } else {
                    // Only amr and 3gp are held to their listed rates. For example, "12.2" returns
                    // "12.2 kb/s", while "13" is replaced by the 12.2 default.
                    if ("amr".equalsIgnoreCase(audioCodec) || "3gp".equalsIgnoreCase(audioCodec)) {
                        for (String sBitrateValue : bitrates) {
                            float tempBitRate = Float.parseFloat(sBitrateValue.trim().split(" ")[0]);
                            if (bitrateValue == tempBitRate) {
                                return String.format(Locale.US, "%s kb/s", sBitrateValue.trim().split(" ")[0]);
                            }
                        }

                        if (defaultIndex >= 0) {
                            targetBitrate = bitrates.get(defaultIndex).split(" ")[0];
                        }
                    }
                    // Other CBR codecs accept any numeric rate unchecked. For example, aac with
                    // "100" returns "100 kb/s".
                    return String.format(Locale.US, "%s kb/s", targetBitrate);
                }
            } catch (NumberFormatException e) {
                if (defaultIndex >= 0) {
                    targetBitrate = bitrates.get(defaultIndex).split(" ")[0];
                    // Non-numeric input takes the default: mp3 CBR returns "128 kb/s", aac CBR
                    // returns "160 kb/s", and mp3 VBR returns the full "5 ( < 150 kbps)" label.
                    return isBitrateVBR ? bitrates.get(defaultIndex) : String.format(Locale.US, "%s kb/s", targetBitrate);
                }
            }
        }
        // This is reached when the codec has no list for the mode, or when the default index is
        // -1, and returns the cleaned first token.
        return targetBitrate;
    }

    /**
     * Chooses a valid video codec for the selected container.
     */
    public static String pickVideoCodec(String container, String videoCodec) {
        String videoEncoder = videoCodec, mFormat = container;

        if (videoEncoder == null) {
            videoEncoder = "";
        }

        if (mFormat == null) {
            mFormat = "";
        }

        mFormat = mFormat.toLowerCase().trim();
        videoEncoder = videoEncoder.toLowerCase().trim();
        // Normalization makes aliases match the table. For example, "H264" becomes "h.264", which
        // is in the mp4 list.
        videoEncoder = VideoCodecTables.normalizeVideoCodec(videoEncoder);

        List<String> videoCodecs = VideoCodecTables.getVideoCodecs(mFormat);
        if (videoCodecs.isEmpty()) {
            // An unknown container, such as "mkv", returns the normalized codec unchecked.
            return videoEncoder;
        }

        String defaultCodec = VideoCodecTables.getDefaultVideoCodec(mFormat);
        // An empty or unlisted codec is swapped for the container default. For example, mp4 with
        // "vp8" returns "h.264".
        if (TextUtils.isEmpty(videoEncoder) || !videoCodecs.contains(videoEncoder)) {
            videoEncoder = defaultCodec;
        }
        return videoEncoder;
    }


    /**
     * Builds FFmpeg video codec argument map for the selected container/codec/quality.
     */
    public static Map<String, String> buildVideoArgs(Context context, String mFormat, Point videoSize, String fileVideoQuality) {

        // A LinkedHashMap keeps insertion order, so callers iterating the map emit -vcodec before
        // its quality flags.
        Map<String, String> args = new LinkedHashMap<>();

        Quality quality;
        if (fileVideoQuality == null) {
            fileVideoQuality = "";
        }

        try {
            quality = Quality.valueOf(fileVideoQuality.toUpperCase().trim());
        } catch (IllegalArgumentException err) {
            quality = Quality.HIGH;
        }

        // The container is matched ignoring case but is not trimmed. A container outside these
        // three yields an empty map.
        if ("3gp".equalsIgnoreCase(mFormat)) {
            args.put("-vcodec", "h263");
            int qValue = 10;
            if (quality == Quality.HIGH) {
                qValue = 3;
            } else if (quality == Quality.MEDIUM) {
                qValue = 10;
            } else {
                qValue = 15;
            }
            // For FFmpeg's -q:v, a lower value means higher quality, so HIGH gives 3 and LOW gives
            // 15.
            args.put("-q:v", String.valueOf(qValue));
        } else if ("webm".equalsIgnoreCase(mFormat)) {//webm
            args.put("-vcodec", "libvpx");

            int qValue = 15;
            if (quality == Quality.HIGH) {
                qValue = 15;
            } else if (quality == Quality.MEDIUM) {
                qValue = 30;
            } else {
                qValue = 45;
            }
            // CRF follows the same rule, so HIGH gives 15, MEDIUM 30 and LOW 45.
            args.put("-crf", String.valueOf(qValue));

            // The video bitrate is set to 0 next to -crf, so no target bitrate accompanies the
            // quality value.
            args.put("-b:v", "0");
        } else if ("mp4".equalsIgnoreCase(mFormat)) {
            // The mp4 encoder choice depends on EncoderSupport.supportsHardwareEncoder for this
            // context and video size; true selects h264 and false selects mpeg4.
            boolean useHardwareEncoder = EncoderSupport.supportsHardwareEncoder(context, videoSize);
            if (useHardwareEncoder) {
                args.put("-vcodec", "h264");
                int qValue = 15;
                if (quality == Quality.HIGH) {
                    qValue = 15;
                } else if (quality == Quality.MEDIUM) {
                    qValue = 25;
                } else {
                    qValue = 35;
                }
                // The h264 branch uses CRF 15, 25 or 35 by quality, and adds a fixed preset and
                // lookahead value.
                args.put("-crf", String.valueOf(qValue));
                args.put("-preset", "superfast");
                args.put("-rc-lookahead", "25");
            } else {
                args.put("-vcodec", "mpeg4");
                int qValue = 10;
                if (quality == Quality.HIGH) {
                    qValue = 4;
                } else if (quality == Quality.MEDIUM) {
                    qValue = 10;
                } else {
                    qValue = 15;
                }
                // The mpeg4 fallback uses -q:v 4, 10 or 15, so HIGH is the lowest value.
                args.put("-q:v", String.valueOf(qValue));
            }
        }

        return args;
    }

    /** Formats the given number with the app's number format string resource. */
    public static String formatResource(Context context, int resource) {
        // The resource string is used as the format pattern with the int as its single argument,
        // formatted under Locale.US.
        return String.format(Locale.US, context.getString(ToolbarStringIds.numberFormat), resource);
    }
}
