package app.session;

/**
 * Chat message type as carried in the chat command's MessageType parameter. Unknown codes read as
 * ENTRY_UNDEFINED.
 */
public enum ChatMessageType {
   ENTRY_UNDEFINED(0),
   ENTRY_ALL(1);

   private final int code;

   ChatMessageType(int code) {
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }

   public static ChatMessageType fromCode(int code) {
      for(ChatMessageType type : values()) {
         if(type.code == code) {
            return type;
         }
      }
      return ENTRY_UNDEFINED;
   }
}
