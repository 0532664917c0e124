/*
 * Holds the properties of one media file. createFromFile fills it from a probed VideoInfo, and it
 * is passed between components as a Parcelable. The string setters turn null and the text "null"
 * (in any case) into an empty string. setRotation folds a parsed integer into 0 to 359, and
 * setResolution cuts the value to its first lower-case token. createFromFile stores rotation
 * before resolution because the resolution is swapped for rotations other than 0 or 180 using the
 * stored value. writeToParcel and the Parcel constructor share one field order, so a field added
 * to one must be added at the same position in the other.
 */
package app.media;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import app.compat.FileDeleter;
import com.galvolix.audiovideoconfig.EncoderParams;
import app.util.AppUtils;
import ffmpeg.shell.VideoInfo;

public class MediaFileInfo implements Parcelable {
    private String artist;
    private String audioCodec;
    /**
     * Only the Parcel code touches bitRate, language and hasMetadata; createFromFile leaves them
     * at 0, null and false.
     */
    private int bitRate;
    private long duration;
    private String encoder;
    private String extension;
    private long fileSize;
    private boolean hasMetadata;
    private String language;
    private String mimeType;
    private String path;
    private String resolution;
    /**
     * Raw rotation text kept as given, separate from the normalized integer held in rotation.
     */
    private String rotationText;
    private String format;
    private int rotation;
    private String title;
    private String displayName;
    private boolean valid;
    private String videoCodec;
    /**
     * Rebuilds instances on the receiving side through the Parcel constructor, which reads fields
     * in the order writeToParcel wrote them.
     */
    public static final Creator<MediaFileInfo> CREATOR = new Creator<MediaFileInfo>() {
        public MediaFileInfo createFromParcel(Parcel source) {
            return new MediaFileInfo(source);
        }

        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };

    public enum Orientation {
        LANDSCAPE,
        PORTRAIT,
        SQUARE,
    }

    public MediaFileInfo() {
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getRotation() {
        return this.rotation;
    }

    /**
     * Parses the text as a whole number and stores it reduced to 0..359, e.g. "450" gives 90 and
     * "-90" gives ((-90 % 360) + 360) % 360 = 270. Null, empty or non-numeric text raises
     * NumberFormatException inside and leaves 0.
     */
    public void setRotation(String rotation) {
        try {
            int value = Integer.parseInt(rotation);
            this.rotation = value;
            // Java's % keeps the sign of the dividend, so negatives need 360 added and the result
            // taken modulo 360 again; -360 therefore becomes 0.
            if (value < 0) {
                value = ((this.rotation % 360) + 360) % 360;
            } else {
                value = this.rotation % 360;
            }
            this.rotation = value;
        } catch (NumberFormatException e) {
            this.rotation = 0;
        }
    }

    public void setRotationText(String rotationText) {
        // Like the other string setters, maps null and the case-insensitive text "null" to "", so
        // the stored value is not null.
        this.rotationText = rotationText == null || rotationText.equalsIgnoreCase("null") ? "" : rotationText;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return this.resolution;
    }

    // Also trims the stored resolution to its first lower-case token, e.g. "1920x1080".
    private Orientation computeOrientation() {
        // A null resolution becomes "" so the lower-casing and split below cannot throw.
        if (this.resolution == null) {
            this.resolution = "";
        }
        // Keeps only what precedes the first space and writes it back to the field, e.g.
        // "1920X1080 SAR 1:1" becomes "1920x1080".
        String s = this.resolution.toLowerCase().split(" ")[0];
        this.resolution = s;
        int width = -1;
        int height = -1;
        if (s != null) {
            String[] split = s.split("x");
            // Only an exact two-part split is parsed. Otherwise width and height both stay -1 and
            // the last check returns SQUARE, which is what an empty resolution yields.
            if (split.length == 2) {
                try {
                    width = Integer.parseInt(split[0]);
                    height = Integer.parseInt(split[1]);
                    // A zero or negative side, as in "0x720", or a non-numeric side, as in
                    // "ax720", is reported as LANDSCAPE.
                    if (width <= 0 || height <= 0) {
                        return Orientation.LANDSCAPE;
                    }
                } catch (NumberFormatException e) {
                    return Orientation.LANDSCAPE;
                }
            }
        }
        // E.g. "720x1280" gives PORTRAIT, "1080x1080" gives SQUARE and "1920x1080" gives
        // LANDSCAPE.
        if (width < height) {
            return Orientation.PORTRAIT;
        }
        return width == height ? Orientation.SQUARE : Orientation.LANDSCAPE;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution == null || resolution.equalsIgnoreCase("null") ? "" : resolution;
        // The returned Orientation is not kept; the call is made for its trimming of the
        // resolution field.
        computeOrientation();
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec == null || videoCodec.equalsIgnoreCase("null") ? "" : videoCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec == null || audioCodec.equalsIgnoreCase("null") ? "" : audioCodec;
    }

    public void setFormat(String format) {
        this.format = format == null || format.equalsIgnoreCase("null") ? "" : format;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        if (mimeType == null || mimeType.equalsIgnoreCase("null")) {
            mimeType = "";
        }
        this.mimeType = mimeType;
    }

    public void setExtension(String extension) {
        this.extension = extension == null || extension.equalsIgnoreCase("null") ? "" : extension;
    }

    public void setEncoder(String encoder) {
        this.encoder = encoder == null || encoder.equalsIgnoreCase("null") ? "" : encoder;
    }

    public static MediaFileInfo createFromFile(Context context, VideoInfo file) {
        // A null probe result yields null rather than an empty record.
        if (file == null) {
            return null;
        }
        MediaFileInfo fileInfo = new MediaFileInfo();
        fileInfo.setPath(file.path);
        // The display name comes from AppUtils.resolveTitle for the path and is separate from the
        // embedded title set below.
        fileInfo.setDisplayName(AppUtils.resolveTitle(context, file.path));
        fileInfo.setDuration(file.duration);
        fileInfo.setTitle(file.title);
        fileInfo.setMimeType(file.mimeType);
        fileInfo.setDuration(file.duration);
        fileInfo.setFormat(file.format);
        fileInfo.setRotationText(file.rotationText);
        fileInfo.setVideoCodec(file.videoCodec);
        fileInfo.setEncoder(file.encoder);
        fileInfo.setAudioCodec(file.audioCodec);
        fileInfo.setArtist(file.artist);
        // A value longer than one character loses its first character, so ".mp4" would be stored
        // as "mp4"; a one-character or empty value is passed on unchanged.
        String extension = FileDeleter.getExtension(file.path);
        if (!TextUtils.isEmpty(extension) && extension.length() > 1) {
            extension = extension.substring(1);
        }
        fileInfo.setExtension(extension);
        // Rotation must be stored first, because the next line reads it back through getRotation
        // to decide whether to swap the resolution.
        fileInfo.setRotation(file.rotation);
        fileInfo.setResolution(adjustForRotation(file.resolution, fileInfo.getRotation()));
        // File.length returns 0 for a path that does not exist, so a missing file gives size 0
        // rather than an error.
        fileInfo.setFileSize(new File(file.path).length());
        fileInfo.setValid(file.isValid());
        return fileInfo;
    }

    // Swaps width and height when the rotation is not a multiple of 180 degrees.
    protected static String adjustForRotation(String resolution, int rotation) {
        // Same folding as setRotation, so -90 becomes 270 and 450 becomes 90 before the check.
        if (rotation < 0) {
            rotation = ((rotation % 360) + 360) % 360;
        } else {
            rotation %= 360;
        }
        // Any rotation other than 0 or 180 swaps the sides: with 90, "1920x1080" becomes
        // "1080x1920".
        if (rotation != 0 && rotation != 180) {
            Point p = EncoderParams.parseResolution(resolution);
            // A resolution that EncoderParams cannot parse is returned unchanged.
            if (p == null) {
                return resolution;
            }
            // Locale.US keeps the digits ASCII whatever the device locale; p.y is written first to
            // put the height in the width slot.
            resolution = String.format(Locale.US, "%dx%d", new Object[]{Integer.valueOf(p.y), Integer.valueOf(p.x)});
        }
        return resolution;
    }

    public String getVideoCodec() {
        return this.videoCodec;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist == null || artist.equalsIgnoreCase("null") ? "" : artist;
    }

    public void setTitle(String title) {
        this.title = title == null || title.equalsIgnoreCase("null") ? "" : title;
    }

    /**
     * Zero: the parcelled form carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format read back by the Parcel constructor; booleans go out
     * as the bytes 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.artist);
        dest.writeString(this.mimeType);
        dest.writeString(this.extension);
        dest.writeString(this.format);
        dest.writeString(this.resolution);
        dest.writeString(this.rotationText);
        dest.writeString(this.title);
        dest.writeString(this.audioCodec);
        dest.writeString(this.videoCodec);
        dest.writeInt(this.rotation);
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayName);
        dest.writeLong(this.duration);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.bitRate);
        dest.writeString(this.path);
        dest.writeString(this.language);
        dest.writeByte(this.hasMetadata ? (byte) 1 : (byte) 0);
        dest.writeString(this.encoder);
    }

    protected MediaFileInfo(Parcel in) {
        this.artist = in.readString();
        this.mimeType = in.readString();
        this.extension = in.readString();
        this.format = in.readString();
        this.resolution = in.readString();
        this.rotationText = in.readString();
        this.title = in.readString();
        this.audioCodec = in.readString();
        this.videoCodec = in.readString();
        this.rotation = in.readInt();
        boolean readValid = true;
        // Any nonzero byte counts as true, matching the 1 written for true.
        if (in.readByte() == (byte) 0) {
            readValid = false;
        }
        this.valid = readValid;
        this.displayName = in.readString();
        this.duration = in.readLong();
        this.fileSize = in.readLong();
        this.bitRate = in.readInt();
        this.path = in.readString();
        this.language = in.readString();
        this.hasMetadata = in.readByte() != (byte) 0;
        this.encoder = in.readString();
    }
}
