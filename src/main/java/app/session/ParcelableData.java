package app.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that ParcelCreator rebuilds. It carries no fields, so nothing is written or read.
 */
final class ParcelableData implements Parcelable
{
  ParcelableData(Parcel in)
  {
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
  }
}
