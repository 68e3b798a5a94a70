// Stand-in for the supporter's side of a session and for the maker's routing servers between the
// two sides. Driven by script lines, it opens an incoming session the way the core does
// (SessionManager.createSession with the supporter's endpoint and a session id), registers the
// supporter's streams as the routing layer reports them, speaks the command protocol to the app
// through the session pipe (PseudoSocketAdapter), and prints every command the app sends it,
// decoded ("  partner <- ") and every command it sends ("  partner -> "); notes start with
// "  partner -- ". Its answers are computed from what the app sent. Once the session end is
// exchanged, the supporter disconnects (closes the pipe), as a real one does.
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.session.AccessControlType;
import app.session.AccessDecision;
import app.session.AccessField;
import app.session.ClipboardParam;
import app.session.CommandField;
import app.session.CommandMessage;
import app.session.CommandParam;
import app.session.ConfirmationResult;
import app.session.ConnectionEndpoint;
import app.session.ConnectionMode;
import app.session.ControlCommandType;
import app.session.DataField2;
import app.session.EventData;
import app.session.EventKey;
import app.session.EventListener;
import app.session.EventType;
import app.session.FileTransferCommandType;
import app.session.HandshakeField;
import app.session.HelperFuncs;
import app.session.IdentifiedEndpoint;
import app.session.ModuleListField;
import app.session.ModuleField;
import app.session.ModuleType;
import app.session.OpenUriParam;
import app.session.OperatingSystem;
import app.session.RemoteSupportBCommand;
import app.session.RemoteSupportCommandType;
import app.session.RequestField;
import app.session.ResponseField;
import app.session.SerializerRegistry;
import app.session.SessionEndReason2;
import app.session.SessionManager;
import app.session.StreamType2;
import app.session.SubscribeConfirmRequestParameter;
import app.session.SubscribeRequestParameter;
import app.session.SubscribeResponseParameter;
import app.session.TeardownField;
import app.session.TeardownResponseField;
import app.session.TvCommandType;
import app.session.TvParamKey;

public final class StandInPartner
{
  /** The login protocol version the supporter speaks (three digits in the version string). */
  static final int LOGIN_PROTOCOL_VERSION = 11;
  /** The remote-support protocol version and feature flags the supporter offers. */
  static final int RS_PROTOCOL_VERSION = 2;
  static final long RS_FEATURE_FLAGS = 0x1fL;
  /** The supporter's licence: remote support (0x10000) and the licence bit of every module. */
  static final int LICENSE_REMOTE_SUPPORT = 0x10000;
  /** How long after the setup the supporter subscribes the modules. */
  static final long SUBSCRIBE_DELAY_MS = 500;
  /** The first stream id the supporter gives its audio streams (its other streams count from 1). */
  static final int AUDIO_STREAM_IDS = 100;

  private static final Object lock = new Object();
  private static final List<String> log = new ArrayList<String>();
  private static final List<String> received = new ArrayList<String>();
  private static final AtomicInteger nextSessionId = new AtomicInteger(2);
  private static final SecureRandom random = new SecureRandom();
  private static ExecutorService thread = null;
  private static PartnerSession current = null;

  private StandInPartner()
  {
  }

  /**
   * Runs one script line (without the leading "partner"): connect [name], end, chat TEXT,
   * ask-remote-control, ask-file-transfer, clipboard TEXT, nudge, open-uri URI. The work is done
   * on the partner's own thread; this returns at once.
   */
  public static void script(String line)
  {
    String trimmed = line == null ? "" : line.trim();
    int space = trimmed.indexOf(' ');
    final String verb = space < 0 ? trimmed : trimmed.substring(0, space);
    final String arg = space < 0 ? "" : trimmed.substring(space + 1).trim();
    execute(new Runnable()
    {
      @Override
      public void run()
      {
        perform(verb, arg);
      }
    });
  }

  /** Every line the partner printed, in order. */
  public static List<String> log()
  {
    synchronized (lock)
    {
      return new ArrayList<String>(log);
    }
  }

  /** The decoded commands the app sent to the partner, in order. */
  public static List<String> received()
  {
    synchronized (lock)
    {
      return new ArrayList<String>(received);
    }
  }

  /**
   * For tests: hangs up a session still open (the app sees the connection drop) and forgets the
   * printed lines.
   */
  public static void reset()
  {
    PartnerSession s = current;
    if (s != null && !s.closed)
    {
      s.hangUp();
    }
    clearLog();
  }

  /** Forgets the printed lines (the session, if any, goes on). */
  public static void clearLog()
  {
    synchronized (lock)
    {
      log.clear();
      received.clear();
    }
  }

  private static void execute(Runnable r)
  {
    ExecutorService t;
    synchronized (lock)
    {
      if (thread == null)
      {
        thread = Executors.newSingleThreadExecutor(runnable -> {
          Thread th = new Thread(runnable, "StandInPartner");
          th.setDaemon(true);
          return th;
        });
      }
      t = thread;
    }
    t.execute(() -> {
      try
      {
        r.run();
      }
      catch (RuntimeException e)
      {
        note("error: " + e);
        e.printStackTrace(System.out);
      }
    });
  }

  private static void perform(String verb, String arg)
  {
    if (verb.equals("connect") || verb.equals("connect-code"))
    {
      PartnerSession old = current;
      if (old != null && !old.closed)
      {
        note(verb + ": a session is open (" + old.sessionId + ")");
      }
      else if (verb.equals("connect"))
      {
        connect(arg.isEmpty() ? "Supporter" : arg);
      }
      else
      {
        StandInPartnerInstant.connect(arg);
      }
      return;
    }
    if (StandInPartnerOutgoing.script(verb, arg)) return;
    PartnerSession s = current;
    if (s == null || s.closed)
    {
      note(verb + ": no session");
      return;
    }
    switch (verb)
    {
      case "end":
        s.end();
        break;
      case "chat":
        s.chat(arg);
        break;
      case "ask-remote-control":
        s.askConfirmation(AccessControlType.RemoteControlAccess);
        break;
      case "ask-file-transfer":
        s.askConfirmation(AccessControlType.FileTransferAccess);
        break;
      case "clipboard":
        s.clipboard(arg);
        break;
      case "nudge":
        s.nudge();
        break;
      case "open-uri":
        s.openUri(arg);
        break;
      case "audio-streams": s.audioStreams(); break;
      case "screen": case "screen-stop": case "screen-png": case "quality": case "bandwidth": StandInPartnerScreen.perform(s, verb, arg); break;
      case "files-start": case "list": case "download": case "upload": case "mkdir": case "rename": case "delete": case "abort": case "files-end":
        StandInPartnerFiles.perform(s, verb, arg);
        break;
      default:
        // the module lines (processes, wifi-list, monitor, apps, logs, screenshot, ...)
        if (!StandInPartnerModules.perform(s, verb, arg))
        {
          note("unknown line: partner " + verb + " " + arg);
        }
        break;
    }
  }

  private static void connect(String name)
  {
    // The routing servers reach a device only by the ID it registered.
    if (Settings.getInstance().getClientId() == 0)
    {
      note("connect: the device has no ID yet");
      return;
    }
    PartnerSession s = new PartnerSession(name, randomPartnerId(), nextSessionId.getAndIncrement(), false);
    start(s, String.valueOf(Settings.getInstance().getClientId()), new IdentifiedEndpoint(s.partnerId));
  }

  static int randomPartnerId()
  {
    return 100000000 + random.nextInt(900000000);
  }

  /**
   * The supporter connects to the device ("to" as the note names it): the session becomes the
   * current one and its side opens, then the core opens the app's side with the endpoint.
   */
  static void start(PartnerSession s, String to, ConnectionEndpoint endpoint)
  {
    current = s;
    note((s.instant ? "connect-code " : "connect ") + s.name + " (ID " + s.partnerId + ") to " + to + ", session " + s.sessionId);
    s.open();
    SessionManager.getInstance().createSession(endpoint, s.sessionId);
  }

  // ---- printing

  static void note(String text)
  {
    print("  partner -- " + text, null);
  }

  private static void print(String line, List<String> list)
  {
    synchronized (lock)
    {
      log.add(line);
      if (list != null)
      {
        list.add(line.substring(line.indexOf(' ', 10) + 1));
      }
    }
    System.out.println(line);
  }

  static void printReceived(BCommand cmd)
  {
    print("  partner <- " + decode(cmd), received);
  }

  /** Prints the command and sends it to the app on the pipe; the sender's reference is dropped. */
  static void sendOn(PseudoSocketAdapter.Channel pipe, BCommand cmd)
  {
    print("  partner -> " + decode(cmd), null);
    if (!pipe.sendToApp(cmd))
    {
      note("not sent, pipe closed");
    }
    cmd.release();
  }

  // ---- decoding

  /**
   * Type, command name and every parameter (by the key name the sender used), with lists split
   * into their elements.
   */
  static String decode(BCommand cmd)
  {
    StringBuilder sb = new StringBuilder();
    ControlCommandType type = cmd.getType();
    byte code = cmd.getCommandTypeCode();
    sb.append(type).append(' ').append(commandName(type, code));
    if (cmd.getStreamId() != 0)
    {
      sb.append(" stream=").append(cmd.getStreamId());
    }
    sb.append(" {");
    boolean first = true;
    for (BCommand.Param param : cmd.getParams())
    {
      Object value = param.getValue();
      String name = param.getKey().toString();
      sb.append(first ? "" : ", ").append(name).append('=');
      first = false;
      if (value instanceof String)
      {
        sb.append('"').append(value).append('"');
      }
      else if (value instanceof byte[])
      {
        byte[] b = (byte[]) value;
        sb.append(param.isList() ? describeList(name, b) : describeBytes(b));
      }
      else
      {
        sb.append(value);
      }
    }
    return sb.append('}').toString();
  }

  private static String commandName(ControlCommandType type, byte code)
  {
    if (type == ControlCommandType.RemoteSupport)
    {
      RemoteSupportCommandType t = RemoteSupportCommandType.fromCode(code);
      return t != RemoteSupportCommandType.RSCmdEmpty || code == 0 ? t.name() : "RS#" + (code & 0xFF);
    }
    if (type == ControlCommandType.TVCommand)
    {
      TvCommandType t = TvCommandType.fromCode(code);
      if (t != TvCommandType.TVCmdNone || code == 0)
      {
        return t.name();
      }
      StringBuilder ft = new StringBuilder();
      for (FileTransferCommandType f : FileTransferCommandType.values())
      {
        if (f.getCode() == code && f != FileTransferCommandType.FTCmdEmpty)
        {
          ft.append(ft.length() == 0 ? "FT:" : "/").append(f.name());
        }
      }
      return ft.length() > 0 ? ft.toString() : "TV#" + (code & 0xFF);
    }
    return "#" + (code & 0xFF);
  }

  private static String describeBytes(byte[] b)
  {
    StringBuilder sb = new StringBuilder("bytes[").append(b.length).append(']');
    if (b.length > 0)
    {
      sb.append(' ');
    }
    for (int i = 0; i < b.length && i < 24; i++)
    {
      sb.append(String.format("%02x", b[i]));
    }
    if (b.length > 24)
    {
      sb.append("..");
    }
    boolean ascii = b.length > 0;
    for (byte x : b)
    {
      ascii &= x >= 0x20 && x < 0x7f;
    }
    if (ascii)
    {
      sb.append(" \"").append(new String(b, StandardCharsets.US_ASCII)).append('"');
    }
    return sb.toString();
  }

  /**
   * A list parameter: elements behind 4-byte little-endian lengths. Elements of 4 bytes are ints,
   * of 8 bytes longs (unless the key names text), else UTF-16LE strings with their closing NUL.
   */
  private static String describeList(String name, byte[] b)
  {
    List<byte[]> elements = new ArrayList<byte[]>();
    ByteBuffer buffer = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    while (buffer.remaining() >= 4)
    {
      int length = buffer.getInt();
      if (length < 0 || length > buffer.remaining())
      {
        return describeBytes(b);
      }
      byte[] e = new byte[length];
      buffer.get(e);
      elements.add(e);
    }
    if (buffer.remaining() != 0)
    {
      return describeBytes(b);
    }
    boolean textual = name.matches("(?i).*(name|path|text|string|url|uri|json|message|label).*");
    boolean allInts = true, allLongs = true, allText = true;
    for (byte[] e : elements)
    {
      allInts &= e.length == 4;
      allLongs &= e.length == 8;
      allText &= looksLikeText(e);
    }
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < elements.size(); i++)
    {
      byte[] e = elements.get(i);
      ByteBuffer eb = ByteBuffer.wrap(e).order(ByteOrder.LITTLE_ENDIAN);
      sb.append(i == 0 ? "" : ", ");
      if (allText && (textual || !(allInts || allLongs)))
      {
        sb.append('"').append(new String(e, 0, e.length - 2, StandardCharsets.UTF_16LE)).append('"');
      }
      else if (allInts)
      {
        sb.append(eb.getInt());
      }
      else if (allLongs)
      {
        sb.append(eb.getLong());
      }
      else
      {
        sb.append(describeBytes(e));
      }
    }
    return sb.append(']').toString();
  }

  private static boolean looksLikeText(byte[] e)
  {
    if (e.length < 2 || e.length % 2 != 0 || e[e.length - 1] != 0 || e[e.length - 2] != 0)
    {
      return false;
    }
    for (int i = 0; i + 2 < e.length; i += 2)
    {
      int c = (e[i] & 0xFF) | ((e[i + 1] & 0xFF) << 8);
      if (c < 0x20 && c != '\n' && c != '\r' && c != '\t')
      {
        return false;
      }
    }
    return true;
  }

  // ---- one session

  static final class PartnerSession implements EventListener
  {
    final String name;
    final int partnerId;
    final int sessionId;
    /** An instant-support session: the supporter's side reports the authentication passed. */
    final boolean instant;
    volatile boolean closed = false;
    private PseudoSocketAdapter.Channel pipe;
    private boolean loggedIn = false;
    private boolean running = false;
    private boolean requested = false;
    private boolean teardownSent = false;
    final List<Integer> discoveredTypes = new ArrayList<Integer>();
    final List<Long> discoveredFlags = new ArrayList<Long>();
    private final Map<StreamType2, Integer> ownStreams = new EnumMap<StreamType2, Integer>(StreamType2.class);
    private int nextStreamId = 1;

    PartnerSession(String name, int partnerId, int sessionId, boolean instant)
    {
      this.name = name;
      this.partnerId = partnerId;
      this.sessionId = sessionId;
      this.instant = instant;
    }

    /** The supporter's participant id, as the core forms it: its ID and the session id. */
    long participantId()
    {
      return ParticipantIdentifier.of(partnerId, sessionId);
    }

    /** The device's participant id: the ID the supporter connected to and the session id. */
    long deviceParticipantId()
    {
      return ParticipantIdentifier.of(Settings.getInstance().getClientId(), sessionId);
    }

    void open()
    {
      pipe = PseudoSocketAdapter.channel(sessionId);
      EventHub.getInstance().registerEventListener(this, EventType.EVENT_STREAM_OUT_REGISTERED);
      EventHub.getInstance().registerEventListener(this, EventType.EVENT_STREAM_IN_SUBSCRIBED);
      Thread reader = new Thread(this::readLoop, "StandInPartner-" + sessionId);
      reader.setDaemon(true);
      reader.start();
    }

    private void readLoop()
    {
      // Once the pipe is closed, what the app sent before is still read, then the loop ends.
      BCommand next;
      while ((next = pipe.receiveFromApp()) != null)
      {
        final BCommand cmd = next;
        execute(() -> {
          try
          {
            onCommand(cmd);
          }
          finally
          {
            cmd.release();
          }
        });
      }
      execute(this::onPipeClosed);
    }

    private void onPipeClosed()
    {
      if (!closed)
      {
        closed = true;
        EventHub.getInstance().unregisterEventListener(this);
        note("session " + sessionId + " closed");
      }
    }

    /** Routing layer: stream registrations and subscriptions of the app's side. */
    @Override
    public void onEvent(final EventType type, final EventData data)
    {
      final int streamType = data.getInt(EventKey.EPARAM_STREAM_TYPE);
      final int streamId = data.getInt(EventKey.EPARAM_STREAM_ID);
      execute(() -> onStreamEvent(type, StreamType2.fromValue(streamType), streamId));
    }

    private void onStreamEvent(EventType type, StreamType2 streamType, int streamId)
    {
      if (closed)
      {
        return;
      }
      if (type == EventType.EVENT_STREAM_OUT_REGISTERED)
      {
        // The supporter subscribes the app's stream and registers its own of the same type.
        registerOwnStream(streamType, streamId);
        if (streamType == StreamType2.StreamType_RemoteSupport && !requested)
        {
          requested = true;
          requestSession();
        }
      }
      else
      {
        note("app subscribed the partner's stream " + streamType + " (" + streamId + ")");
      }
    }

    private void registerOwnStream(StreamType2 streamType, int appStreamId)
    {
      if (ownStreams.containsKey(streamType))
      {
        note("app registered stream " + streamType + " (" + appStreamId + ")");
        return;
      }
      int id = nextStreamId++;
      ownStreams.put(streamType, id);
      note("app registered stream " + streamType + " (" + appStreamId + "), partner registers its own (" + id + ")");
      reportStreamRegistered(streamType, id, false);
    }

    /**
     * Routing layer: tells the app a stream of the supporter's is registered, with the supporter's
     * participant id if asked.
     */
    private void reportStreamRegistered(StreamType2 streamType, int streamId, boolean withParticipant)
    {
      EventData d = new EventData();
      d.put(EventKey.EPARAM_STREAM_TYPE, streamType.getValue());
      d.put(EventKey.EPARAM_STREAM_ID, streamId);
      d.put(EventKey.EPARAM_STREAM_REQUIRED_FEATURES, 0);
      if (withParticipant)
      {
        d.put(EventKey.EPARAM_PARTICIPANT_ID, participantId());
      }
      EventHub.getInstance().triggerEvent(EventType.EVENT_STREAM_IN_REGISTERED, d);
    }

    void send(BCommand cmd, StreamType2 stream)
    {
      if (closed)
      {
        note("not sent, session closed: " + decode(cmd));
        return;
      }
      if (loggedIn)
      {
        cmd.setSenderId(participantId());
        cmd.setReceiverId(deviceParticipantId());
      }
      Integer id = stream != null ? ownStreams.get(stream) : null;
      if (id != null)
      {
        cmd.setStreamId(id);
      }
      sendOn(pipe, cmd);
    }

    private void onCommand(BCommand cmd)
    {
      printReceived(cmd);
      if (closed)
      {
        return;
      }
      StandInPartnerFiles.onCommand(this, cmd);
      if (cmd.getType() == ControlCommandType.TVCommand)
      {
        onTvCommand(new CommandMessage(cmd));
      }
      else if (cmd.getType() == ControlCommandType.RemoteSupport)
      {
        onRsCommand(new RemoteSupportBCommand(cmd));
      }
    }

    // -- login

    private void onTvCommand(CommandMessage cmd)
    {
      switch (cmd.getCommandType())
      {
        case TVCmdNegotiateVersion:
          answerNegotiateVersion(cmd);
          break;
        case TVCmdInfoBeforeAuthentication:
          answerInfoBeforeAuthentication(cmd);
          break;
        case TVCmdAuthenticate:
          onAuthenticate(cmd);
          break;
        default:
          break;
      }
    }

    /**
     * The app's version string carries its protocol version in characters 3-5. The supporter
     * answers with the lower of that and its own, in a string of the same form: the app's string,
     * filled up to 12 characters with '0' (the app trims blanks), the version in characters 3-5.
     */
    private void answerNegotiateVersion(CommandMessage cmd)
    {
      byte[] data = cmd.getByteArrayParam(DataField2.Data).value;
      String offer = data != null ? new String(data, StandardCharsets.US_ASCII) : "";
      int offered = offer.length() >= 6 ? HelperFuncs.parseIntOrZero(offer.substring(3, 6).trim()) : 0;
      int version = offered > 0 ? Math.min(offered, LOGIN_PROTOCOL_VERSION) : LOGIN_PROTOCOL_VERSION;
      StringBuilder form = new StringBuilder(offer.length() > 12 ? offer.substring(0, 12) : offer);
      while (form.length() < 12)
      {
        form.append('0');
      }
      String answer = form.replace(3, 6, String.format(Locale.ROOT, "%03d", version)).toString();
      note("app offers version \"" + offer + "\"" + (offered > 0 ? " (" + offered + ")" : " (none readable)") + ", answering " + version);
      CommandMessage reply = new CommandMessage(TvCommandType.TVCmdNegotiateVersion);
      reply.put(DataField2.Data, answer.getBytes(StandardCharsets.US_ASCII));
      send(reply, null);
    }

    /**
     * The supporter's own information: a remote-support connection, its name, system and licence;
     * language, version and meeting capabilities as the app's. In an instant-support session the
     * supporter's side then reports the authentication passed.
     */
    private void answerInfoBeforeAuthentication(CommandMessage cmd)
    {
      CommandMessage reply = new CommandMessage(TvCommandType.TVCmdInfoBeforeAuthentication);
      Object version = cmd.getTypedValue(HandshakeField.Version).payload;
      if (version != null)
      {
        reply.put(HandshakeField.Version, version);
      }
      Object lang = cmd.getTypedValue(HandshakeField.Lang).payload;
      if (lang != null)
      {
        reply.put(HandshakeField.Lang, lang);
      }
      int connType = cmd.getIntParam(HandshakeField.ConnType).value;
      if (connType != ConnectionMode.RemoteControl.getValue() && connType != ConnectionMode.RemoteSupport.getValue())
      {
        connType = ConnectionMode.RemoteSupport.getValue();
      }
      reply.put(HandshakeField.ConnType, connType);
      reply.put(HandshakeField.PreferredConnectionMode, ConnectionMode.RemoteSupport.getValue());
      reply.put(HandshakeField.OSType, ownOperatingSystem().getValue());
      reply.put(HandshakeField.OSVersion, System.getProperty("os.version", ""));
      Object meetingFlags = cmd.getTypedValue(HandshakeField.MeetingCompatibilityFlags).payload;
      if (meetingFlags != null)
      {
        reply.put(HandshakeField.MeetingCompatibilityFlags, meetingFlags);
      }
      reply.put(HandshakeField.CanMeetingCommands, cmd.getBoolParam(HandshakeField.CanMeetingCommands).exclusive);
      reply.put(HandshakeField.CanVideoChatMode, cmd.getBoolParam(HandshakeField.CanVideoChatMode).exclusive);
      reply.put(HandshakeField.LicenseFeatures, license());
      reply.put(HandshakeField.RSFeatureFlags, RS_FEATURE_FLAGS);
      reply.put(HandshakeField.DisplayName, name);
      send(reply, null);
      if (instant)
      {
        CommandMessage auth = new CommandMessage(TvCommandType.TVCmdAuthenticate);
        auth.put(CommandField.Authenticated, true);
        send(auth, null);
      }
    }

    private void onAuthenticate(CommandMessage cmd)
    {
      if (cmd.getIntParam(CommandField.IncomingDenied).kind > 0)
      {
        note("the app refused the connection (reason " + cmd.getIntParam(CommandField.IncomingDenied).value + ")");
        return;
      }
      int answer = cmd.getIntParam(CommandField.Authenticated).value;
      if (cmd.getIntParam(CommandField.Authenticated).kind > 0 && answer == ConfirmationResult.CONFIRMATION_ACCEPT.getValue())
      {
        note("the user allowed the connection");
        loggedIn = true;
        CommandMessage mode = new CommandMessage(TvCommandType.TVCmdConnectionMode);
        mode.put(TvParamKey.Mode, ConnectionMode.RemoteSupport.getValue());
        send(mode, null);
      }
      else
      {
        note("the user denied the connection");
      }
    }

    // -- remote support session

    private void requestSession()
    {
      RemoteSupportBCommand request = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRequestSession);
      request.put(RequestField.ProtocolVersion, RS_PROTOCOL_VERSION);
      request.put(RequestField.FeatureFlags, RS_FEATURE_FLAGS);
      send(request, StreamType2.StreamType_RemoteSupport);
    }

    private void onRsCommand(RemoteSupportBCommand cmd)
    {
      switch (cmd.getCommandType())
      {
        case RSCmdRequestSessionResponse:
          onRequestSessionResponse(cmd);
          break;
        case RSCmdDiscoverModulesResponse:
          onDiscoverModulesResponse(cmd);
          break;
        case RSCmdSetupComplete:
          send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSetupCompleteResponse), StreamType2.StreamType_RemoteSupport);
          // A supporter subscribes the modules once its session window is up, well after the
          // app has put up its session screen (which listens for the chat module's start).
          try
          {
            Thread.sleep(SUBSCRIBE_DELAY_MS);
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
          }
          subscribeModules();
          break;
        case RSCmdSubscribeModulesResponse:
          onSubscribeModulesResponse(cmd);
          break;
        case RSCmdSubscribeModulesConfirmedResponse:
          if (!running)
          {
            running = true;
            note("session " + sessionId + " runs");
          }
          break;
        case RSCmdSessionTeardown:
          answerTeardown(cmd);
          break;
        case RSCmdSessionTeardownResponse:
          if (teardownSent)
          {
            send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSessionEnd), StreamType2.StreamType_RemoteSupport);
            // The session is over: the supporter disconnects (the app still reads the end first).
            running = false;
            pipe.close();
          }
          break;
        case RSCmdSessionEnd:
          running = false;
          note("session " + sessionId + " ended");
          pipe.close();
          break;
        case RSCmdAskConfirmationResponse:
          note("access " + AccessControlType.fromValue(cmd.getIntParam(app.session.AccessAnswerField.WhatAccess).value)
              + (cmd.getBoolParam(app.session.AccessAnswerField.Answer).exclusive ? " allowed" : " denied"));
          break;
        default:
          StandInPartnerModules.onReply(cmd);
          break;
      }
    }

    /**
     * Uses the version and features the app chose; with feature 0x02 the supporter sends its
     * access controls, then discovers all modules.
     */
    private void onRequestSessionResponse(RemoteSupportBCommand cmd)
    {
      long useFeatureFlags = cmd.getLongParam(ResponseField.UseFeatureFlags).value;
      note("negotiated remote-support protocol " + cmd.getIntParam(ResponseField.UseProtocolVersion).value + ", features 0x" + Long.toHexString(useFeatureFlags));
      if ((useFeatureFlags & 2L) != 0)
      {
        // The supporter's access-control profile: every kind of access after confirmation.
        RemoteSupportBCommand controls = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSendAccessControls);
        for (AccessControlType type : AccessControlType.values())
        {
          if (type != AccessControlType.Undefined)
          {
            controls.put(type, AccessDecision.AfterConfirmation.getValue());
          }
        }
        send(controls, StreamType2.StreamType_RemoteSupport);
      }
      RemoteSupportBCommand discover = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdDiscoverModules);
      List<Integer> all = new ArrayList<Integer>();
      all.add(ModuleType.All.getValue());
      discover.put(ModuleField.ModuleType, all, SerializerRegistry.intSerializer);
      send(discover, StreamType2.StreamType_RemoteSupport);
    }

    private void onDiscoverModulesResponse(RemoteSupportBCommand cmd)
    {
      List types = cmd.getList(ModuleListField.ModuleTypes, SerializerRegistry.intSerializer);
      List flags = cmd.getList(ModuleListField.ModuleFeatureFlags, SerializerRegistry.longSerializer);
      discoveredTypes.clear();
      discoveredFlags.clear();
      for (int i = 0; i < types.size() && i < flags.size(); i++)
      {
        int type = ((Integer) types.get(i)).intValue();
        if (type != 0)
        {
          discoveredTypes.add(type);
          discoveredFlags.add((Long) flags.get(i));
        }
      }
      StringBuilder sb = new StringBuilder();
      for (Integer t : discoveredTypes)
      {
        sb.append(sb.length() == 0 ? "" : ", ").append(ModuleType.fromTypeId(t));
      }
      note("app offers modules: " + sb);
    }

    /** Subscribes every module the app offered but the screen, with all the features it offered. */
    private void subscribeModules()
    {
      if (discoveredTypes.isEmpty())
      {
        note("no modules to subscribe");
        return;
      }
      // the screen is subscribed when the supporter asks for it (partner screen)
      List<Integer> types = new ArrayList<Integer>(discoveredTypes);
      List<Long> flags = new ArrayList<Long>(discoveredFlags);
      int screen = types.indexOf(ModuleType.Screen.getValue());
      if (screen >= 0)
      {
        types.remove(screen);
        flags.remove(screen);
      }
      subscribe(types, flags);
    }

    /** Subscribes the modules with the features (one entry for each module). */
    void subscribe(List<Integer> types, List<Long> flags)
    {
      RemoteSupportBCommand subscribe = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSubscribeModules);
      subscribe.put(SubscribeRequestParameter.ModuleTypes, types, SerializerRegistry.intSerializer);
      subscribe.put(SubscribeRequestParameter.ModuleFeatureFlags, flags, SerializerRegistry.longSerializer);
      send(subscribe, StreamType2.StreamType_RemoteSupport);
    }

    /** Confirms the modules the app subscribed. */
    private void onSubscribeModulesResponse(RemoteSupportBCommand cmd)
    {
      List types = cmd.getList(SubscribeResponseParameter.ModuleTypes, SerializerRegistry.intSerializer);
      List<Integer> confirmed = new ArrayList<Integer>();
      for (Object t : types)
      {
        if (((Integer) t).intValue() != 0)
        {
          confirmed.add((Integer) t);
        }
      }
      if (confirmed.isEmpty())
      {
        note("the app subscribed no modules");
        return;
      }
      RemoteSupportBCommand confirm = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSubscribeModulesConfirmed);
      confirm.put(SubscribeConfirmRequestParameter.ModuleTypes, confirmed, SerializerRegistry.intSerializer);
      send(confirm, StreamType2.StreamType_RemoteSupport);
    }

    /** The app ends the session: the supporter confirms, and the app sends the session end. */
    private void answerTeardown(RemoteSupportBCommand cmd)
    {
      int reason = cmd.getIntParam(TeardownField.Reason).value;
      note("the app ends the session (" + reasonName(reason) + ")");
      RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSessionTeardownResponse);
      response.put(TeardownResponseField.Reason, SessionEndReason2.Confirmed.getCode());
      send(response, StreamType2.StreamType_RemoteSupport);
    }

    // -- script lines

    /** Drops the connection: the routing layer closes the session's pipe. */
    void hangUp()
    {
      note("hangs up");
      pipe.close();
    }

    /**
     * Ends a running session with a teardown; before the user allowed it, the supporter hangs up.
     */
    void end()
    {
      if (!loggedIn)
      {
        hangUp();
        return;
      }
      teardownSent = true;
      RemoteSupportBCommand teardown = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSessionTeardown);
      teardown.put(TeardownField.Reason, SessionEndReason2.ByUser.getCode());
      send(teardown, StreamType2.StreamType_RemoteSupport);
    }

    void chat(String text)
    {
      CommandMessage chat = new CommandMessage(TvCommandType.TVCmdChat);
      chat.put(CommandParam.Message, text);
      chat.put(CommandParam.MessageType, app.session.ChatMessageType.ENTRY_ALL.getCode());
      send(chat, StreamType2.StreamType_RS_Chat);
    }

    void askConfirmation(AccessControlType type)
    {
      RemoteSupportBCommand ask = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdAskConfirmation);
      ask.put(AccessField.WhatAccess, type.getValue());
      send(ask, StreamType2.StreamType_RemoteSupport);
    }

    void clipboard(String text)
    {
      CommandMessage clip = new CommandMessage(TvCommandType.TVCmdClipboard);
      clip.put(ClipboardParam.Text, text);
      send(clip, StreamType2.StreamType_RS_Misc);
    }

    void nudge()
    {
      send(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdNudge), StreamType2.StreamType_RemoteSupport);
    }

    void openUri(String uri)
    {
      RemoteSupportBCommand open = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdOpenUri);
      open.put(OpenUriParam.url, uri);
      send(open, StreamType2.StreamType_RemoteSupport);
    }

    /** The supporter registers a remote-audio control stream and a remote-audio stream. */
    void audioStreams()
    {
      registerAudioStream(StreamType2.StreamType_RemoteAudioControl, AUDIO_STREAM_IDS);
      registerAudioStream(StreamType2.StreamType_RemoteAudio, AUDIO_STREAM_IDS + 1);
    }

    private void registerAudioStream(StreamType2 type, int streamId)
    {
      note("registers stream " + type + " (" + streamId + ")");
      reportStreamRegistered(type, streamId, true);
    }
  }

  private static String reasonName(int code)
  {
    for (SessionEndReason2 r : SessionEndReason2.values())
    {
      if (r.getCode() == code)
      {
        return r.name();
      }
    }
    return String.valueOf(code);
  }

  /** The system the supporter runs on: the host's. */
  static OperatingSystem ownOperatingSystem()
  {
    String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    if (os.startsWith("windows"))
    {
      return OperatingSystem.Windows;
    }
    if (os.startsWith("mac"))
    {
      return OperatingSystem.Mac;
    }
    return OperatingSystem.Linux;
  }

  /** Remote support plus the licence bit of every module that needs one. */
  /**
   * The supporter's licence stays with the maker's licence servers, which can't be had: the
   * stand-in supporter holds none, so the app's licence checks refuse it. Only tests may give it
   * the licence of a paid supporter (licensed = true).
   */
  public static volatile boolean licensed = false;

  static int license()
  {
    if (!licensed)
    {
      return 0;
    }
    int license = LICENSE_REMOTE_SUPPORT;
    for (ModuleType type : ModuleType.values())
    {
      if (type.getFeatureMask() > 0)
      {
        license |= type.getFeatureMask();
      }
    }
    return license;
  }
}
