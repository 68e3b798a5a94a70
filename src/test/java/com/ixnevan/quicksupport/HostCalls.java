package com.ixnevan.quicksupport;

import app.session.AudioController;
import app.session.ExpiringEndpoint;
import app.session.FileDescriptor2;
import app.session.SessionManager;
import app.session.TimestampedEndpoint;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The "host ..." script lines: the public calls another app of the maker makes into this code,
 * which no screen of this app makes. Outgoing connects go through SessionManager.createSession
 * with the endpoint kinds the connect thread takes (remote control, meeting, file transfer); the
 * audio lines work the audio controller as an app with VoIP does.
 */
final class HostCalls
{
  /** Session ids of the host's connects (the stand-in partner's incoming ones count from 2). */
  private static final AtomicInteger nextSessionId = new AtomicInteger(1000);

  private HostCalls()
  {
  }

  static void run(String line)
  {
    String[] w = line.trim().split("\\s+");
    String what = w[0];
    String arg = w.length > 1 ? w[1] : "";
    switch (what)
    {
      case "connect-out":
        // attended remote control to an ID, no support session
        TimestampedEndpoint control = new TimestampedEndpoint(arg, "") {};
        control.deadline = System.currentTimeMillis() + 60000;
        connect(what, control);
        break;
      case "meeting":
        FileDescriptor2 meeting = new FileDescriptor2(arg, "") {};
        meeting.size = 1;
        meeting.identifier = arg;
        connect(what, meeting);
        break;
      case "files-out":
        ExpiringEndpoint files = new ExpiringEndpoint(arg, "") {};
        files.expiry = System.currentTimeMillis() + 60000;
        connect(what, files);
        break;
      case "audio":
        audio("on".equals(arg));
        break;
      default:
        throw new IllegalArgumentException("unknown host line: " + line);
    }
  }

  private static void connect(String what, app.session.ConnectionEndpoint endpoint)
  {
    int sessionId = nextSessionId.getAndIncrement();
    print(what + " " + endpoint.name + ", session " + sessionId);
    SessionManager.getInstance().createSession(endpoint, sessionId);
  }

  private static void audio(boolean on)
  {
    AudioController audio = AudioController.getInstance();
    boolean done = on ? audio.initAudio() : audio.shutdownAudio();
    print("audio " + (on ? "on" : "off") + ": " + done + ", mixing source "
        + (audio.getAudioSource(1) != null ? "present" : "none"));
  }

  private static void print(String text)
  {
    System.out.println("  host -- " + text);
  }
}
