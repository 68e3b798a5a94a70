/*
 * Parcelable.Creator for DialogResult. It indexes values() with the ordinal that writeToParcel
 * wrote, so an int outside 0..6 throws ArrayIndexOutOfBoundsException.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class DialogResultCreator implements Parcelable.Creator{

	@Override
	public Object[] newArray(int size) {
    	return newDialogResultArray(size);
	}

	
	@Override
	public Object createFromParcel(Parcel in) {
		return readDialogResult(in);
	}
	
    public DialogResult readDialogResult(Parcel in) 
    {
        return DialogResult.values()[in.readInt()];
    }

	public DialogResult[] newDialogResultArray(int size) 
	{
	    return new DialogResult[size];
	}
}
