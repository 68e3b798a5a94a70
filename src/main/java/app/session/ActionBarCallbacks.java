package app.session;

import android.support.v4.app.Fragment;

/**
 * Callbacks receiving the activity; a selection also passes a fragment.
 */
public interface ActionBarCallbacks {

    public abstract boolean onBackPressed(BaseActionBarActivity baseactionbaractivity);

    public abstract boolean onItemSelected(BaseActionBarActivity baseactionbaractivity, Fragment entry);

    public abstract void onClose(BaseActionBarActivity baseactionbaractivity);

    public abstract boolean popBackStack(BaseActionBarActivity baseactionbaractivity);
}
