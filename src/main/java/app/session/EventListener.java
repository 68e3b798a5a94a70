package app.session;

/**
 * Receives the events it was registered for at the EventHub.
 */
public interface EventListener
{
  void onEvent(EventType type, EventData data);
}
