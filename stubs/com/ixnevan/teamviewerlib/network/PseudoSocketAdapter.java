// Stand-in for the native core's per-session command pipe: the app's end of the connection to
// the partner of one session. Each session id has a channel of two queues, one for each
// direction. The app side is this class (send, blocking receive, close); the other end, the
// stand-in partner, attaches to the same session id through channel(sessionId). Sending hands
// the partner a reference of its own (retain), which the partner releases once it has read the
// command; what the partner sends the app's listener wraps and releases as it would a native one.
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PseudoSocketAdapter
{
  private static final long POLL_MS = 50;
  private static final Map<Integer, Channel> channels = new ConcurrentHashMap<Integer, Channel>();

  private final Channel channel;

  public PseudoSocketAdapter(int sessionId)
  {
    this.channel = channel(sessionId);
    Logging.debug("PseudoSocketAdapter", "opened session " + sessionId);
  }

  /**
   * The channel of the session id, made when either side asks first. A closed channel is
   * replaced by a new one, so a later session with the same id starts clean.
   */
  public static Channel channel(int sessionId)
  {
    synchronized (channels)
    {
      Channel channel = channels.get(sessionId);
      if (channel == null || channel.isClosed())
      {
        channel = new Channel(sessionId);
        channels.put(sessionId, channel);
      }
      return channel;
    }
  }

  /**
   * False when the pipe is closed; the command is then not sent.
   */
  public boolean send(BCommand command)
  {
    return channel.put(channel.toPartner, command);
  }

  /**
   * Waits for the partner's next command. Commands the partner sent before closing are still
   * delivered; then null. Also null when the waiting thread is interrupted.
   */
  public BCommand receive()
  {
    return channel.take(channel.toApp);
  }

  public boolean isClosing()
  {
    return channel.isClosed();
  }

  public void close()
  {
    channel.close();
  }

  /**
   * The two queues of one session and its closed flag; the partner's side of the pipe.
   */
  public static final class Channel
  {
    public final int sessionId;
    final BlockingQueue<BCommand> toPartner = new LinkedBlockingQueue<BCommand>();
    final BlockingQueue<BCommand> toApp = new LinkedBlockingQueue<BCommand>();
    private volatile boolean closed = false;

    Channel(int sessionId)
    {
      this.sessionId = sessionId;
    }

    boolean put(BlockingQueue<BCommand> queue, BCommand command)
    {
      if (closed)
      {
        return false;
      }
      command.retain();
      queue.offer(command);
      return true;
    }

    /**
     * The queue's next command, waiting for it while the pipe is open. Once it is closed, what was
     * sent before is still taken; then null. Also null when the waiting thread is interrupted.
     */
    BCommand take(BlockingQueue<BCommand> queue)
    {
      try
      {
        while (true)
        {
          // closed is read before the poll, so a command sent just before the close is not missed
          boolean closing = closed;
          BCommand command = queue.poll(closing ? 0 : POLL_MS, TimeUnit.MILLISECONDS);
          if (command != null)
          {
            return command;
          }
          if (closing)
          {
            return null;
          }
        }
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return null;
      }
    }

    /**
     * Partner side: sends a command to the app. The partner keeps its own reference.
     */
    public boolean sendToApp(BCommand command)
    {
      return put(toApp, command);
    }

    /**
     * Partner side: waits for the app's next command, as receive() does on the app's side. The
     * caller releases it after reading.
     */
    public BCommand receiveFromApp()
    {
      return take(toPartner);
    }

    public boolean isClosed()
    {
      return closed;
    }

    /**
     * Hangs up; either side may call it. The app's listener then reports the disconnect.
     */
    public void close()
    {
      if (!closed)
      {
        closed = true;
        Logging.debug("PseudoSocketAdapter", "closed session " + sessionId);
      }
    }
  }
}
