/*
 * Refresh button handler that reloads the fragment's event log web view.
 */
package app.session;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    
    private final ShowEventLogFragment fragment;

    RefreshClickListener(ShowEventLogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.reloadLog();
    }
}
