/*
 * Chains queued downloads. On each completion event it starts the next one through the handler
 * while both a destination and a callback are stored; otherwise it clears both, so chaining stops.
 */
package app.session;

class DownloadCompletedListener implements EventListener {
   final LocalFileHandler handler;

   DownloadCompletedListener(LocalFileHandler handler) {
      this.handler = handler;
   }

   @Override
   public void onEvent(EventType eventType, EventData eventData) {
      if(this.handler.pendingPath != null && this.handler.downloadCallback != null) {
         this.handler.startDownload2(this.handler.pendingPath, this.handler.downloadCallback);
      } else {
         this.handler.pendingPath = null;
         this.handler.downloadCallback = null;
      }

   }
}
