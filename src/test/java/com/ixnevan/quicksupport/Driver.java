package com.ixnevan.quicksupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Does the host's and the users' part around the app under Robolectric: starts the launcher
 * activity, runs script lines (user, host and partner lines) and prints what the screen shows
 * after each step. The app's own classes do the rest.
 */
public final class Driver
{
  private final StringBuilder log = new StringBuilder();
  private final List<Intent> startedIntents = new ArrayList<Intent>();
  private ActivityController<? extends Activity> controller;
  /** Activities below the current one (started by a host line), resumed when it finishes. */
  private final List<ActivityController<? extends Activity>> below = new ArrayList<ActivityController<? extends Activity>>();
  private static Thread clock;
  private static ActivityController<? extends Activity> previous;

  /**
   * Starts the launcher activity as the host does, with the network up. The host's clock runs in
   * real time from here on (Robolectric's stands still otherwise), so the app's timed waits and
   * delayed work end as on a device; tests load the application lazily so this comes first.
   */
  public Driver start()
  {
    // The previous run's activity is finished, as the host does when the user leaves the app.
    if (previous != null && !previous.get().isDestroyed())
    {
      previous.pause().stop().destroy();
    }
    freshSessionManager();
    // the last test's services ran in its own application
    services.clear();
    if (clock == null)
    {
      clock = new Thread(Driver::runClock, "host clock");
      clock.setDaemon(true);
      clock.start();
    }
    mountStorage();
    DeviceHost.startDeviceLog();
    controller = Robolectric.buildActivity(QSActivity.class).setup().visible();
    previous = controller;
    // the window in front has the focus, as on a device
    focus(true);
    network(true);
    settle(500);
    print("start");
    return this;
  }

  /**
   * A fresh process's session manager: the last test's application teardown (onTerminate)
   * destroyed the one the process made, which a device never does to a process that goes on.
   */
  static void freshSessionManager()
  {
    try
    {
      java.lang.reflect.Constructor<app.session.SessionManager> create =
          app.session.SessionManager.class.getDeclaredConstructor();
      create.setAccessible(true);
      java.lang.reflect.Field instance = app.session.SessionManager.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, create.newInstance());
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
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

  /** A step finds nothing to act on (the start command reports it and goes on; tests fail). */
  static final class NothingToAct extends IllegalStateException
  {
    NothingToAct(String message)
    {
      super(message);
    }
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
          throw new NothingToAct("nothing to tap: " + arg);
        }
        Host.click(v);
        break;
      case "type":
        View field = find(w[1]);
        if (field == null)
        {
          throw new NothingToAct("nothing to type into: " + w[1]);
        }
        ((EditText) field).setText(w.length > 2 ? w[2] : "");
        break;
      case "menu":
        selectMenu(arg);
        break;
      case "back":
        // the top dialog takes back first, as on a device
        Dialog top = topDialog();
        if (top != null)
        {
          top.onBackPressed();
        }
        else
        {
          activity().onBackPressed();
        }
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
      case "host":
        HostCalls.run(arg);
        break;
      case "file":
        putFile(w[1], (w.length > 2 ? w[2] : "").replace("\\n", "\n"));
        break;
      case "start-link":
      case "restart":
      case "start-activity":
        startAgain(w[0], arg);
        break;
      case "locale":
        locale(arg);
        break;
      case "scroll":
        Host.scroll(find(w[1]), w.length > 2 ? w[2] : "");
        break;
      case "crash":
      case "low-memory":
      case "apps":
        Host.act(w[0], arg);
        break;
      case "install":
        // another app, as the package installer installs and announces it
        DeviceHost.app(arg, arg);
        break;
      default:
        // device state: process, wifi, battery, bluetooth, disk, app, uninstaller, screenshot, log
        if (!DeviceHost.step(this, w[0], arg))
        {
          throw new IllegalArgumentException("unknown script line: " + line);
        }
        break;
    }
    if (controller == null)
    {
      return this;
    }
    settle(300);
    if (activity().isFinishing() && !below.isEmpty())
    {
      controller.pause().stop().destroy();
      controller = below.remove(below.size() - 1);
      controller.restart().resume().postResume();
      settle(300);
    }
    print(line.trim());
    return this;
  }

  public boolean started()
  {
    return controller != null;
  }

  /**
   * restart: the activity is destroyed and the launcher starts it again (as after a crash);
   * start-link URI: the same with a VIEW intent for the link; start-activity NAME: another
   * activity of the app starts on top (back or finishing returns to the one below).
   */
  private void startAgain(String how, String arg)
  {
    Application app = RuntimeEnvironment.getApplication();
    if (how.equals("start-activity"))
    {
      controller.pause();
      Class<? extends Activity> c;
      try
      {
        c = Class.forName(arg.contains(".") ? arg : "com.ixnevan.commonresourcelib.activity." + arg)
            .asSubclass(Activity.class);
      }
      catch (ClassNotFoundException e)
      {
        throw new IllegalArgumentException("no activity " + arg);
      }
      ActivityController<? extends Activity> next = Robolectric.buildActivity(c).setup().visible();
      controller.stop();
      below.add(controller);
      controller = next;
      return;
    }
    Intent intent = new Intent(app, QSActivity.class);
    if (how.equals("start-link"))
    {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setClass(app, QSActivity.class);
    }
    controller.pause().stop().destroy();
    for (ActivityController<? extends Activity> c : below)
    {
      c.destroy();
    }
    below.clear();
    controller = Robolectric.buildActivity(QSActivity.class, intent).setup().visible();
  }

  /** The user picks another language: the system configuration changes and reaches the app. */
  private void locale(String tag)
  {
    Application app = RuntimeEnvironment.getApplication();
    RuntimeEnvironment.setQualifiers("+" + tag);
    Configuration config = new Configuration(app.getResources().getConfiguration());
    config.setLocale(Locale.forLanguageTag(tag));
    app.onConfigurationChanged(config);
    controller.configurationChange(config).visible();
  }

  /** Idles the main looper for about the given time while the app's own threads work. */
  public void settle(long millis)
  {
    long end = System.currentTimeMillis() + millis;
    do
    {
      ShadowLooper.idleMainLooper();
      collectIntents();
      // the display system mirrors the screen into the app's virtual displays (screen sharing)
      app.session.ScreenMirrorHost.mirror(activity().getWindow().getDecorView());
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

  /** Settles until the condition holds; false if it still doesn't after the time-out. */
  public boolean until(BooleanSupplier condition, long millis)
  {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end)
    {
      if (condition.getAsBoolean())
      {
        return true;
      }
      settle(50);
    }
    return condition.getAsBoolean();
  }

  /** Waits until the screen shows the text; false after the time-out. */
  public boolean waitFor(String text, long millis)
  {
    return until(() -> screen().contains(text), millis);
  }

  /** The activity's window gets or loses the window focus (the user turns to it or away). */
  public void focus(boolean has)
  {
    ((ShadowViewRootImpl) Shadow.extract(activity().getWindow().getDecorView().getViewRootImpl()))
        .callWindowFocusChanged(has);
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
    String s = "> " + what + "\n" + screen() + Host.newToasts();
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
    runServices(app);
    Intent i;
    while ((i = shadowOf(app).getNextStartedActivity()) != null)
    {
      startedIntents.add(i);
      // a single-top intent for the activity on top reaches its onNewIntent, as on a device
      if ((i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && i.getComponent() != null
          && i.getComponent().getClassName().equals(activity().getClass().getName()))
      {
        controller.newIntent(i);
      }
    }
  }

  /** The host runs the services the app starts and stops them when the app does. */
  private static void runServices(Application app)
  {
    Intent i;
    while ((i = shadowOf(app).getNextStartedService()) != null)
    {
      String name = i.getComponent() == null ? null : i.getComponent().getClassName();
      try
      {
        if (name != null && !services.containsKey(name))
        {
          services.put(name, Robolectric.buildService(
              Class.forName(name).asSubclass(android.app.Service.class), i).create());
        }
        if (name != null)
        {
          services.get(name).withIntent(i).startCommand(0, 1);
        }
      }
      catch (ClassNotFoundException e)
      {
        throw new IllegalStateException(e);
      }
    }
    while ((i = shadowOf(app).getNextStoppedService()) != null)
    {
      org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
          i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
      if (service != null)
      {
        service.destroy();
      }
    }
  }

  /** The services the host runs for the app. */
  public static java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
      new java.util.HashMap<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>>();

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
        sb.append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
            : value instanceof String[] ? java.util.Arrays.toString((String[]) value) : String.valueOf(value));
        sb.append(Host.attachment(value));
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
      if (t.getText().length() > 0 || v instanceof EditText || v instanceof CompoundButton)
      {
        sb.append("  ").append(idName(v)).append(v.getClass().getSimpleName()).append(" \"")
            .append(t.getText()).append('"').append(state).append('\n');
      }
    }
    if (v instanceof WebView)
    {
      Host.dumpWebView(idName(v), (WebView) v, sb);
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

  private static Dialog topDialog()
  {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--)
    {
      if (dialogs.get(i).isShowing())
      {
        return dialogs.get(i);
      }
    }
    return null;
  }

  /** A view by id name, or by its text, in the top dialog first, then in the activity. */
  private View find(String key)
  {
    // the exact text first (a row "Copyright" before its header "COPYRIGHT"), then any case
    for (boolean exact : new boolean[] { true, false })
    {
      List<Dialog> dialogs = ShadowDialog.getShownDialogs();
      for (int i = dialogs.size() - 1; i >= 0; i--)
      {
        if (dialogs.get(i).isShowing())
        {
          View v = find(dialogs.get(i).getWindow().getDecorView(), key, exact);
          if (v != null)
          {
            return v;
          }
        }
      }
      View v = find(activity().getWindow().getDecorView(), key, exact);
      if (v != null)
      {
        return v;
      }
    }
    return null;
  }

  private static View find(View v, String key, boolean exact)
  {
    if (v.getVisibility() != View.VISIBLE)
    {
      return null;
    }
    if (idName(v).equals("#" + key + " ")
        || (v instanceof TextView && (exact ? ((TextView) v).getText().toString().equals(key)
            : ((TextView) v).getText().toString().equalsIgnoreCase(key))))
    {
      return v;
    }
    if (v instanceof ViewGroup)
    {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++)
      {
        View found = find(g.getChildAt(i), key, exact);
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
    throw new NothingToAct("no menu item " + key);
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
  }

  /**
   * The device's shared storage is mounted, and is one folder as on a phone: the public folders
   * (Music, DCIM, ...) and the apps' folders (Android/data/...) lie in it.
   */
  private static void mountStorage()
  {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
  }

  /**
   * The host puts a file on the device's shared storage (a path not starting with "/" is taken
   * under the external storage folder), with its folders.
   */
  public static File putFile(String path, String text)
  {
    mountStorage();
    File f = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
    f.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(f))
    {
      os.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e)
    {
      throw new IllegalStateException(e);
    }
    return f;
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
