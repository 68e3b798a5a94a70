package app.session;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * View and target helpers for fragment transitions.
 */
final class TransitionHelper
{
  private TransitionHelper()
  {
  }

  /**
   * Puts every visible view below view that has a transition name into the map, keyed by name.
   */
  static void findNamedViews(Map namedViews, View view)
  {
    if (view.getVisibility() == View.VISIBLE)
    {
      String transitionName = view.getTransitionName();
      if (transitionName != null)
      {
        namedViews.put(transitionName, view);
      }
      if (view instanceof ViewGroup)
      {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++)
        {
          findNamedViews(namedViews, group.getChildAt(i));
        }
      }
    }
  }

  /**
   * Collects the visible views that move as one: transition groups whole, other groups by child.
   */
  static void captureTransitioningViews(ArrayList views, View view)
  {
    if (view.getVisibility() == View.VISIBLE)
    {
      if (view instanceof ViewGroup && !((ViewGroup) view).isTransitionGroup())
      {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++)
        {
          captureTransitioningViews(views, group.getChildAt(i));
        }
      }
      else
      {
        views.add(view);
      }
    }
  }

  /**
   * Adds the views as targets to each transition of the set that has no targets of its own.
   */
  static void addTargets(Transition transition, ArrayList views)
  {
    if (transition instanceof TransitionSet)
    {
      TransitionSet set = (TransitionSet) transition;
      for (int i = 0; i < set.getTransitionCount(); i++)
      {
        addTargets(set.getTransitionAt(i), views);
      }
    }
    else if (!hasSimpleTarget(transition) && isNullOrEmpty(transition.getTargets()))
    {
      for (Object view : views)
      {
        transition.addTarget((View) view);
      }
    }
  }

  /**
   * Removes the views again from each transition whose targets are exactly these views.
   */
  static void removeTargets(Transition transition, ArrayList views)
  {
    if (transition instanceof TransitionSet)
    {
      TransitionSet set = (TransitionSet) transition;
      for (int i = 0; i < set.getTransitionCount(); i++)
      {
        removeTargets(set.getTransitionAt(i), views);
      }
    }
    else if (!hasSimpleTarget(transition))
    {
      List targets = transition.getTargets();
      if (targets != null && targets.size() == views.size() && targets.containsAll(views))
      {
        for (int i = views.size() - 1; i >= 0; i--)
        {
          transition.removeTarget((View) views.get(i));
        }
      }
    }
  }

  static Rect getBoundsOnScreen(View view)
  {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
  }

  private static boolean hasSimpleTarget(Transition transition)
  {
    return !isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(transition.getTargetNames())
        || !isNullOrEmpty(transition.getTargetTypes());
  }

  private static boolean isNullOrEmpty(List list)
  {
    return list == null || list.isEmpty();
  }
}
