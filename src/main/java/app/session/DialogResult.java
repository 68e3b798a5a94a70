package app.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a dialog, each carrying a byte code from -1 to 5. It parcels by ordinal rather than
 * by code, and DialogResultCreator maps the ordinal back.
 */
public enum DialogResult implements Parcelable{
	
	Cancelled(-1),
	Positive(0),
	Negative(1),
	Neutral(2),
	MiscButton(3),
	ButtonCnt(4),
	Dismiss(5);
	
	private final byte code;

	private DialogResult(int code)
	{
		this.code = (byte) code;
	}

	public final byte getCode()
	{
		return this.code;
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR;
	
	public void writeToParcel(Parcel parcel, int flags)
    {
        // Example: Cancelled writes ordinal 0 although its code is -1.
        parcel.writeInt(ordinal());
    }
	
	static 
    {
        CREATOR = new DialogResultCreator();
    }
}
