package com.ixnevan.quicksupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevan.quicksupport.ui.QSActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Does the host's and the users' part around the app under Robolectric: starts the launcher
 * activity, runs script lines (user, host and partner lines) and prints what the screen shows
 * after each step. The app's own classes do the rest.
 */
public final class Driver
{
  private final StringBuilder log = new StringBuilder();
  private final List<Intent> startedIntents = new ArrayList<Intent>();
  private ActivityController<QSActivity> controller;
  private static Thread clock;

  /**
   * Starts the launcher activity as the host does, with the network up. The host's clock runs in
   * real time from here on (Robolectric's stands still otherwise), so the app's timed waits and
   * delayed work end as on a device; tests load the application lazily so this comes first.
   */
  public Driver start()
  {
    if (clock == null)
    {
      clock = new Thread(Driver::runClock, "host clock");
      clock.setDaemon(true);
      clock.start();
    }
    controller = Robolectric.buildActivity(QSActivity.class).setup().visible();
    network(true);
    settle(500);
    print("start");
    return this;
  }

  private static void runClock()
  {
    long last = System.nanoTime();
    while (true)
    {
      try
      {
        Thread.sleep(5);
      }
      catch (InterruptedException e)
      {
        return;
      }
      long now = System.nanoTime();
      ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
      last = now;
    }
  }

  public Activity activity()
  {
    return controller.get();
  }

  public String log()
  {
    return log.toString();
  }

  public List<Intent> startedIntents()
  {
    return startedIntents;
  }

  /** Runs one script line, then prints the screen. */
  public Driver step(String line)
  {
    String[] w = line.trim().split("\\s+", 3);
    String arg = line.trim().contains(" ") ? line.trim().substring(w[0].length()).trim() : "";
    switch (w[0])
    {
      case "tap":
        View v = find(arg);
        if (v == null)
        {
          throw new IllegalStateException("nothing to tap: " + arg);
        }
        v.performClick();
        break;
      case "type":
        View field = find(w[1]);
        ((EditText) field).setText(w.length > 2 ? w[2] : "");
        break;
      case "menu":
        selectMenu(arg);
        break;
      case "back":
        activity().onBackPressed();
        break;
      case "wait":
        settle(Long.parseLong(arg));
        break;
      case "shot":
        shot(new File(arg));
        break;
      case "network":
        network(!"down".equals(arg));
        break;
      case "partner":
        com.ixnevan.teamviewerlib.network.StandInPartner.script(arg);
        break;
      default:
        throw new IllegalArgumentException("unknown script line: " + line);
    }
    settle(300);
    print(line.trim());
    return this;
  }

  /** Idles the main looper for about the given time while the app's own threads work. */
  public void settle(long millis)
  {
    long end = System.currentTimeMillis() + millis;
    do
    {
      ShadowLooper.idleMainLooper();
      collectIntents();
      try
      {
        Thread.sleep(10);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return;
      }
    }
    while (System.currentTimeMillis() < end);
    ShadowLooper.idleMainLooper();
  }

  /** Waits until the screen shows the text; false after the time-out. */
  public boolean waitFor(String text, long millis)
  {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end)
    {
      if (screen().contains(text))
      {
        return true;
      }
      settle(50);
    }
    return screen().contains(text);
  }

  /** The texts of the view tree and of the open dialogs, one line each. */
  public String screen()
  {
    StringBuilder sb = new StringBuilder();
    dump(activity().getWindow().getDecorView(), sb);
    for (Dialog d : ShadowDialog.getShownDialogs())
    {
      if (d.isShowing())
      {
        sb.append("  [dialog]\n");
        dump(d.getWindow().getDecorView(), sb);
      }
    }
    return sb.toString();
  }

  private void print(String what)
  {
    String s = "> " + what + "\n" + screen();
    for (Intent i : startedIntents)
    {
      s += "  started intent: " + describe(i) + "\n";
    }
    startedIntents.clear();
    log.append(s);
    System.out.print(s);
  }

  private void collectIntents()
  {
    Application app = RuntimeEnvironment.getApplication();
    Intent i;
    while ((i = shadowOf(app).getNextStartedActivity()) != null)
    {
      startedIntents.add(i);
    }
  }

  static String describe(Intent i)
  {
    StringBuilder sb = new StringBuilder(String.valueOf(i.getAction()));
    if (i.getComponent() != null)
    {
      sb.append(" component=").append(i.getComponent().getClassName());
    }
    if (i.getData() != null)
    {
      sb.append(" data=").append(i.getData());
    }
    Bundle extras = i.getExtras();
    if (extras != null)
    {
      for (String key : extras.keySet())
      {
        Object value = extras.get(key);
        sb.append(' ').append(key).append('=');
        sb.append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : String.valueOf(value));
      }
    }
    return sb.toString();
  }

  private static void dump(View v, StringBuilder sb)
  {
    if (v.getVisibility() != View.VISIBLE)
    {
      return;
    }
    if (v instanceof TextView)
    {
      TextView t = (TextView) v;
      String state = v.isEnabled() ? "" : " (disabled)";
      if (v instanceof CompoundButton)
      {
        state += ((CompoundButton) v).isChecked() ? " (on)" : " (off)";
      }
      if (t.getText().length() > 0 || v instanceof EditText)
      {
        sb.append("  ").append(idName(v)).append(v.getClass().getSimpleName()).append(" \"")
            .append(t.getText()).append('"').append(state).append('\n');
      }
    }
    if (v instanceof ViewGroup)
    {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++)
      {
        dump(g.getChildAt(i), sb);
      }
    }
  }

  private static String idName(View v)
  {
    if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f)
    {
      return "";
    }
    try
    {
      return "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
    }
    catch (RuntimeException e)
    {
      return "";
    }
  }

  /** A view by id name, or by its text, in the top dialog first, then in the activity. */
  private View find(String key)
  {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--)
    {
      if (dialogs.get(i).isShowing())
      {
        View v = find(dialogs.get(i).getWindow().getDecorView(), key);
        if (v != null)
        {
          return v;
        }
      }
    }
    return find(activity().getWindow().getDecorView(), key);
  }

  private static View find(View v, String key)
  {
    if (v.getVisibility() != View.VISIBLE)
    {
      return null;
    }
    if (idName(v).equals("#" + key + " ")
        || (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(key)))
    {
      return v;
    }
    if (v instanceof ViewGroup)
    {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++)
      {
        View found = find(g.getChildAt(i), key);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  private void selectMenu(String key)
  {
    Menu menu = shadowOf(activity()).getOptionsMenu();
    for (int i = 0; menu != null && i < menu.size(); i++)
    {
      MenuItem item = menu.getItem(i);
      String name = activity().getResources().getResourceEntryName(item.getItemId());
      if (key.equals(name) || key.equalsIgnoreCase(String.valueOf(item.getTitle())))
      {
        activity().onOptionsItemSelected(item);
        return;
      }
    }
    throw new IllegalStateException("no menu item " + key);
  }

  /** The host reports the network up or down, as Android's sticky connectivity broadcast does. */
  private void network(boolean up)
  {
    Context context = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = ShadowNetworkInfo.newInstance(
        up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true,
        up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    shadowOf(cm).setActiveNetworkInfo(up ? info : null);
    Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up);
    context.sendStickyBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Writes what the activity's window shows as a PNG. */
  public void shot(File out)
  {
    View root = activity().getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    if (out.getParentFile() != null)
    {
      out.getParentFile().mkdirs();
    }
    try (OutputStream os = new FileOutputStream(out))
    {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    catch (java.io.IOException e)
    {
      throw new IllegalStateException(e);
    }
    System.out.println("  png: " + out.getPath());
  }
}
