/*
 * Holds one conversion's state, which is passed between components as a Parcel and duplicated with
 * clone. create sets the command, output path, duration and title. The task starts PENDING with
 * index and progress at 0, and the other public fields are left for callers to set. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package app.convert.model;

import android.os.Parcel;
import android.os.Parcelable;

import ffmpeg.shell.FfmpegCommand;

/**
 * One conversion: the ffmpeg command that makes the output file, and how far it has got.
 * Durations and progress are in milliseconds.
 */
public class ConvertTask implements Parcelable, Cloneable {
    public enum ConvertStatus {
        PENDING, RUNNING, SUCCESS, FAIL, CANCEL, NO_LEFT_SPACE_ERROR
    }

    public static final Creator<ConvertTask> CREATOR = new Creator<ConvertTask>() {
        @Override
        public ConvertTask createFromParcel(Parcel in) {
            return new ConvertTask(in);
        }

        @Override
        public ConvertTask[] newArray(int size) {
            return new ConvertTask[size];
        }
    };

    /** The task's number in its run, 1 for the first; also its notification id. */
    public int index;
    public String title;
    public String outputPath;
    public int duration;
    public int progress;
    public ConvertStatus status = ConvertStatus.PENDING;
    public FfmpegCommand command;
    public String errorMessage;

    private ConvertTask() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misreads every later field.
     */
    protected ConvertTask(Parcel in) {
        index = in.readInt();
        title = in.readString();
        outputPath = in.readString();
        duration = in.readInt();
        progress = in.readInt();
        // The status travels as its ordinal, so reordering the enum constants changes what a
        // written number means; for example, 3 reads back as FAIL.
        status = ConvertStatus.values()[in.readInt()];
        command = in.readParcelable(FfmpegCommand.class.getClassLoader());
        errorMessage = in.readString();
    }

    public static ConvertTask create(FfmpegCommand command, String outputPath, int duration, String title) {
        ConvertTask task = new ConvertTask();
        task.command = command;
        task.outputPath = outputPath;
        task.duration = duration;
        task.title = title;
        return task;
    }

    public static ConvertTask copy(ConvertTask task) {
        return task.clone();
    }

    @Override
    public ConvertTask clone() {
        try {
            ConvertTask copy = (ConvertTask) super.clone();
            // super.clone copies fields shallowly, so the command is cloned as well. Without this,
            // the copy and the original would share one command object.
            copy.command = command == null ? null : command.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(outputPath);
        dest.writeInt(duration);
        dest.writeInt(progress);
        dest.writeInt(status.ordinal());
        dest.writeParcelable(command, flags);
        dest.writeString(errorMessage);
    }
}
