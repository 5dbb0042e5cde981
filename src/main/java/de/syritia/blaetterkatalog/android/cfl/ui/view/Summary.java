/*
 * Immutable link, title and description that can travel in an Android Parcel. writeToParcel and
 * the private Parcel constructor must handle the three strings in the same order (link, title,
 * description), or values land in the wrong fields. CREATOR is what Android uses to rebuild
 * instances.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;

public class Summary implements Parcelable {

  @Getter
  private final String link;

  @Getter
  private final String title;

  @Getter
  private final String description;

  /**
   * Returns 0 because the contents hold only strings and no special objects such as file
   * descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(link);
    dest.writeString(title);
    dest.writeString(description);
  }

  public Summary(String link, String title, String description) {
    this.link = link;
    this.title = title;
    this.description = description;
  }

  private Summary(Parcel in) {
    this.link = in.readString();
    this.title = in.readString();
    this.description = in.readString();
  }

  public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
    @Override
    public Summary createFromParcel(Parcel in) {
      return new Summary(in);
    }

    @Override
    public Summary[] newArray(int size) {
      return new Summary[size];
    }
  };
}
