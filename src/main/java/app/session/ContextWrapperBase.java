/*
 * Subclasses bind a Context and implement each abstract hook: inflating views, finding views by
 * id, starting activities for a fragment with a request code, finishing the host and reporting
 * window state.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The calls a fragment host answers for its fragments; ActivityHostWrapper answers them for an
 * activity.
 */
abstract class ContextWrapperBase
{
  /**
   * Fixed at construction and readable by subclasses in this package.
   */
  final Context context;

  ContextWrapperBase(Context context)
  {
    this.context = context;
  }

  public abstract void dumpState(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

  public abstract boolean isAlive(Fragment fragment);

  public abstract LayoutInflater createInflater();

  public abstract void finishHost();

  public abstract void startActivityFor(Fragment fragment, Intent intent, int requestCode);

  public abstract boolean hasWindow();

  public abstract int getWindowAnimations();

  public abstract void attach(Fragment fragment);

  public abstract View findView(int viewId);

  public abstract boolean hasDecorView();
}
