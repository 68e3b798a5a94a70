/*
 * Parcelable.Creator for DialogId. It rebuilds instances with the protected Parcel constructor,
 * which reads the two ints in the order writeToParcel wrote them, and allocates typed arrays.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class DialogIdCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
    	return newDialogIdArray(size);
	}

	
	@Override
	public Object createFromParcel(Parcel in) {
		return createDialogId(in);
	}
	
    public DialogId createDialogId(Parcel in) 
    {
        return new DialogId(in);
    }

    public DialogId[] newDialogIdArray(int size) 
    {
        return new DialogId[size];
    }
}
