package encoder;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether the device can encode H.264 video.
 */
public class EncoderSupport {
    private static final String AVC = "video/avc";

    /** True when the device has an H.264 encoder that takes frames of this size. */
    public static boolean supportsHardwareEncoder(Context context, Point size) {
        // With no frame size there is nothing to check, so the answer is false rather than a
        // NullPointerException.
        if (size == null) {
            return false;
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // Compared without case, so a codec listing the type in upper case still counts.
                if (AVC.equalsIgnoreCase(type)) {
                    MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                    // One encoder that accepts the size is enough; an encoder reporting no video
                    // capabilities is passed over.
                    if (video != null && video.isSizeSupported(size.x, size.y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
