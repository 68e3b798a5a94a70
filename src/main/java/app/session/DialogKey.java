/*
 * Identifies one listener slot: a field name, a DialogId and a DialogResult. Equality and hashing
 * use only the id and the result, so keys that differ just in name are equal. Such keys share one
 * DialogListenerHub list and one registration entry. A key parcels as name, group, item, then
 * result.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogKey implements Parcelable
{
	public static final Parcelable.Creator CREATOR;
	
	private final String dialogName;
	
	private final DialogId dialogId;
	
	private final DialogResult result;
	
	public DialogKey(String dialogName, DialogId dialogId, DialogResult result)
	{
		this.dialogName = dialogName;
		this.dialogId = dialogId;
		this.result = result;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	DialogKey(Parcel parcel)
    {
        dialogName = parcel.readString();
        int groupId = parcel.readInt();
        int itemId = parcel.readInt();
    	dialogId = new DialogId(groupId, itemId); 
        result = (DialogResult)parcel.readParcelable(getClass().getClassLoader());
    }

	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(dialogName);
        parcel.writeInt(dialogId.groupId);
        parcel.writeInt(dialogId.itemId);
        parcel.writeParcelable(result, flags);
    }
	
	public boolean matches(DialogKey key)
	{
		// The name is ignored; a null result or dialog id in the argument key throws
		// NullPointerException.
		return key.getResult().equals(getResult())
				&& key.getDialogId().equals(getDialogId());
	}
	
	public boolean equals(Object obj)
	{
		return (this == obj) || (obj instanceof DialogKey)
				&& matches((DialogKey) obj);
	}
	
	public int hashCode()
	{
		// Uses only the id and the result, matching what equals compares.
		return dialogId.hashCode() * 17 + getResult().hashCode();
	}
	
	public String toString()
	{
		return dialogId + " " + result.toString() + " " + dialogName;
	}
	
	public String getDialogName()
	{
		return dialogName;
	}
	
	public DialogId getDialogId()
	{
		return dialogId;
	}
	
	public DialogResult getResult()
	{
		return result;
	}
	
	static 
    {
        CREATOR = new DialogKeyCreator();
    }
}
