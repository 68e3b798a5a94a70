package app.session;

import android.support.v4.app.Fragment;
import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs the transitions of the fragments it holds and owns their ViewStates.
 */
class ViewStateController implements ViewStateOwner
{
  /**
   * The fragments added to containers.
   */
  final ArrayList fragments = new ArrayList();

  /**
   * Keeps the views of hidden fragments in the container out of the transition and lets the views
   * of shown ones back in. state.list holds the views that are kept out.
   */
  void excludeHiddenFragments(ViewState state, int containerId, Object transitionObject)
  {
    Transition transition = (Transition) transitionObject;
    for (Object item : fragments)
    {
      Fragment fragment = (Fragment) item;
      View view = fragment.getView();
      if (view != null && fragment.getId() == containerId)
      {
        if (fragment.isHidden())
        {
          if (!state.list.contains(view))
          {
            transition.excludeTarget(view, true);
            state.list.add(view);
          }
        }
        else
        {
          transition.excludeTarget(view, false);
          state.list.remove(view);
        }
      }
    }
  }
}
