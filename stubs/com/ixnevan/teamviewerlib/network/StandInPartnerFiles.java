// Stand-in for the supporter's file-transfer side of a session (the file browser of the program on
// the other machine). Driven by the script lines "partner files-start | list [DIR] | download PATH
// [PATH2] | upload NAME TEXT [policy] | mkdir PATH | rename FROM TO | delete PATH | abort |
// files-end", it speaks the file-transfer commands (TVCommand codes 200-255, file-transfer session
// id 1001) to the app's file-transfer module, answers the app's transfer steps (new file, chunks,
// conflicts) and prints each reply decoded ("  partner -- files: "): listings with names, kinds and
// sizes, received files with their length and CRC-32, error codes. Its answers are computed from
// what the app sent. Paths not starting with "/" are taken in the folder the last listing showed.
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.bcommands.BCommand;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import app.session.CommandMessage;
import app.session.ControlCommandType;
import app.session.DataField;
import app.session.FileConflictPolicy;
import app.session.FileTransferCommandType;
import app.session.FileTransferError;
import app.session.ModuleType;
import app.session.RemoteSupportBCommand;
import app.session.SerializerRegistry;
import app.session.SessionTarget;
import app.session.SubscribeConfirmResponseParameter;
import app.session.SubscribeResponseParameter;

/**
 * Drives the supporter's half of file transfer from script verbs and answers the app's
 * file-transfer commands, keeping one State in a static field that is replaced whenever a
 * different partner session calls in. perform turns each verb into a command tagged with session
 * id 1001; files-start first subscribes the module again, and requestSession follows only when a
 * subscribe or confirm reply arrives while startPending is set. onCommand routes the app's
 * commands: listings set currentDir, which resolve puts in front of relative paths. Downloads are
 * answered with Overwrite and counted and checksummed per file, and uploads send the script text
 * in 81920-byte chunks, one per acknowledgement.
 */
final class StandInPartnerFiles
{
  /** The file-transfer session id both sides use. */
  static final int FT_SESSION_ID = 1001;
  /** The file-transfer protocol version the supporter offers. */
  static final int FT_VERSION = 2;
  /** The size of the chunks the supporter sends when uploading. */
  static final int CHUNK = 81920;
  /** Size of one list record (a Windows find-data record) and the offset of its name. */
  static final int RECORD = 592;
  static final int NAME_OFFSET = 44;

  private enum Mode
  {
    None, Download, Upload
  }

  /** One file the app sends. */
  private static final class Incoming
  {
    int number;
    String path;
    long announced;
    long length;
    final CRC32 crc = new CRC32();
  }

  /** The supporter's state for one session. */
  private static final class State
  {
    final StandInPartner.PartnerSession session;
    boolean startPending = false;
    String currentDir = "";
    Mode mode = Mode.None;
    Incoming incoming = null;
    int received = 0;
    // upload
    String uploadPath;
    byte[] uploadData;
    FileConflictPolicy uploadPolicy;
    long uploadOffset;

    State(StandInPartner.PartnerSession session)
    {
      this.session = session;
    }
  }

  private static State state = null;

  private StandInPartnerFiles()
  {
  }

  private static State state(StandInPartner.PartnerSession s)
  {
    if (state == null || state.session != s)
    {
      state = new State(s);
    }
    return state;
  }

  private static void note(String text)
  {
    StandInPartner.note("files: " + text);
  }

  // ---- script lines (on the partner's thread)

  static void perform(StandInPartner.PartnerSession s, String verb, String arg)
  {
    State st = state(s);
    List<String> words = words(arg);
    switch (verb)
    {
      case "files-start":
        filesStart(st);
        break;
      case "list":
        list(st, arg);
        break;
      case "download":
        download(st, words);
        break;
      case "upload":
        upload(st, words);
        break;
      case "mkdir":
        mkdir(st, arg);
        break;
      case "rename":
        rename(st, words);
        break;
      case "delete":
        delete(st, arg);
        break;
      case "abort":
        CommandMessage abort = ft(FileTransferCommandType.Abort);
        abort.put(DataField.SkipAllFiles, true);
        send(st, abort);
        break;
      case "files-end":
        send(st, ft(FileTransferCommandType.EndSession));
        break;
      default:
        note("unknown line: " + verb + " " + arg);
        break;
    }
  }

  /**
   * Subscribes the file-transfer module again (it starts only once file-transfer access is
   * allowed), with the features the app offered for it (1 when it offered none); once the app
   * confirms it, the supporter opens the file-transfer session.
   */
  private static void filesStart(State st)
  {
    st.startPending = true;
    int offered = st.session.discoveredTypes.indexOf(ModuleType.Filetransfer.getValue());
    long flags = offered >= 0 ? st.session.discoveredFlags.get(offered) : 1L;
    st.session.subscribe(Collections.singletonList(ModuleType.Filetransfer.getValue()), Collections.singletonList(flags));
  }

  private static void requestSession(State st)
  {
    st.startPending = false;
    CommandMessage request = ft(FileTransferCommandType.RequestSession);
    request.put(DataField.Version, FT_VERSION);
    send(st, request);
  }

  private static void list(State st, String arg)
  {
    String dir;
    if (arg.isEmpty())
    {
      dir = "";
    }
    else if (arg.equals("."))
    {
      dir = st.currentDir;
    }
    else if (st.currentDir.isEmpty() && !arg.startsWith("/"))
    {
      // an entry of the landing page, by its name
      dir = arg.endsWith("/") ? arg : arg + "/";
    }
    else
    {
      dir = resolve(st, arg);
    }
    CommandMessage request = ft(FileTransferCommandType.RequestGetContents);
    request.put(DataField.Directory, dir);
    send(st, request);
  }

  /** All named files must lie in one folder (the request carries one folder and a list of names). */
  private static void download(State st, List<String> words)
  {
    if (words.isEmpty())
    {
      note("download: no file named");
      return;
    }
    String dir = null;
    StringBuilder list = new StringBuilder();
    for (String w : words)
    {
      String path = resolve(st, w);
      int slash = path.lastIndexOf('/');
      String parent = path.substring(0, slash + 1);
      if (dir != null && !dir.equals(parent))
      {
        note("download: the files are not in one folder");
        return;
      }
      dir = parent;
      list.append(path.substring(slash + 1)).append("\001\001");
    }
    st.mode = Mode.Download;
    st.incoming = null;
    st.received = 0;
    CommandMessage request = ft(FileTransferCommandType.RequestOutgoingTransfer);
    request.put(DataField.Directory, dir);
    request.put(DataField.FileList, list.toString());
    send(st, request);
  }

  /** upload NAME TEXT [overwrite|overwrite-all|resume|skip|skip-all]; quote TEXT with spaces. */
  private static void upload(State st, List<String> words)
  {
    if (words.size() < 1)
    {
      note("upload: no file named");
      return;
    }
    FileConflictPolicy policy = null;
    int end = words.size();
    if (words.size() >= 3)
    {
      policy = policy(words.get(words.size() - 1));
      if (policy != null)
      {
        end--;
      }
    }
    String text = String.join(" ", words.subList(1, end));
    String path = resolve(st, words.get(0));
    String dir = path.substring(0, path.lastIndexOf('/') + 1);
    st.mode = Mode.Upload;
    st.uploadPath = path;
    st.uploadData = text.getBytes(StandardCharsets.UTF_8);
    st.uploadPolicy = policy;
    st.uploadOffset = 0;
    CommandMessage request = ft(FileTransferCommandType.RequestIncomingTransfer);
    request.put(DataField.ServerPath, dir);
    send(st, request);
  }

  private static void mkdir(State st, String arg)
  {
    CommandMessage request = ft(FileTransferCommandType.RequestCreateDirectory);
    request.put(DataField.ServerPath, resolve(st, arg));
    send(st, request);
  }

  private static void rename(State st, List<String> words)
  {
    if (words.size() != 2)
    {
      note("rename: FROM TO expected");
      return;
    }
    String from = resolve(st, words.get(0));
    int slash = from.lastIndexOf('/');
    CommandMessage request = ft(FileTransferCommandType.RequestRename);
    request.put(DataField.Directory, from.substring(0, slash + 1));
    request.put(DataField.OldPath, from.substring(slash + 1));
    request.put(DataField.NewPath, words.get(1));
    send(st, request);
  }

  private static void delete(State st, String arg)
  {
    String path = resolve(st, arg);
    int slash = path.lastIndexOf('/');
    CommandMessage request = ft(FileTransferCommandType.RequestDelete);
    request.put(DataField.Directory, path.substring(0, slash + 1));
    request.put(DataField.FileList, path.substring(slash + 1) + "\001\001");
    send(st, request);
  }

  // ---- commands from the app (on the partner's thread)

  /** Sees every command the app sends the supporter; acts on the file-transfer ones. */
  static void onCommand(StandInPartner.PartnerSession s, BCommand cmd)
  {
    State st = state(s);
    if (cmd.getType() == ControlCommandType.RemoteSupport)
    {
      onRsCommand(st, new RemoteSupportBCommand(cmd));
      return;
    }
    if (cmd.getType() != ControlCommandType.TVCommand)
    {
      return;
    }
    CommandMessage msg = new CommandMessage(cmd);
    FileTransferCommandType type = FileTransferCommandType.fromCode(cmd.getCommandTypeCode());
    switch (type)
    {
      case RequestSession:
      case ReplySession:
        note("session open, the app offers \"" + msg.getStringParam(DataField.SessionACL).value + "\", version " + msg.getIntParam(DataField.Version).value);
        break;
      case RequestGetContents:
      case ReplyGetContents:
        onListing(st, msg);
        break;
      case ReplyBeginFileTransfer:
        note("download begins");
        break;
      case ReplyFileRecursionStatus:
        note("download of " + msg.getIntParam(DataField.NumberOfFiles).value + " entries, " + msg.getLongParam(DataField.NumberOfBytes).value + " bytes");
        break;
      case RequestNewFile:
      case PublishNewFile:
        onNewFile(st, msg);
        break;
      case PublishFileChunk:
      case AcknowledgeFileChunk:
        onChunk(st, msg);
        break;
      case PublishNewDirectory:
        note("folder " + msg.getIntParam(DataField.FileNumber).value + ": " + msg.getStringParam(DataField.Directory).value);
        break;
      case ReplyEndFileTransfer:
        finishIncoming(st);
        note("download ends: " + st.received + " files received");
        st.mode = Mode.None;
        break;
      case RequestOutgoingTransfer:
        onUploadGo(st);
        break;
      case RequestCreateDirectory:
      case ReplyCreateDirectory:
        note("folder created: " + msg.getStringParam(DataField.ServerPath).value);
        break;
      case RequestRename:
      case ReplyRename:
        note("renamed " + msg.getStringParam(DataField.Directory).value + msg.getStringParam(DataField.OldPath).value + " to " + msg.getStringParam(DataField.NewPath).value);
        break;
      case RequestDelete:
      case ReplyDelete:
        onDeleteReply(msg);
        break;
      case Error:
        onError(st, msg);
        break;
      default:
        break;
    }
  }

  private static void onRsCommand(State st, RemoteSupportBCommand cmd)
  {
    switch (cmd.getCommandType())
    {
      case RSCmdSubscribeModulesResponse:
        // Not subscribed again (already running, or refused): the session is asked for at once.
        if (st.startPending && !cmd.getList(SubscribeResponseParameter.ModuleTypes, SerializerRegistry.intSerializer).contains(ModuleType.Filetransfer.getValue()))
        {
          note("the app did not subscribe the file-transfer module again");
          requestSession(st);
        }
        break;
      case RSCmdSubscribeModulesConfirmedResponse:
        if (st.startPending)
        {
          List types = cmd.getList(SubscribeConfirmResponseParameter.ModuleTypes, SerializerRegistry.intSerializer);
          List states = cmd.getList(SubscribeConfirmResponseParameter.ModuleStates, SerializerRegistry.intSerializer);
          int i = types.indexOf(ModuleType.Filetransfer.getValue());
          if (i >= 0)
          {
            note("file-transfer module state 0x" + Integer.toHexString(((Integer) states.get(i)).intValue()));
            requestSession(st);
          }
        }
        break;
      default:
        break;
    }
  }

  private static void onListing(State st, CommandMessage msg)
  {
    String dir = msg.getStringParam(DataField.Directory).value;
    byte[] data = msg.getByteArrayParam(DataField.ListOfFiles).value;
    int count = msg.getIntParam(DataField.NumberOfFiles).value;
    st.currentDir = dir.isEmpty() || dir.endsWith("/") ? dir : dir + "/";
    List<String> entries = new ArrayList<String>();
    int records = data == null ? 0 : data.length / RECORD;
    for (int i = 0; i < records; i++)
    {
      ByteBuffer b = ByteBuffer.wrap(data, i * RECORD, RECORD).slice().order(ByteOrder.LITTLE_ENDIAN);
      int attributes = b.getInt(0);
      long size = ((b.getInt(28) & 0xFFFFFFFFL) << 32) | (b.getInt(32) & 0xFFFFFFFFL);
      StringBuilder name = new StringBuilder();
      for (int c = 0; c < 260; c++)
      {
        char ch = b.getChar(NAME_OFFSET + 2 * c);
        if (ch == 0)
        {
          break;
        }
        name.append(ch);
      }
      String kind = (attributes & 0x2000000) != 0 ? "drive" : (attributes & 0x10) != 0 ? "dir" : "file";
      entries.add("  " + kind + " " + name + (kind.equals("file") ? " (" + size + " bytes)" : ""));
    }
    note("listing of \"" + dir + "\": " + count + " entries" + (records != count ? " (" + records + " records)" : ""));
    for (String e : entries)
    {
      note(e);
    }
  }

  /** The app announces a file it sends, or (uploading) asks for the data from an offset. */
  private static void onNewFile(State st, CommandMessage msg)
  {
    if (st.mode == Mode.Upload)
    {
      st.uploadOffset = msg.getLongParam(DataField.Offset).value;
      note("the app takes " + st.uploadPath + " from byte " + st.uploadOffset);
      sendUploadChunk(st);
      return;
    }
    finishIncoming(st);
    Incoming in = new Incoming();
    in.number = msg.getIntParam(DataField.FileNumber).value;
    in.path = msg.getStringParam(DataField.FilePath).value;
    in.announced = msg.getLongParam(DataField.Size).value;
    st.incoming = in;
    note("file " + in.number + ": " + in.path + " (" + in.announced + " bytes), taken whole");
    CommandMessage answer = ft(FileTransferCommandType.RequestNewFile);
    answer.put(DataField.FileNumber, in.number);
    answer.put(DataField.ResumeType, FileConflictPolicy.Overwrite.getValue());
    send(st, answer);
  }

  private static void onChunk(State st, CommandMessage msg)
  {
    if (st.mode == Mode.Upload)
    {
      // The app acknowledged a chunk: the next one, or the end.
      sendUploadChunk(st);
      return;
    }
    Incoming in = st.incoming;
    byte[] data = msg.getByteArrayParam(DataField.Data).value;
    int number = msg.getIntParam(DataField.FileNumber).value;
    if (in == null || number != in.number)
    {
      note("chunk for file " + number + " not announced");
      return;
    }
    if (msg.getBoolParam(DataField.RevertItem).exclusive)
    {
      in.length = 0;
      in.crc.reset();
    }
    if (data != null)
    {
      in.length += data.length;
      in.crc.update(data);
    }
    CommandMessage ack = ft(FileTransferCommandType.AcknowledgeFileChunk);
    ack.put(DataField.FileNumber, number);
    send(st, ack);
  }

  private static void finishIncoming(State st)
  {
    Incoming in = st.incoming;
    if (in == null)
    {
      return;
    }
    st.incoming = null;
    st.received++;
    note(String.format(Locale.ROOT, "received %s: %d bytes (announced %d), crc32 %08x", in.path, in.length, in.announced, in.crc.getValue()));
  }

  private static void onUploadGo(State st)
  {
    if (st.mode != Mode.Upload)
    {
      note("the app asks for files, but none are to be sent");
      return;
    }
    CommandMessage file = ft(FileTransferCommandType.PublishNewFile);
    file.put(DataField.FileNumber, 1);
    file.put(DataField.FilePath, st.uploadPath);
    file.put(DataField.Size, (long) st.uploadData.length);
    send(st, file);
  }

  /** Sends the data from the offset on, one chunk each time; after the last, ends the upload. */
  private static void sendUploadChunk(State st)
  {
    if (st.uploadOffset >= st.uploadData.length)
    {
      CRC32 crc = new CRC32();
      crc.update(st.uploadData);
      endUpload(st, String.format(Locale.ROOT, "sent %s: %d bytes, crc32 %08x", st.uploadPath, st.uploadData.length, crc.getValue()));
      return;
    }
    int from = (int) st.uploadOffset;
    int to = Math.min(st.uploadData.length, from + CHUNK);
    st.uploadOffset = to;
    CommandMessage chunk = ft(FileTransferCommandType.PublishFileChunk);
    chunk.put(DataField.FileNumber, 1);
    chunk.put(DataField.Data, Arrays.copyOfRange(st.uploadData, from, to));
    send(st, chunk);
  }

  private static void endUpload(State st, String what)
  {
    st.mode = Mode.None;
    note(what);
    send(st, ft(FileTransferCommandType.ReplyEndFileTransfer));
  }

  private static void onDeleteReply(CommandMessage msg)
  {
    int code = msg.getIntParam(DataField.Message).value;
    String what = code == 4 ? "deletion started" : code == 6 ? "deleting " + msg.getStringParam(DataField.FilePath).value : code == 5 ? "deletion finished" : "delete message " + code;
    note(what);
  }

  private static void onError(State st, CommandMessage msg)
  {
    StringBuilder sb = new StringBuilder("error");
    if (msg.getIntParam(DataField.ErrorType).kind > 0)
    {
      sb.append(' ').append(errorName(msg.getIntParam(DataField.ErrorType).value));
    }
    if (msg.getIntParam(DataField.LastError).kind > 0)
    {
      sb.append(", last error ").append(msg.getIntParam(DataField.LastError).value);
    }
    if (msg.getIntParam(DataField.Message).kind > 0)
    {
      sb.append(", message ").append(msg.getIntParam(DataField.Message).value);
    }
    if (msg.getStringParam(DataField.ServerPath).kind > 0)
    {
      sb.append(", path \"").append(msg.getStringParam(DataField.ServerPath).value).append('"');
    }
    note(sb.toString());
    if (st.mode == Mode.Upload && msg.getIntParam(DataField.ErrorType).value == FileTransferError.FileAlreadyExists.getValue())
    {
      // The app proposes what to do with its file of that name; the supporter's own choice wins.
      FileConflictPolicy proposed = FileConflictPolicy.fromCode(msg.getIntParam(DataField.ResumeType).value);
      FileConflictPolicy chosen = st.uploadPolicy != null ? st.uploadPolicy : proposed;
      note(msg.getStringParam(DataField.FilePath).value + " exists on the device (" + msg.getLongParam(DataField.Size).value + " bytes), the app proposes " + proposed + ", the supporter chooses " + chosen);
      CommandMessage answer = ft(FileTransferCommandType.Error);
      answer.put(DataField.ResumeType, chosen.getValue());
      send(st, answer);
      if (chosen == FileConflictPolicy.Skip || chosen == FileConflictPolicy.SkipAll)
      {
        endUpload(st, "skipped " + st.uploadPath);
      }
    }
    else if (st.mode == Mode.Upload && msg.getIntParam(DataField.ErrorType).value == FileTransferError.InvalidPath.getValue())
    {
      st.mode = Mode.None;
    }
    else if (st.mode == Mode.Download)
    {
      // A file the app could not read: it goes on with the next.
      st.incoming = null;
    }
  }

  // ---- helpers

  private static CommandMessage ft(FileTransferCommandType type)
  {
    CommandMessage cmd = new CommandMessage(type, SessionTarget.DEFAULT);
    cmd.put(DataField.SessionId, FT_SESSION_ID);
    return cmd;
  }

  private static void send(State st, CommandMessage cmd)
  {
    st.session.send(cmd, null);
  }

  private static String resolve(State st, String path)
  {
    return path.startsWith("/") ? path : st.currentDir + path;
  }

  private static FileConflictPolicy policy(String word)
  {
    switch (word.toLowerCase(Locale.ROOT))
    {
      case "overwrite":
        return FileConflictPolicy.Overwrite;
      case "overwrite-all":
        return FileConflictPolicy.OverwriteAll;
      case "resume":
        return FileConflictPolicy.Resume;
      case "skip":
        return FileConflictPolicy.Skip;
      case "skip-all":
        return FileConflictPolicy.SkipAll;
      default:
        return null;
    }
  }

  private static String errorName(int code)
  {
    for (FileTransferError e : FileTransferError.values())
    {
      if (e.getValue() == code)
      {
        return e.name() + "(" + code + ")";
      }
    }
    return String.valueOf(code);
  }

  /** Words separated by spaces; "double quotes" keep spaces in a word. */
  private static List<String> words(String arg)
  {
    List<String> words = new ArrayList<String>();
    StringBuilder w = null;
    boolean quoted = false;
    for (char c : arg.toCharArray())
    {
      if (c == '"')
      {
        quoted = !quoted;
        w = w == null ? new StringBuilder() : w;
      }
      else if (c == ' ' && !quoted)
      {
        if (w != null)
        {
          words.add(w.toString());
          w = null;
        }
      }
      else
      {
        w = w == null ? new StringBuilder() : w;
        w.append(c);
      }
    }
    if (w != null)
    {
      words.add(w.toString());
    }
    return words;
  }
}
