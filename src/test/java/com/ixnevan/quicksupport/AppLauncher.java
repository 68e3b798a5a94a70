package com.ixnevan.quicksupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start: starts the app under Robolectric (the host), runs the optional script named by
 * -Dscript=FILE line by line, prints what the screen shows after each step and writes the last
 * screen as a PNG (-Dlauncher.png, default target/app.png). Lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = AppLauncher.QUALIFIERS)
public class AppLauncher
{
  static final String QUALIFIERS = "w360dp-h640dp-mdpi";

  @Test
  public void launch() throws Exception
  {
    Driver driver = new Driver();
    String script = System.getProperty("script", "");
    if (!script.isEmpty())
    {
      for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8))
      {
        if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
        {
          // `file` lines at the top put files on the device before the app starts
          if (!driver.started() && !line.trim().startsWith("file "))
          {
            driver.start();
          }
          try
          {
            driver.step(line);
          }
          catch (Driver.NothingToAct e)
          {
            System.out.println("  (" + e.getMessage() + ")");
          }
        }
      }
    }
    if (!driver.started())
    {
      driver.start();
    }
    driver.shot(new File(System.getProperty("launcher.png", "target/app.png")));
  }
}
