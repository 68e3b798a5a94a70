/*
 * Supplies the outgoing view on demand; SharedElementDrawListener skips its work when this returns
 * null.
 */
package app.session;

import android.view.View;

public interface ViewProvider {
   View getView();
}
