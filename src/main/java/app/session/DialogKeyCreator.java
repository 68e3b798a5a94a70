/*
 * Parcelable.Creator for DialogKey that delegates to the package-private Parcel constructor,
 * keeping reads in step with DialogKey.writeToParcel; newArray returns typed arrays.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class DialogKeyCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
    	return newDialogKeyArray(size);
	}

	
	@Override
	public Object createFromParcel(Parcel in) {
		return createDialogKey(in);
	}
	
    public DialogKey createDialogKey(Parcel in) 
    {
        return new DialogKey(in);
    }

    public DialogKey[] newDialogKeyArray(int size) 
    {
        return new DialogKey[size];
    }
}
