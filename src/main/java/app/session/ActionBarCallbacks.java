package app.session;

import app.session.o_2;

/**
 * Callbacks receiving the activity; a selection also passes an o_2 entry.
 */
public interface ActionBarCallbacks {

    public abstract boolean onOpen(BaseActionBarActivity baseactionbaractivity);

    public abstract boolean onItemSelected(BaseActionBarActivity baseactionbaractivity, o_2 entry);

    public abstract void onClose(BaseActionBarActivity baseactionbaractivity);

    public abstract boolean onCreateMenu(BaseActionBarActivity baseactionbaractivity);
}
