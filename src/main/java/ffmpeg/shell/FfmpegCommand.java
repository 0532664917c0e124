/*
 * Holds an ordered ffmpeg argument list, built with the nested Builder and passed between Android
 * components as a Parcelable. The Builder adds a leading dash to option names and trims each
 * entry, and build hands over the Builder's own list. FFmpegShell.runCommand later edits that list
 * in place, while clone gives an independent copy.
 */
package ffmpeg.shell;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Representation of command with arguments for ffmpeg.
 *
 * Can be instantiated with Builder.
 */
public class FfmpegCommand implements Parcelable, Cloneable {
    public static final Creator<FfmpegCommand> CREATOR = new Creator<FfmpegCommand>() {
        @Override
        public FfmpegCommand createFromParcel(Parcel in) {
            return new FfmpegCommand(in);
        }

        @Override
        public FfmpegCommand[] newArray(int size) {
            return new FfmpegCommand[size];
        }
    };

    private List<String> arguments;

    protected FfmpegCommand(Parcel in) {
        // createStringArrayList reads the list back in the order writeStringList wrote it.
        arguments = in.createStringArrayList();
    }

    private FfmpegCommand(List<String> arguments) {
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits stay in this command.
     */
    public List<String> getArguments() {
        return arguments;
    }

    @Override
    public FfmpegCommand clone() {
        // The list is copied, so the clone can be run or edited without touching the original.
        List<String> clone = new ArrayList<>(arguments);
        return new FfmpegCommand(clone);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(arguments);
    }

    public static class Builder {
        private List<String> arguments = new ArrayList<>();

        public Builder addOption(String option) {
            if (option != null) {
                // Example: y becomes -y and -an stays -an; the dash is added before trimming.
                if (!option.startsWith("-")) option = "-".concat(option);
                arguments.add(option.trim());
            }
            return this;
        }

        public Builder addOptions(Map<String, String> optionValueMap) {
            if (optionValueMap != null && !optionValueMap.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = optionValueMap.entrySet();
                for (Map.Entry<String, String> e : entrySet) {
                    addOptionValue(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public Builder addOptionValue(String option, String value) {
            if (option != null) {
                if (!option.startsWith("-")) option = "-".concat(option);
                arguments.add(option.trim());
                // A null value is still added as a null element, which becomes the word null when
                // the shell formats the arguments.
                arguments.add(value != null ? value.trim() : null);
            }
            return this;
        }

        public Builder addArgument(String argument) {
            if (argument != null) {
                arguments.add(argument.trim());
            }
            return this;
        }

        public FfmpegCommand build() {
            // The built command shares the Builder's list, so options added to the Builder
            // afterwards also appear in it.
            return new FfmpegCommand(arguments);
        }

    }

}
