/*
 * Carries the export dialog's result (full path, title, description, comment and file name with
 * extension) and can be passed through a Parcel.
 */
package app.export;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportSettings implements Parcelable {
	public String filePath;
	public String title;
	public String description;
	public String comment;
	public String fileNameWithExt;

	/**
	 * Reads the fields in the same order that writeToParcel writes them; changing one order
	 * without the other shifts every value into the wrong field.
	 */
	protected ExportSettings(Parcel in) {
		filePath = in.readString();
		title = in.readString();
		description = in.readString();
		comment = in.readString();
		fileNameWithExt = in.readString();
	}

	/**
	 * A null title, description or comment becomes an empty string; path and name are kept as
	 * given.
	 */
	public ExportSettings(
			String path,
			String title,
			String description,
			String comment,
			String name) {
		this.filePath = path;
		this.title = title != null ? title : "";
		this.description = description != null ? description : "";
		this.comment = comment != null ? comment : "";
		fileNameWithExt = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ExportSettings> CREATOR = new Creator<ExportSettings>() {
		@Override
		public ExportSettings createFromParcel(Parcel in) {
			return new ExportSettings(in);
		}

		@Override
		public ExportSettings[] newArray(int size) {
			return new ExportSettings[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(comment);
		dest.writeString(fileNameWithExt);
	}
}
