/*
 * Runs as a foreground service only while a stored notification exists. When the app's task is
 * removed, it ends the current session or aborts a pending connection, then announces the removal
 * on the event hub.
 */
package com.ixnevan.teamviewerlib.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import app.session.EventType;
import app.session.NotificationHelper;
import app.session.SessionManager;
import app.session.SessionEndReason2;
import app.session.SessionStatusCode;
import app.session.Session;

public class MainService
  extends Service
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    Logging.info("MainService", "onCreate");
    Notification localNotification = NotificationHelper.getLastNotification();
    // startForeground needs a notification, so without one the service stops itself right away.
    if (localNotification != null)
    {
      startForeground(1, localNotification);
      return;
    }
    Logging.error("MainService", "Notification is null - stopping service");
    stopSelf();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logging.info("MainService", "onDestroy");
    // Passing false leaves the notification posted after the service leaves the foreground.
    stopForeground(false);
  }
  
  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }
  
  @Override
  public void onTaskRemoved(Intent paramIntent)
  {
    super.onTaskRemoved(paramIntent);
    Session session = SessionManager.getCurrentSession();
    // With no active session, the manager's session ID is reported as an aborted connect instead.
    if (session != null) {
      session.processEvent(SessionEndReason2.ByUser);
    } else {
      SessionManager sessionManager = SessionManager.getInstance();
      sessionManager.onConnectionEvent(sessionManager.getSessionId(), SessionStatusCode.ACTION_CONNECT_ABORT);
    }
    EventHub.getInstance().triggerEvent(EventType.EVENT_APP_TASK_REMOVED);
  }
}
