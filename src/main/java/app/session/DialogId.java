/*
 * Immutable pair of group and item numbers that identifies a dialog. It is compared by value and
 * parceled as two ints in group-then-item order, the same layout DialogKey writes directly.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogId implements Parcelable {
	public static final Parcelable.Creator CREATOR;
	public final int groupId;
	public final int itemId;

	public DialogId(int groupId, int itemId) {
		this.groupId = groupId;
		this.itemId = itemId;
	}

	protected DialogId(Parcel in) {
		groupId = in.readInt();
		itemId = in.readInt();
	}

	public boolean equals(Object obj) {
		boolean flag = true;
		if (this != obj) {
			if (obj instanceof DialogId) {
				DialogId dialogid = (DialogId) obj;
				if (groupId != dialogid.groupId || itemId != dialogid.itemId) {
					flag = false;
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	public int hashCode() {
		// Example: group 10001, item 0 gives 10001 * 31 + 0 = 310031.
		return groupId * 31 + itemId;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(groupId);
		out.writeInt(itemId);
	}

	static {
		// Parcelable needs a public static CREATOR; it is assigned here once.
		CREATOR = new DialogIdCreator();
	}
}
