/*
 * Mutable holder for the shared view that LazyEpicenterCallback reads when computing its
 * epicenter.
 */
package app.session;

import android.view.View;

public class TransitionState {
   public View sharedView;
}
