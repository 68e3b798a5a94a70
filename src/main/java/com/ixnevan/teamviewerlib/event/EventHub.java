package com.ixnevan.teamviewerlib.event;

import app.session.EventData;
import app.session.EventListener;
import app.session.EventType;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. Listeners are called on the thread that triggers the event, in the order
 * they registered; a listener that needs the UI thread posts there itself. The short forms a(),
 * a(type) and b(type, data) are getInstance and triggerEvent.
 */
public final class EventHub
{
  private static EventHub instance = null;

  private final Map<EventType, List<EventListener>> listeners =
      new EnumMap<EventType, List<EventListener>>(EventType.class);

  private EventHub()
  {
    for (EventType type : EventType.values())
    {
      listeners.put(type, new CopyOnWriteArrayList<EventListener>());
    }
  }

  public static synchronized EventHub getInstance()
  {
    if (instance == null)
    {
      instance = new EventHub();
    }
    return instance;
  }

  public static EventHub a()
  {
    return getInstance();
  }

  public static synchronized void destroyInstance()
  {
    instance = null;
  }

  /** Returns false if the listener was already registered for the type. */
  public boolean registerEventListener(EventListener listener, EventType type)
  {
    if (listener == null || type == null)
    {
      return false;
    }
    return ((CopyOnWriteArrayList<EventListener>) listeners.get(type)).addIfAbsent(listener);
  }

  public boolean registerListener(EventListener listener, EventType type)
  {
    return registerEventListener(listener, type);
  }

  public boolean register(EventListener listener, EventType type)
  {
    return registerEventListener(listener, type);
  }

  /** Removes the listener from every type; false if it was registered for none. */
  public boolean unregisterEventListener(EventListener listener)
  {
    boolean removed = false;
    for (List<EventListener> list : listeners.values())
    {
      removed |= list.remove(listener);
    }
    return removed;
  }

  public boolean unregisterListener(EventListener listener)
  {
    return unregisterEventListener(listener);
  }

  public boolean unregister(EventListener listener)
  {
    return unregisterEventListener(listener);
  }

  public void triggerEvent(EventType type)
  {
    triggerEvent(type, null);
  }

  public void triggerEvent(EventType type, EventData data)
  {
    EventData eventData = data != null ? data : new EventData();
    for (EventListener listener : listeners.get(type))
    {
      listener.onEvent(type, eventData);
    }
  }

  public void a(EventType type)
  {
    triggerEvent(type);
  }

  public void b(EventType type, EventData data)
  {
    triggerEvent(type, data);
  }
}
