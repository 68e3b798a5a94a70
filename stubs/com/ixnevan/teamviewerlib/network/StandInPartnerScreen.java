// Stand-in for the supporter's screen view in a running session, and for the routing layer's
// bandwidth reports: the partner lines screen (subscribe the screen module), screen-stop
// (unsubscribe it), screen-png FILE (write the screen as the supporter sees it), quality LEVEL
// [RESOLUTION] (the supporter's picture settings, sent in its info) and bandwidth BYTES_PER_SECOND
// (a bandwidth report of the connection, as the core hands it to the session). The stand-in core
// (NativeStandIn) hands every compressed frame the app's screen sender gives it to this class,
// which prints its size and format and draws it onto the supporter's copy of the screen.
package com.ixnevan.teamviewerlib.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.ixnevan.teamviewerlib.NativeStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.session.BandwidthMessage;
import app.session.CommandMessage;
import app.session.CommandType;
import app.session.Connectivity;
import app.session.ModuleType;
import app.session.QualityLevel;
import app.session.QualitySettings;
import app.session.RemoteSupportBCommand;
import app.session.RemoteSupportCommandType;
import app.session.ResolutionPreference;
import app.session.SerializerRegistry;
import app.session.SessionProperty;
import app.session.StreamType2;
import app.session.TvCommandType;
import app.session.UnsubscribeRequestParameter;

public final class StandInPartnerScreen
{
  /** The DPI scale (percent) the supporter reports when it takes frames the device scaled down. */
  static final int DPI_SCALE = 100;

  private static final Object lock = new Object();
  private static int frames = 0;
  private static NativeStandIn.Frame lastFrame = null;
  /** The supporter's copy of the device's screen, each frame drawn where it belongs. */
  private static Bitmap screen = null;

  private StandInPartnerScreen()
  {
  }

  /**
   * Runs a screen line: screen, screen-stop, screen-png FILE, quality LEVEL [RESOLUTION],
   * bandwidth BYTES_PER_SECOND.
   */
  static void perform(StandInPartner.PartnerSession s, String verb, String arg)
  {
    switch (verb)
    {
      case "screen":
        subscribe(s);
        break;
      case "screen-stop":
        unsubscribe(s);
        break;
      case "screen-png":
        writePng(arg.isEmpty() ? "screen.png" : arg);
        break;
      case "quality":
        quality(s, arg);
        break;
      case "bandwidth":
        bandwidth(s, Long.parseLong(arg));
        break;
      default:
        StandInPartner.note("unknown line: partner " + verb + " " + arg);
        break;
    }
  }

  /** Frames the supporter has received so far. */
  public static int frames()
  {
    synchronized (lock)
    {
      return frames;
    }
  }

  /** The last frame the supporter received, or null. */
  public static NativeStandIn.Frame lastFrame()
  {
    synchronized (lock)
    {
      return lastFrame;
    }
  }

  /** Subscribes the screen module with the features the app offered for it. */
  private static void subscribe(StandInPartner.PartnerSession s)
  {
    int index = s.discoveredTypes.indexOf(ModuleType.Screen.getValue());
    if (index < 0)
    {
      StandInPartner.note("screen: the app offers no screen module");
      return;
    }
    NativeStandIn.setFrameSink(StandInPartnerScreen::onFrame);
    s.subscribe(Collections.singletonList(ModuleType.Screen.getValue()), Collections.singletonList(s.discoveredFlags.get(index)));
  }

  private static void unsubscribe(StandInPartner.PartnerSession s)
  {
    List<Integer> types = new ArrayList<Integer>();
    types.add(ModuleType.Screen.getValue());
    RemoteSupportBCommand unsubscribe = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdUnsubscribeModules);
    unsubscribe.put(UnsubscribeRequestParameter.ModuleTypes, types, SerializerRegistry.intSerializer);
    s.send(unsubscribe, StreamType2.StreamType_RemoteSupport);
  }

  /**
   * The supporter's picture settings as its own options read them: a quality level (Auto,
   * Quality, Speed, or the option's label) and a preferred resolution (DontChange, BestFit, ...).
   * Its info carries the level's code; with BestFit it also carries its DPI scale, which tells the
   * device that the supporter takes frames scaled down.
   */
  private static void quality(StandInPartner.PartnerSession s, String arg)
  {
    String[] w = arg.isEmpty() ? new String[0] : arg.split("\\s+");
    QualityLevel level = w.length > 0 ? parseLevel(w[0]) : QualityLevel.Auto;
    ResolutionPreference resolution = w.length > 1 ? ResolutionPreference.parse(w[1]) : ResolutionPreference.DontChange;
    QualitySettings settings = new QualitySettings(level);
    StandInPartner.note("quality " + level + " (" + settings.colorDepth + " bit, quality " + settings.quality + "), resolution " + resolution);
    CommandMessage info = new CommandMessage(TvCommandType.TVCmdInfo);
    info.put(SessionProperty.QualityMode, level.getCode());
    if (resolution == ResolutionPreference.BestFit)
    {
      info.put(SessionProperty.DPIScale, DPI_SCALE);
    }
    s.send(info, StreamType2.StreamType_RS_Misc);
  }

  /** The core's bandwidth report for the session's connection, with the capacity it measured. */
  private static void bandwidth(StandInPartner.PartnerSession s, long bytesPerSecond)
  {
    BandwidthMessage report = new BandwidthMessage(CommandType.BandwidthReport, s.sessionId);
    NativeStandIn.putBandwidthReport(report.getNativeHandle(), bytesPerSecond);
    StandInPartner.note("bandwidth report: " + bytesPerSecond + " bytes/s");
    if (!InterProcessGUIConnector.dispatch(report))
    {
      StandInPartner.note("bandwidth: no session controller");
    }
    report.release();
  }

  private static QualityLevel parseLevel(String text)
  {
    for (QualityLevel level : QualityLevel.values())
    {
      if (level.name().equalsIgnoreCase(text))
      {
        return level;
      }
    }
    return QualitySettings.parseQuality(text);
  }

  /** Called by the stand-in core with each compressed frame. */
  private static void onFrame(NativeStandIn.Frame frame)
  {
    int count;
    synchronized (lock)
    {
      count = ++frames;
      lastFrame = frame;
      Bitmap picture = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);
      if (picture != null)
      {
        if (screen == null || screen.getWidth() != frame.screenWidth || screen.getHeight() != frame.screenHeight)
        {
          screen = Bitmap.createBitmap(frame.screenWidth, frame.screenHeight, Bitmap.Config.ARGB_8888);
        }
        new Canvas(screen).drawBitmap(picture, frame.left, frame.top, null);
        picture.recycle();
      }
    }
    StandInPartner.note("screen frame " + count + ": " + frame.width + "x" + frame.height + " at " + frame.left + "," + frame.top
        + " of " + frame.screenWidth + "x" + frame.screenHeight + ", " + frame.mimeType + ", " + frame.data.length + " bytes, "
        + (frame.bitsPerPixel > 0 ? frame.bitsPerPixel + " bit" : "full colour") + ", quality " + (frame.quality > 0 ? frame.quality : "default")
        + ", scale " + frame.scaleFactor + "/16, " + Connectivity.fromValue(frame.connectivity));
  }

  private static void writePng(String path)
  {
    File out = new File(path);
    synchronized (lock)
    {
      if (screen == null)
      {
        StandInPartner.note("screen-png: no frame received");
        return;
      }
      if (out.getAbsoluteFile().getParentFile() != null)
      {
        out.getAbsoluteFile().getParentFile().mkdirs();
      }
      try (OutputStream os = new FileOutputStream(out))
      {
        screen.compress(Bitmap.CompressFormat.PNG, 100, os);
      }
      catch (IOException e)
      {
        StandInPartner.note("screen-png: " + e);
        return;
      }
    }
    StandInPartner.note("screen-png: " + out.getPath() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
  }
}
