/*
 * Reacts to module-started events and acts only when the started module is chat: it marks the chat
 * fragment started, refreshes its views and enables input.
 */
package app.session;

class ChatModuleStartedListener implements EventListener
{
  final ChatSessionFragment chatSession;

  ChatModuleStartedListener(ChatSessionFragment chatSession)
  {
    this.chatSession = chatSession;
  }

  @Override
  public void onEvent(EventType eventType, EventData evData)
  {
    final Object moduleType = evData.get(EventKey.EP_RS_MODULE_TYPE);
    if (moduleType.equals(ModuleType.Chat))
    {
      chatSession.chatStarted = true;
      chatSession.refreshView();
      chatSession.setChatInputEnabled(chatSession.chatStarted);
    }
  }
}
