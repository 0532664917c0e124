/*
 * Holds the string ids for reading one file or several.
 */
package res;

public final class Strings {
    public static final int singleFileMessage = R.string.reading_file;
    public static final int multipleFilesMessage = R.string.reading_files;
}
