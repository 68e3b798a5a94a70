package com.ixnevan.quicksupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's side of the script lines for the other screens: a crash, low memory, no app for an
 * intent; list rows, web views, toasts and mail attachments as the device shows them.
 */
final class Host
{
  /** How many lines of a web view's page the screen dump shows (the last ones). */
  static final int WEB_LINES = 12;

  private static int toastsSeen = 0;
  private static Application toastsOf;

  /** What each web view shows: the page as it was when last loaded or reloaded. */
  private static final Map<WebView, Page> pages = new WeakHashMap<WebView, Page>();

  private static final class Page
  {
    String url;
    int reloads;
    List<String> lines;
    /** Set by a scroll: the page shows from the first line holding it, else its end. */
    String anchor;
  }

  private Host()
  {
  }

  /** The host lines that need no activity of their own. */
  static void act(String verb, String arg)
  {
    Application app = RuntimeEnvironment.getApplication();
    switch (verb)
    {
      case "crash":
        // an exception no code catches, on a thread of the app's process
        Thread t = new Thread(() -> {
          throw new IllegalStateException(arg.isEmpty() ? "crash raised by the script" : arg);
        }, "crashing thread");
        t.start();
        try
        {
          t.join();
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
        break;
      case "low-memory":
        app.onLowMemory();
        break;
      case "apps":
        if ("store".equals(arg))
        {
          // a store app that opens market: links
          ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
          IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
          filter.addCategory(Intent.CATEGORY_DEFAULT);
          filter.addDataScheme("market");
          shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
          shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
          break;
        }
        // "none": no other app handles implicit intents (mail, store, browser); "all": any does
        shadowOf(app).checkActivities("none".equals(arg));
        break;
      default:
        throw new IllegalArgumentException("unknown host line: " + verb);
    }
  }

  /** A tap: the view's own click, else the list row it sits in, as a touch on the row does. */
  static void click(View v)
  {
    if (v.performClick())
    {
      return;
    }
    View row = v;
    ViewParent parent = v.getParent();
    while (parent instanceof View && !(parent instanceof AdapterView))
    {
      row = (View) parent;
      parent = parent.getParent();
    }
    if (parent instanceof AdapterView)
    {
      AdapterView<?> list = (AdapterView<?>) parent;
      int position = list.getPositionForView(row);
      list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
  }

  /** The toasts shown since the last call, one line each. */
  static String newToasts()
  {
    Application app = RuntimeEnvironment.getApplication();
    if (app != toastsOf)
    {
      // a new application (the next test): its own toasts
      toastsOf = app;
      toastsSeen = 0;
    }
    List<Toast> toasts = shadowOf(app).getShownToasts();
    StringBuilder sb = new StringBuilder();
    for (int i = toastsSeen; i < toasts.size(); i++)
    {
      Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text");
      sb.append("  [toast] ").append(text).append('\n');
    }
    toastsSeen = toasts.size();
    return sb.toString();
  }

  /**
   * The lines a web view shows: the local page it loaded, read when it loaded or reloaded it, as
   * plain text (the log's HTML line breaks and entities rendered). Empty for a missing file.
   */
  static List<String> page(WebView v)
  {
    ShadowWebView shadow = shadowOf(v);
    String url = shadow.getLastLoadedUrl();
    Page page = pages.get(v);
    if (page == null || !String.valueOf(url).equals(page.url) || page.reloads != shadow.getReloadInvocations())
    {
      page = new Page();
      page.url = String.valueOf(url);
      page.reloads = shadow.getReloadInvocations();
      page.lines = render(url);
      pages.put(v, page);
    }
    return page.lines;
  }

  private static List<String> render(String url)
  {
    List<String> lines = new ArrayList<String>();
    if (url == null || !url.startsWith("file://"))
    {
      return lines;
    }
    File file = new File(Uri.parse(url).getPath());
    if (!file.isFile())
    {
      return lines;
    }
    try
    {
      String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      for (String line : html.split("<br>\\s*"))
      {
        String text = line.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&amp;", "&").trim();
        if (!text.isEmpty())
        {
          lines.add(text);
        }
      }
    }
    catch (IOException e)
    {
      lines.add("(cannot read " + file + ")");
    }
    return lines;
  }

  /** The user scrolls the web view to the first line holding the text (to its end for none). */
  static void scroll(View v, String text)
  {
    if (!(v instanceof WebView))
    {
      throw new IllegalStateException("not a web view: " + v);
    }
    page((WebView) v);
    pages.get(v).anchor = text.isEmpty() ? null : text;
  }

  static void dumpWebView(String idName, WebView v, StringBuilder sb)
  {
    List<String> lines = page(v);
    sb.append("  ").append(idName).append("WebView ").append(shadowOf(v).getLastLoadedUrl()).append(" (")
        .append(lines.size()).append(" lines)\n");
    // the log pages to its end when loaded (ScrollToEndTask)
    int from = Math.max(0, lines.size() - WEB_LINES);
    String anchor = pages.get(v).anchor;
    for (int i = 0; anchor != null && i < lines.size(); i++)
    {
      if (lines.get(i).contains(anchor))
      {
        from = i;
        break;
      }
    }
    for (String line : lines.subList(from, Math.min(lines.size(), from + WEB_LINES)))
    {
      sb.append("    | ").append(line).append('\n');
    }
  }

  /** A mail attachment as the mail app sees it: a zip file's entries. */
  static String attachment(Object value)
  {
    if (!(value instanceof Uri) || !"file".equals(((Uri) value).getScheme()))
    {
      return "";
    }
    File file = new File(((Uri) value).getPath());
    if (!file.isFile())
    {
      return " (no such file)";
    }
    if (!file.getName().endsWith(".zip"))
    {
      return " (" + file.length() + " bytes)";
    }
    List<String> entries = new ArrayList<String>();
    try (ZipFile zip = new ZipFile(file))
    {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
      {
        ZipEntry entry = e.nextElement();
        entries.add(entry.getName() + " " + entry.getSize() + " bytes");
      }
    }
    catch (IOException e)
    {
      return " (not a zip file)";
    }
    String[] sorted = entries.toArray(new String[0]);
    Arrays.sort(sorted);
    return " [zip: " + String.join(", ", sorted) + "]";
  }
}
