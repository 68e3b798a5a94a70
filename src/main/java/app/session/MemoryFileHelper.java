/*
 * Reads MemoryFile's getFileDescriptor method and mAddress field through reflection to get a
 * memory file's descriptor and its shared memory address. Both members are looked up once, when
 * the class loads. If a lookup fails it is logged, the cached handle stays null, and the matching
 * accessor then returns null or 0.
 */
package app.session;

import android.os.Build;
import android.os.MemoryFile;

import com.ixnevan.corelib.logging.Logging;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MemoryFileHelper
{
  private static final Method getFileDescriptorMethod = getMethod2("getFileDescriptor");
  private static final Field addressField = getAddressField();

  public static FileDescriptor getFileDescriptor(MemoryFile mf)
  {
    FileDescriptor fd = null;
    try
    {
      if (getFileDescriptorMethod == null)
      {
        Logging.d("MemoryFileHelper", "getFileDescriptor: Error - Nullpointer");
      }
      else
      {
        // Access and invocation failures are logged and leave fd null.
        fd = (FileDescriptor) getFileDescriptorMethod.invoke(mf);
      }
    }
    catch (IllegalAccessException e)
    {
      Logging.d("MemoryFileHelper", "getFileDescriptor: Error - IllegalAccess");
    }
    catch (InvocationTargetException e)
    {
      Logging.d("MemoryFileHelper", "getFileDescriptor: Error - InvocationTarget");
    }
    return fd;
  }

  public static long getAddress(MemoryFile memoryfile)
  {
    if ((addressField == null) || (memoryfile == null))
    {
      return 0L;
    }
    try
    {
      // The field is read as a Long on API 21 and later and as an Integer before that, then
      // widened to long. A result of 0 also marks a missing field, a null file or a failed read.
      if (Build.VERSION.SDK_INT >= 21)
      {
        return ((Long) addressField.get(memoryfile)).longValue();
      }
      return ((Integer) addressField.get(memoryfile)).longValue();
    }
    catch (IllegalAccessException exception)
    {
      Logging.d("MemoryFileHelper", "Unable to access shared memory address.");
    }

    return 0L;
  }

  private static Method getMethod2(String methodname)
  {
    Method method = null;
    try
    {
      method = MemoryFile.class.getDeclaredMethod(methodname);
    }
    catch (NoSuchMethodException e)
    {
      Logging.d("MemoryFileHelper", "getMethod(): Error - NoSuchMethod");
    }
    return method;
  }

  private static Field getAddressField()
  {
    Field field = null;
    try
    {
      field = MemoryFile.class.getDeclaredField("mAddress");
      // The field is made accessible once here, so each later get can read it.
      field.setAccessible(true);
    }
    catch (NoSuchFieldException exception)
    {
      Logging.d("MemoryFileHelper", "Unable to find shared memory address.");
    }

    return field;
  }
}
