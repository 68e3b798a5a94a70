/*
 * Tells Android how to rebuild ParcelableData from a Parcel and how to allocate arrays of it.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator<ParcelableData>
{
	public ParcelableData createFromParcel(Parcel in)
	{
		return new ParcelableData(in);
	}

	public ParcelableData[] newArray(int size)
	{
		return new ParcelableData[size];
	}
}
