/*
 * One-shot pre-draw hook: it keeps the controller, view and arguments given to its constructor
 * and, at the view's next drawing pass, passes host, index and extra to
 * ViewStateController.excludeHiddenFragments.
 */
package app.session;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawCallback
  implements ViewTreeObserver.OnPreDrawListener
{
  final Object extra;
  final int index;
  final ViewState host;
  final ViewStateController owner;
  final View view;
  
  PreDrawCallback(ViewStateController paramViewStateController, View paramView, ViewState paramViewState, int paramInt, Object paramObject)
  {
    this.owner = paramViewStateController;
    this.view = paramView;
    this.host = paramViewState;
    this.index = paramInt;
    this.extra = paramObject;
  }
  
  @Override
  public boolean onPreDraw()
  {
    // Unregistering first keeps later drawing passes from repeating the call.
    this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    this.owner.excludeHiddenFragments(this.host, this.index, this.extra);
    return true;
  }
}
