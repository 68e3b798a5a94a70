/*
 * Sorts Priority records so the larger value comes first, checking first, second, third and fourth
 * in that order. The raw compare casts both arguments to Priority and delegates to
 * compareSettings.
 */
package app.session;

import java.util.Comparator;

// Orders entries descending, comparing each field in turn.
final class EntryComparator implements Comparator {
    EntryComparator() {
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compareSettings((Priority) obj, (Priority) obj2);
    }

    public int compareSettings(Priority priority, Priority priority2) {
        if (priority.first != priority2.first) {
            // Example: first 5 against 3 returns -1, so 5 sorts ahead. Equal fields fall through
            // to the next field, and all four equal returns 0.
            return priority.first <= priority2.first ? 1 : -1;
        } else if (priority.second != priority2.second) {
            return priority.second <= priority2.second ? 1 : -1;
        } else if (priority.third != priority2.third) {
            return priority.third <= priority2.third ? 1 : -1;
        } else if (priority.fourth == priority2.fourth) {
            return 0;
        } else {
            return priority.fourth <= priority2.fourth ? 1 : -1;
        }
    }
}
