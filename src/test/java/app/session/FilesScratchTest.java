package app.session;

import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FilesScratchTest
{
  final List<CommandMessage> out = new ArrayList<CommandMessage>();

  CommandMessage ft(FileTransferCommandType t)
  {
    CommandMessage c = new CommandMessage(t, SessionTarget.DEFAULT);
    c.put(DataField.SessionId, 1001);
    return c;
  }

  void dump()
  {
    for (CommandMessage c : out) System.out.println("OUT " + c);
    out.clear();
  }

  @Test
  public void run() throws Exception
  {
    new com.ixnevan.quicksupport.Driver().start();
    File ext = Environment.getExternalStorageDirectory();
    System.out.println("EXT " + ext + " exists " + ext.exists());
    new File(ext, "Docs").mkdirs();
    try (FileOutputStream f = new FileOutputStream(new File(ext, "Docs/a.txt"))) { f.write("hello".getBytes()); }
    try (FileOutputStream f = new FileOutputStream(new File(ext, "Docs/b.txt"))) { f.write(new byte[100000]); }
    System.out.println("DIRS " + java.util.Arrays.toString(ExternalStorage.getDirectories(org.robolectric.RuntimeEnvironment.getApplication(), null)));
    FileTransferModule m = new FileTransferModule();
    m.setTvSender(new TvCommandSender() {
      public void sendTVCommandNoWait(CommandMessage cmd) { out.add(cmd); }
      public void sendTVCommand(CommandMessage cmd, StreamType2 s) { out.add(cmd); }
    });
    CommandMessage c = ft(FileTransferCommandType.RequestSession); c.put(DataField.Version, 2);
    m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.RequestGetContents); c.put(DataField.Directory, "");
    m.handleTvCommand(c); Thread.sleep(300); dump();
    c = ft(FileTransferCommandType.RequestGetContents); c.put(DataField.Directory, "External storage/");
    m.handleTvCommand(c); Thread.sleep(300); dump();
    c = ft(FileTransferCommandType.RequestGetContents); c.put(DataField.Directory, ext + "/Docs/");
    m.handleTvCommand(c); Thread.sleep(300); dump();
    c = ft(FileTransferCommandType.RequestGetContents); c.put(DataField.Directory, ext + "/Nope/");
    m.handleTvCommand(c); Thread.sleep(300); dump();
    c = ft(FileTransferCommandType.RequestGetContents); c.put(DataField.Directory, ext + "/Docs/a.txt");
    m.handleTvCommand(c); Thread.sleep(300); dump();
    c = ft(FileTransferCommandType.RequestOutgoingTransfer); c.put(DataField.Directory, ext + "/Docs/"); c.put(DataField.FileList, "a.txt\001\001b.txt\001\001");
    m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.RequestNewFile); c.put(DataField.ResumeType, 1); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.AcknowledgeFileChunk); c.put(DataField.FileNumber, 1); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.RequestNewFile); c.put(DataField.ResumeType, 1); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.AcknowledgeFileChunk); c.put(DataField.FileNumber, 2); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.AcknowledgeFileChunk); c.put(DataField.FileNumber, 2); m.handleTvCommand(c); dump();
    System.out.println("UPLOAD");
    c = ft(FileTransferCommandType.RequestIncomingTransfer); c.put(DataField.ServerPath, ext + "/Docs/"); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.PublishNewFile); c.put(DataField.FilePath, ext + "/Docs/a.txt"); c.put(DataField.Size, 3L); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.Error); c.put(DataField.ResumeType, 3); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.PublishFileChunk); c.put(DataField.FileNumber, 1); c.put(DataField.Data, "XYZ".getBytes()); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.ReplyEndFileTransfer); m.handleTvCommand(c); dump();
    System.out.println("A.TXT " + new String(java.nio.file.Files.readAllBytes(new File(ext, "Docs/a.txt").toPath())));
    System.out.println("MKDIR");
    c = ft(FileTransferCommandType.RequestCreateDirectory); c.put(DataField.ServerPath, ext + "/Docs/New"); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.RequestRename); c.put(DataField.Directory, ext + "/Docs/"); c.put(DataField.OldPath, "New"); c.put(DataField.NewPath, "Newer"); m.handleTvCommand(c); dump();
    c = ft(FileTransferCommandType.RequestDelete); c.put(DataField.Directory, ext + "/Docs/"); c.put(DataField.FileList, "Newer\001\001"); m.handleTvCommand(c); dump();
    System.out.println("LS " + java.util.Arrays.toString(new File(ext, "Docs").list()));
  }
}
