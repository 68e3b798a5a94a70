package app.session;

import com.ixnevan.quicksupport.Driver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ModulesScratchTest
{
  static RsSender sender = new RsSender()
  {
    public void sendCommand(RemoteSupportBCommand cmd, StreamType2 stream)
    {
      String s = cmd.getCommandType() + " " + cmd.toString();
      System.out.println("SCRATCH <- " + (s.length() > 600 ? s.substring(0, 600) + "..." : s));
    }

    public void queueCommand(RemoteSupportBCommand cmd, StreamType2 stream)
    {
      sendCommand(cmd, stream);
    }
  };

  static void start(RsModule m)
  {
    m.setRsSender(sender);
    m.setRunState(ModuleRunState.initialized);
    m.setRunState(ModuleRunState.started);
    System.out.println("SCRATCH " + m.getModuleType() + " " + m.getRunState());
  }

  @Test
  public void scratch()
  {
    Driver d = new Driver().start();
    d.step("app com.example.mail Mail");
    d.step("process com.example.mail 4242");
    ProcessListModule p = new ProcessListModule();
    start(p);
    p.startMonitoring();
    try { p.startMonitoring(); } catch (Throwable t) { t.printStackTrace(System.out); }
  }
}
