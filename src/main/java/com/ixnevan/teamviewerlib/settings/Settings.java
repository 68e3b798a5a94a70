/*
 * Keeps every setting in one in-memory map keyed by owner and key, and mirrors it into the
 * "settings" preferences file once AndroidContext yields a context. Each read and write first
 * calls load, which on a new context merges the file's entries with the values already held and
 * writes the merged set back. put replaces or removes the entry, saves it, then calls each
 * callback registered under that name with the old and new values turned into booleans or ints.
 * The static getters return false, 0 or "" when a value is missing, and getBoolean and getInt do
 * so for a value of another type.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.session.AndroidContext;
import app.session.BooleanPairCallback;
import app.session.BuddySetting;
import app.session.ClientSetting;
import app.session.IntPairCallback;
import app.session.OperatingSystem;
import app.session.OwnerType;
import app.session.SettingKey;

/**
 * Typed key/value store for the client's settings, one namespace per OwnerType. Values are kept
 * in the shared preferences file "settings" (once a context is known), so they survive a restart.
 * Listeners registered for an owner and key are called on the writing thread after every write
 * of that key, with the previous and the new value.
 */
public final class Settings
{
  private static final String LOGTAG = "Settings";
  private static final String PREFS_NAME = "settings";

  private static Settings instance = null;

  /**
   * Keyed by name(owner, key); a concurrent map lets any thread read without a lock, while load
   * itself is synchronized.
   */
  private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
  /**
   * One callback list per name; CopyOnWriteArrayList lets put iterate while another thread
   * registers or unregisters.
   */
  private final Map<String, List<Object>> listeners = new ConcurrentHashMap<String, List<Object>>();
  /**
   * Null until load has seen a context; until then save writes nothing and values live only in the
   * map until load flushes them.
   */
  private SharedPreferences store = null;
  private Context storeContext = null;

  private Settings()
  {
  }

  public static synchronized Settings getInstance()
  {
    if (instance == null)
    {
      instance = new Settings();
    }
    return instance;
  }

  // ---- static typed access ----

  public static void setValue(OwnerType owner, SettingKey key, boolean value)
  {
    getInstance().put(owner, key, Boolean.valueOf(value));
  }

  public static void setValue(OwnerType owner, SettingKey key, int value)
  {
    getInstance().put(owner, key, Integer.valueOf(value));
  }

  public static void setValue(OwnerType owner, SettingKey key, String value)
  {
    getInstance().put(owner, key, value);
  }

  public static boolean getBoolean(OwnerType owner, SettingKey key)
  {
    Object value = getInstance().get(owner, key);
    // A stored Integer or String under this name reads as false here, with no conversion.
    return value instanceof Boolean ? ((Boolean) value).booleanValue() : false;
  }

  public static int getInt(OwnerType owner, SettingKey key)
  {
    Object value = getInstance().get(owner, key);
    return value instanceof Integer ? ((Integer) value).intValue() : 0;
  }

  public static String getString(OwnerType owner, SettingKey key)
  {
    Object value = getInstance().get(owner, key);
    // Any stored type becomes text, so an Integer 42 reads "42" and a Boolean reads "true"; only a
    // missing entry gives "".
    return value != null ? String.valueOf(value) : "";
  }

  public static void setClientInt(OwnerType owner, ClientSetting key, int value)
  {
    setValue(owner, key, value);
  }

  public static void setClientString(OwnerType owner, ClientSetting key, String value)
  {
    setValue(owner, key, value);
  }

  public static void setBuddyInt(OwnerType owner, BuddySetting key, int value)
  {
    setValue(owner, key, value);
  }

  public static void setBuddyString(OwnerType owner, BuddySetting key, String value)
  {
    setValue(owner, key, value);
  }

  // ---- listeners ----

  public void registerListener(BooleanPairCallback callback, OwnerType owner, SettingKey key)
  {
    addListener(callback, owner, key);
  }

  public void registerListener(IntPairCallback callback, OwnerType owner, SettingKey key)
  {
    addListener(callback, owner, key);
  }

  public void unregisterListener(Object callback)
  {
    // Removes the callback from every name's list; lists left empty stay in the map.
    for (List<Object> list : listeners.values())
    {
      list.remove(callback);
    }
  }

  private void addListener(Object callback, OwnerType owner, SettingKey key)
  {
    String name = name(owner, key);
    List<Object> list = listeners.get(name);
    if (list == null)
    {
      // Double-checked creation: two threads registering the first callback for one name must
      // share one list, or one registration would be lost when the second list replaced the first.
      synchronized (listeners)
      {
        list = listeners.get(name);
        if (list == null)
        {
          list = new CopyOnWriteArrayList<Object>();
          listeners.put(name, list);
        }
      }
    }
    // A callback registered twice for the same name is kept once, so it runs once per write.
    if (!list.contains(callback))
    {
      list.add(callback);
    }
  }

  // ---- values this client reports about itself ----

  /**
   * The ID the server gave this device (ClientSetting.P_REGISTERED_CLIENT_ID); 0 when none.
   */
  public int getClientId()
  {
    return getInt(OwnerType.MACHINE, ClientSetting.P_REGISTERED_CLIENT_ID);
  }

  public int getDyngateId()
  {
    return getClientId();
  }

  /**
   * The app's version name, e.g. "10.0.4766".
   */
  public String getVersion()
  {
    PackageInfo info = getPackageInfo();
    return (info != null && info.versionName != null) ? info.versionName : "";
  }

  /**
   * The leading number of the version name, e.g. 10 for "10.0.4766".
   */
  public int getMajorVersion()
  {
    String version = getVersion();
    int end = 0;
    // Counts leading digits: for "10.0.4766" the loop stops at the dot with end 2 and parses "10";
    // an empty name or one starting with a non-digit gives 0.
    while (end < version.length() && Character.isDigit(version.charAt(end)))
    {
      end++;
    }
    return end > 0 ? Integer.parseInt(version.substring(0, end)) : 0;
  }

  public int getBuildNumber()
  {
    PackageInfo info = getPackageInfo();
    return info != null ? info.versionCode : 0;
  }

  public String getLanguage()
  {
    return Locale.getDefault().getLanguage();
  }

  public String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public int getOperatingSystem()
  {
    return OperatingSystem.Android.getValue();
  }

  /**
   * The stored account login token; empty when no account is signed in.
   */
  public String getLoginData()
  {
    return getString(OwnerType.USER, BuddySetting.P_BUDDY_LOGINTOKEN);
  }

  // ---- store ----

  private Object get(OwnerType owner, SettingKey key)
  {
    load();
    return values.get(name(owner, key));
  }

  private void put(OwnerType owner, SettingKey key, Object value)
  {
    load();
    String name = name(owner, key);
    // A null value removes the entry instead, since ConcurrentHashMap rejects null values;
    // previous is the old value or null.
    Object previous = value != null ? values.put(name, value) : values.remove(name);
    save(name, value);
    Logging.verbose(LOGTAG, "set " + name);

    List<Object> list = listeners.get(name);
    if (list == null)
    {
      return;
    }
    for (Object callback : list)
    {
      // Callbacks are converted by their own type, not the value's: a BooleanPairCallback on an
      // int key sees false for both values.
      if (callback instanceof BooleanPairCallback)
      {
        // A missing or non-Boolean value counts as false, so the first write of true to an unset
        // key reports false then true.
        boolean before = previous instanceof Boolean && ((Boolean) previous).booleanValue();
        boolean after = value instanceof Boolean && ((Boolean) value).booleanValue();
        ((BooleanPairCallback) callback).onChanged(before, after);
      }
      else if (callback instanceof IntPairCallback)
      {
        // Likewise an unset key reads 0, so a first write of 5 calls onChanged(0, 5).
        int before = previous instanceof Integer ? ((Integer) previous).intValue() : 0;
        int after = value instanceof Integer ? ((Integer) value).intValue() : 0;
        ((IntPairCallback) callback).onChanged(before, after);
      }
    }
  }

  /**
   * Reads the stored values once a context is available, and again for a new application context
   * (whose store replaces the values held so far).
   */
  private synchronized void load()
  {
    Context context = AndroidContext.getContext();
    // The context is compared by identity; while it stays the same this returns at once, so
    // repeated calls cost little.
    if (context == null || context == storeContext)
    {
      return;
    }
    if (storeContext != null)
    {
      // Only on a switch of context; on the first context, values set earlier are kept and win
      // over the file's entries through the containsKey check below.
      values.clear();
    }
    storeContext = context;
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
    {
      if (entry.getValue() != null && !values.containsKey(entry.getKey()))
      {
        values.put(entry.getKey(), entry.getValue());
      }
    }
    store = prefs;
    // Values written before the context was known are stored now.
    SharedPreferences.Editor editor = store.edit();
    for (Map.Entry<String, Object> entry : values.entrySet())
    {
      // Rewrites every held value, those just read from the file included; apply writes to disk
      // asynchronously.
      putTyped(editor, entry.getKey(), entry.getValue());
    }
    editor.apply();
  }

  private void save(String name, Object value)
  {
    if (store == null)
    {
      return;
    }
    SharedPreferences.Editor editor = store.edit();
    putTyped(editor, name, value);
    editor.apply();
  }

  private static void putTyped(SharedPreferences.Editor editor, String name, Object value)
  {
    // Values other than Boolean, Integer or null are stored as their String.valueOf text and read
    // back as Strings after a reload.
    if (value instanceof Boolean)
      editor.putBoolean(name, ((Boolean) value).booleanValue());
    else if (value instanceof Integer)
      editor.putInt(name, ((Integer) value).intValue());
    else if (value == null)
      editor.remove(name);
    else
      editor.putString(name, String.valueOf(value));
  }

  private static PackageInfo getPackageInfo()
  {
    Context context = AndroidContext.getContext();
    if (context == null)
    {
      return null;
    }
    try
    {
      // Flags 0 ask for no extra fields; any exception, such as an unknown package name, is logged
      // and gives null, so the version getters fall back to "" or 0.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
    catch (Exception e)
    {
      Logging.error(LOGTAG, "package info not available: " + e.getMessage());
      return null;
    }
  }

  private static String name(OwnerType owner, SettingKey key)
  {
    // The owner's enum name, a slash, then the key's text; this one string keys the value map, the
    // listener map and the preferences file.
    return owner.name() + "/" + key.getKey();
  }
}
