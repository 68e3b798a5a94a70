/*
 * Abstract contract for a session service that hands out session Fragments by id or name and
 * reports its lifecycle. It holds no state or logic, so every behaviour lives in subclasses.
 */
package app.session;

import android.support.v4.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class AbstractSessionService
{

    public abstract Fragment getSessionById(int sessionId);

    public abstract Fragment getSessionByName(String name);

    public abstract FieldBuilder getSessionManager();

    public abstract int getVersion();

    public abstract void setStatus(int i, int j);

    public abstract void dump(String s, FileDescriptor filedescriptor, PrintWriter pw, String as[]);

    public abstract boolean isReady();

    public abstract boolean isRunning();

    public abstract void registerCallback(Cancellable callback);

    public abstract void shutdown();
}
