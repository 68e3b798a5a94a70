package app.session;

/**
 * Mutable record for one transferred file, holding its name, type, offsets, length, bytes done,
 * data, completion flag and last-modified time. It does no validation, so callers keep the values
 * consistent.
 */
public class FileTransferInfo {
   private String name;
   private int type;
   private long startOffset;
   private long length;
   private int priority;
   private long endOffset;
   private long bytesDone;
   private byte[] data;
   private boolean complete;
   private long lastModified;

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setStartOffset(long startOffset) {
      this.startOffset = startOffset;
   }

   public long getLength() {
      return this.length;
   }

   public void setLength(long length) {
      this.length = length;
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }

   public long getEndOffset() {
      return this.endOffset;
   }

   public void setEndOffset(long endOffset) {
      this.endOffset = endOffset;
   }

   public long getBytesDone() {
      return this.bytesDone;
   }

   public void setBytesDone(long bytesDone) {
      this.bytesDone = bytesDone;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public void setComplete(boolean complete) {
      this.complete = complete;
   }

   public long getLastModified() {
      return this.lastModified;
   }

   public void setLastModified(long lastModified) {
      this.lastModified = lastModified;
   }
}
