// Stand-in for the supporter's module side of a running session: the partner lines that use the
// device modules the supporter subscribed (process list, Wi-Fi configuration, monitoring, apps,
// system logs, screenshot). StandInPartner prints every reply the app sends, decoded (JSON lists as
// text); this class keeps what the replies told it (the last process, Wi-Fi and app lists), so the
// next request it builds (stop a process by name, change a network by SSID) is computed from what
// the app sent.
package com.ixnevan.teamviewerlib.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.KeyField;
import app.session.ModuleFeature;
import app.session.RemoteSupportBCommand;
import app.session.RemoteSupportCommandType;
import app.session.SerializerRegistry;
import app.session.StateParam;
import app.session.StopParam;
import app.session.StreamType2;
import app.session.UpdateIntervalParam;
import app.session.WifiRequestField;

/**
 * Turns module script verbs into RemoteSupportBCommands sent on each module's stream, and notes
 * what the app's replies say. Two static maps, each guarded by synchronizing on itself and not
 * cleared when a session changes, keep pid-to-name and network-id-to-SSID pairs from the last
 * replies. kill, process-icon, wifi-change and wifi-remove look a name up there and fall back to
 * the word as given. Failure results are named through ErrorReason, JSON payloads are read with
 * feature codes as keys, and perform returns false for a verb it does not handle.
 */
final class StandInPartnerModules
{
  /** Process names by pid, as the app's last process list and updates gave them. */
  private static final Map<String, String> processes = new LinkedHashMap<String, String>();
  /** SSIDs by network id, as the app's last Wi-Fi list gave them. */
  private static final Map<String, String> networks = new LinkedHashMap<String, String>();

  private StandInPartnerModules()
  {
  }

  /**
   * Runs a module line: processes, kill PID|NAME, process-icon PID|NAME, process-interval MS,
   * wifi-list, wifi-add SSID [PASSWORD], wifi-change ID|SSID NEW_SSID [PASSWORD],
   * wifi-remove ID|SSID, monitor, apps, app-icon PACKAGE, uninstall PACKAGE, logs, logs-update,
   * screenshot. False if the verb is none of these.
   */
  static boolean perform(StandInPartner.PartnerSession s, String verb, String arg)
  {
    String[] w = arg.isEmpty() ? new String[0] : arg.split("\\s+");
    switch (verb)
    {
      case "processes":
        s.send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetRunningProcesses), StreamType2.StreamType_RS_Processes);
        return true;
      case "kill":
      {
        List<String> keys = new ArrayList<String>();
        for (String p : w)
        {
          keys.addAll(pidsOf(p));
        }
        RemoteSupportBCommand stop = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdStopProcesses);
        stop.put(StopParam.uuid, UUID.randomUUID().toString());
        stop.put(StopParam.keys, keys, SerializerRegistry.stringSerializer);
        s.send(stop, StreamType2.StreamType_RS_Processes);
        return true;
      }
      case "process-icon":
      {
        List<String> pids = pidsOf(arg);
        RemoteSupportBCommand icon = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetProcessIcon);
        icon.put(KeyField.key, pids.isEmpty() ? arg : pids.get(0));
        s.send(icon, StreamType2.StreamType_RS_Processes);
        return true;
      }
      case "process-interval":
      {
        RemoteSupportBCommand interval = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSetProcessUpdateInterval);
        interval.put(UpdateIntervalParam.cycleTime, Integer.parseInt(arg));
        s.send(interval, StreamType2.StreamType_RS_Processes);
        return true;
      }
      case "wifi-list":
        wifi(s, app.session.ModuleFeature.MWC_GET_WIFI_CONFIGURATIONS, null);
        return true;
      case "wifi-add":
        wifi(s, ModuleFeature.MWC_ADD_WIFI_CONFIGURATION, network(null, w[0], w.length > 1 ? w[1] : null));
        return true;
      case "wifi-change":
        wifi(s, ModuleFeature.MWC_CHANGE_WIFI_CONFIGURATION, network(networkIdOf(w[0]), w[1], w.length > 2 ? w[2] : null));
        return true;
      case "wifi-remove":
        wifi(s, ModuleFeature.MWC_REMOVE_WIFI_CONFIGURATION, network(networkIdOf(arg), null, null));
        return true;
      case "monitor":
        s.send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRequestAllLastMonitorData), StreamType2.StreamType_RS_Monitoring);
        return true;
      case "apps":
        s.send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetInstalledApps), StreamType2.StreamType_RS_Apps);
        return true;
      case "app-icon":
      {
        RemoteSupportBCommand icon = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetIcon);
        icon.put(KeyField.key, arg);
        s.send(icon, StreamType2.StreamType_RS_Apps);
        return true;
      }
      case "uninstall":
      {
        List<String> packages = new ArrayList<String>();
        for (String p : w)
        {
          packages.add(p);
        }
        RemoteSupportBCommand remove = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRemoveApp);
        remove.put(StopParam.uuid, UUID.randomUUID().toString());
        remove.put(StopParam.keys, packages, SerializerRegistry.stringSerializer);
        s.send(remove, StreamType2.StreamType_RS_Apps);
        return true;
      }
      case "logs":
        s.send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetSystemLog), StreamType2.StreamType_RS_Logs);
        return true;
      case "logs-update":
        s.send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetSystemLogUpdate), StreamType2.StreamType_RS_Logs);
        return true;
      case "screenshot":
        s.send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRequestScreenshot), StreamType2.StreamType_RS_Screenshot);
        return true;
      default:
        return false;
    }
  }

  /** Notes what a module reply tells the supporter (the lists it keeps, a summary line). */
  static void onReply(RemoteSupportBCommand cmd)
  {
    switch (cmd.getCommandType())
    {
      case RSCmdGetProcessIconResponse:
      case RSCmdGetIconResponse:
      {
        noteFailure(cmd);
        byte[] icon = cmd.getByteArrayParam(app.session.ResultDetailField.data).value;
        if (icon != null)
        {
          StandInPartner.note("icon of " + cmd.getStringValue(app.session.ResultDetailField.key).value + ": " + imageKind(icon) + " "
              + cmd.getIntParam(app.session.ResultDetailField.width).value + "x" + cmd.getIntParam(app.session.ResultDetailField.height).value);
        }
        break;
      }
      case RSCmdSetProcessUpdateIntervalResponse:
      case RSCmdGetInstalledAppsResponse:
      case RSCmdRemoveAppResponse:
        noteFailure(cmd);
        break;
      case RSCmdGetSystemLogResponse:
      case RSCmdSystemLogUpdate:
        noteFailure(cmd);
        noteLog(cmd.getStringValue(app.session.ResultParam.data).payload);
        break;
      case RSCmdScreenshotResponse:
      {
        byte[] image = cmd.getByteArrayParam(app.session.ScreenshotResponseField.Data).value;
        if (image != null)
        {
          StandInPartner.note("screenshot: " + imageKind(image) + " " + cmd.getIntParam(app.session.ScreenshotResponseField.Width).value
              + "x" + cmd.getIntParam(app.session.ScreenshotResponseField.Height).value + ", " + image.length + " bytes");
        }
        else
        {
          StandInPartner.note("no screenshot (result " + cmd.getIntParam(app.session.ScreenshotResponseField.Result).value + ")");
        }
        break;
      }
      case RSCmdGetRunningProcessesResponse:
        noteFailure(cmd);
        synchronized (processes)
        {
          processes.clear();
          readProcesses(cmd.getStringValue(app.session.ResultParam.data).payload, false);
          StandInPartner.note("processes: " + processes);
        }
        break;
      case RSCmdProcessStateUpdate:
        synchronized (processes)
        {
          readProcesses(cmd.getStringValue(StateParam.startedProcesses).payload, false);
          readProcesses(cmd.getStringValue(StateParam.alteredProcesses).payload, false);
          readProcesses(cmd.getStringValue(StateParam.stoppedProcesses).payload, true);
          StandInPartner.note("processes: " + processes);
        }
        break;
      case RSCmdStopProcessesResponse:
        noteFailure(cmd);
        if (cmd.getIntParam(app.session.StopResultParam.result).value == 1)
        {
          synchronized (processes)
          {
            for (Object pid : cmd.getList(app.session.StopResultParam.keys, SerializerRegistry.stringSerializer))
            {
              processes.remove(pid);
            }
            StandInPartner.note("processes: " + processes);
          }
        }
        break;
      case RSCmdWifiConfigurationOperationResponse:
        noteFailure(cmd);
        Object data = cmd.getStringValue(app.session.WifiResponseField.data).payload;
        if (data instanceof String && !((String) data).isEmpty())
        {
          synchronized (networks)
          {
            networks.clear();
            try
            {
              JSONArray list = new JSONArray((String) data);
              for (int i = 0; i < list.length(); i++)
              {
                JSONObject n = list.getJSONObject(i);
                networks.put(n.optString(code(ModuleFeature.MWC_IDENTIFIER)), n.optString(code(ModuleFeature.MWC_SSID)));
              }
            }
            catch (JSONException e)
            {
              StandInPartner.note("Wi-Fi list is no JSON list: " + e.getMessage());
            }
            StandInPartner.note("Wi-Fi networks: " + networks);
          }
        }
        break;
      default:
        break;
    }
  }

  /** A failed request (result 2): the reason by its name (result and reason are keys 1 and 2). */
  private static void noteFailure(RemoteSupportBCommand cmd)
  {
    if (cmd.getIntParam(() -> (byte) 1).value != app.session.ResultStatus.failure.getCode())
    {
      return;
    }
    int code = cmd.getIntParam(() -> (byte) 2).value;
    String reason = String.valueOf(code);
    for (app.session.ErrorReason r : app.session.ErrorReason.values())
    {
      if (r.getCode() == code)
      {
        reason = r.name();
      }
    }
    StandInPartner.note(cmd.getCommandType() + " failed: " + reason);
  }

  /** The log lines' count and the newest line ("LEVEL message"; the entries are by id). */
  private static void noteLog(Object json)
  {
    if (!(json instanceof String) || ((String) json).isEmpty())
    {
      StandInPartner.note("system log: no lines");
      return;
    }
    try
    {
      JSONObject entries = new JSONObject((String) json);
      JSONObject newest = null;
      for (Iterator<String> ids = entries.keys(); ids.hasNext();)
      {
        JSONObject e = entries.getJSONObject(ids.next());
        if (newest == null || e.optLong(code(ModuleFeature.MSL_TIMESTAMP)) >= newest.optLong(code(ModuleFeature.MSL_TIMESTAMP)))
        {
          newest = e;
        }
      }
      StandInPartner.note("system log: " + entries.length() + " lines"
          + (newest != null ? ", newest: " + newest.optString(code(ModuleFeature.MSL_MSG)) : ""));
    }
    catch (JSONException e)
    {
      StandInPartner.note("system log is no JSON object: " + e.getMessage());
    }
  }

  /** JPEG or PNG, by the image's first bytes. */
  private static String imageKind(byte[] image)
  {
    if (image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8)
    {
      return "JPEG";
    }
    if (image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G')
    {
      return "PNG";
    }
    return "image";
  }

  /** Keys with their MP_NAME (a stopped list carries the keys with null values). */
  private static void readProcesses(Object json, boolean stopped)
  {
    if (!(json instanceof String) || ((String) json).isEmpty())
    {
      return;
    }
    try
    {
      JSONObject list = new JSONObject((String) json);
      for (Iterator<String> keys = list.keys(); keys.hasNext();)
      {
        String pid = keys.next();
        if (stopped)
        {
          processes.remove(pid);
        }
        else
        {
          JSONObject p = list.optJSONObject(pid);
          String name = p != null ? p.optString(code(ModuleFeature.MP_NAME), null) : null;
          processes.put(pid, name != null ? name : processes.get(pid));
        }
      }
    }
    catch (JSONException e)
    {
      StandInPartner.note("process list is no JSON object: " + e.getMessage());
    }
  }

  /** A pid as given, or the pids whose name in the last list is the name given. */
  private static List<String> pidsOf(String pidOrName)
  {
    List<String> pids = new ArrayList<String>();
    synchronized (processes)
    {
      for (Map.Entry<String, String> p : processes.entrySet())
      {
        if (pidOrName.equals(p.getValue()))
        {
          pids.add(p.getKey());
        }
      }
    }
    if (pids.isEmpty())
    {
      pids.add(pidOrName);
    }
    return pids;
  }

  /** A network id as given, or the id of the network with that SSID in the last list. */
  private static Integer networkIdOf(String idOrSsid)
  {
    synchronized (networks)
    {
      for (Map.Entry<String, String> n : networks.entrySet())
      {
        if (idOrSsid.equals(n.getValue()))
        {
          return Integer.valueOf(n.getKey());
        }
      }
    }
    return Integer.valueOf(idOrSsid);
  }

  private static String code(ModuleFeature feature)
  {
    return String.valueOf(feature.getCode());
  }

  /** One configuration in the module's JSON form: keys are MWC_* feature codes. */
  private static String network(Integer id, String ssid, String password)
  {
    try
    {
      JSONObject n = new JSONObject();
      if (id != null)
      {
        n.put(code(ModuleFeature.MWC_IDENTIFIER), id.intValue());
      }
      if (ssid != null)
      {
        n.put(code(ModuleFeature.MWC_SSID), ssid);
        ModuleFeature encryption = password != null ? ModuleFeature.MWC_WPA_WPA2_PSK : ModuleFeature.MWC_OPEN;
        n.put(code(ModuleFeature.MWC_ENCRYPTION_TYPE), encryption.getCode());
      }
      if (password != null)
      {
        n.put(code(ModuleFeature.MWC_PASSWORD), password);
      }
      return new JSONArray().put(n).toString();
    }
    catch (JSONException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static void wifi(StandInPartner.PartnerSession s, ModuleFeature operation, String data)
  {
    RemoteSupportBCommand op = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdWifiConfigurationOperation);
    op.put(WifiRequestField.operation, operation.getCode());
    op.put(WifiRequestField.uuid, UUID.randomUUID().toString());
    if (data != null)
    {
      op.put(WifiRequestField.data, data);
    }
    s.send(op, StreamType2.StreamType_RS_Configuration);
  }
}
