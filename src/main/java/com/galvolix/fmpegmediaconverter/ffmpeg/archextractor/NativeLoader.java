package com.galvolix.fmpegmediaconverter.ffmpeg.archextractor;

import android.os.Build;

/**
 * Tells which native ABI the device runs.
 */
public class NativeLoader {
    /**
     * The device's preferred ABI, e.g. "arm64-v8a"; null when the system reports none.
     */
    public static String getCPUABI() {
        String[] abis = Build.SUPPORTED_ABIS;
        // The first entry is the ABI the system ranks highest; an empty list also gives null.
        return abis != null && abis.length > 0 ? abis[0] : null;
    }
}
