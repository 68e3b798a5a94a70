/*
 * Mutable carrier for the state of one transfer step, passed to TransferCallback.onTransferResult.
 * Callers fill it through setters, and readers take what they need. Nothing here validates values
 * or links fields, so every counter and flag stays exactly as the caller last set it.
 */
package app.session;

public class FileTransferInfo {
   private String name;
   private int type;
   /**
    * startOffset and endOffset are plain stored numbers; no method here checks that one is below
    * the other.
    */
   private long startOffset;
   private long length;
   private int priority;
   private long endOffset;
   /**
    * No method here advances bytesDone or derives complete from it, so callers must update both
    * themselves.
    */
   private long bytesDone;
   /**
    * Holds the array reference as given; setData takes no copy.
    */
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

   // The forms SessionFileTransfer uses. The path is the name, the file size its length, the
   // processed bytes the bytes done (for the whole transfer), the file's start bytes the start
   // offset and the position in the file the end offset.
   private int fileCount;
   private long totalBytes;
   private int fileNumber;
   private boolean directory;

   public void setFileCount(int fileCount) {
      this.fileCount = fileCount;
   }

   public void setTotalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
   }

   public void setFileNumber(int fileNumber) {
      this.fileNumber = fileNumber;
   }

   public void setDirectory(boolean directory) {
      this.directory = directory;
   }

   /**
    * This reads the same field as getName, so setting a path replaces any name set earlier, and
    * the other way round.
    */
   public String getPath() {
      return this.name;
   }

   public void setPath(String path) {
      this.name = path;
   }

   public long getFileSize() {
      return this.length;
   }

   /**
    * setFileSize(2048) followed by getLength() returns 2048. Mixing the two accessor sets on one
    * object therefore overwrites values rather than keeping both.
    */
   public void setFileSize(long fileSize) {
      this.length = fileSize;
   }

   public long getProcessedBytes() {
      return this.bytesDone;
   }

   /**
    * Stored without bounds checks; a value above the file size, or a negative one, is kept as
    * given.
    */
   public void setProcessedBytes(long processedBytes) {
      this.bytesDone = processedBytes;
   }

   public long getFileStartBytes() {
      return this.startOffset;
   }

   public void setFileStartBytes(long fileStartBytes) {
      this.startOffset = fileStartBytes;
   }

   public long getFilePosition() {
      return this.endOffset;
   }

   /**
    * Stored without comparing it to the file start bytes or the file size.
    */
   public void setFilePosition(long filePosition) {
      this.endOffset = filePosition;
   }
}
