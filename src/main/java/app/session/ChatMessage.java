package app.session;

import java.text.DateFormat;
import java.util.Date;

/**
 * One entry of the chat history. A new entry carries the time it was made.
 */
public class ChatMessage {
   public MessageType type;
   public String text;
   /** Replaces the text in the background notification, if set. */
   public String title;
   public String timeText;
   public String participantText;
   public String senderName;
   /** Icon of a system entry; 0 for none. */
   public int iconResId;
   /** The transfer a system entry reports on, or null. */
   public FileTransferAction fileTransfer;

   public ChatMessage() {
      this.timeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
   }

   public ChatMessage(ChatMessage other) {
      this.type = other.type;
      this.text = other.text;
      this.title = other.title;
      this.timeText = other.timeText;
      this.participantText = other.participantText;
      this.senderName = other.senderName;
      this.iconResId = other.iconResId;
      this.fileTransfer = other.fileTransfer;
   }
}
