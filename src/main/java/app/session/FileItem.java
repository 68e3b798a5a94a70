package app.session;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One entry of a file list: a drive, directory or file, local or on the partner. On the wire an
 * entry is a Windows find-data record (see getData), which SessionFileTransfer.parseFileList reads
 * back.
 */
public class FileItem {
   /** Windows FILE_ATTRIBUTE_DIRECTORY. */
   static final int ATTRIBUTE_DIRECTORY = 0x10;
   /** Windows FILE_ATTRIBUTE_NORMAL. */
   static final int ATTRIBUTE_NORMAL = 0x80;
   /** Marks a drive, as parseFileList reads it. */
   static final int ATTRIBUTE_DRIVE = 0x2000000;

   /** 100 ns ticks between 1601-01-01 and 1970-01-01, divided by 10000 (milliseconds). */
   private static final long FILETIME_EPOCH_MS = 11644473600000L;
   private static final int NAME_CHARS = 260;
   private static final int ALT_NAME_CHARS = 14;

   private String name;
   private final String path;
   private EntryType type;
   private FileSource source;
   private int attributes = -1;

   /**
    * A local file or directory, named by its last path component.
    */
   public FileItem(File file) {
      this(file.getName(), file.getAbsolutePath());
   }

   /**
    * A local entry whose type is read from the file system: a directory or else a file.
    */
   public FileItem(String name, String path) {
      this(name, path, new File(path).isDirectory() ? EntryType.Directory : EntryType.File);
   }

   public FileItem(String name, String path, EntryType type) {
      this.name = name;
      this.path = path;
      this.type = type;
   }

   /**
    * An entry as the partner reported it, with its Windows attributes.
    */
   public FileItem(String name, String path, EntryType type, FileSource source, int attributes) {
      this(name, path, type);
      this.source = source;
      this.attributes = attributes;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPath() {
      return this.path;
   }

   public EntryType getType() {
      return this.type;
   }

   public EntryType getEntryType() {
      return this.type;
   }

   public void setType(EntryType type) {
      this.type = type;
   }

   public FileSource getSource() {
      return this.source;
   }

   public void setSource(FileSource source) {
      this.source = source;
   }

   /**
    * The Windows attributes: as reported for a partner entry, otherwise from the type.
    */
   public int getAttributes() {
      if(this.attributes != -1) {
         return this.attributes;
      }
      if(this.type == EntryType.Drive) {
         return ATTRIBUTE_DRIVE | ATTRIBUTE_DIRECTORY;
      }
      return this.type == EntryType.Directory ? ATTRIBUTE_DIRECTORY : ATTRIBUTE_NORMAL;
   }

   /**
    * Last modification of the local file as a Windows FILETIME (100 ns ticks since 1601), the
    * form the WriteTime field and the list records carry. 0 when the file does not exist.
    */
   public long getModifiedTime() {
      long millis = new File(this.path).lastModified();
      return millis == 0 ? 0 : (millis + FILETIME_EPOCH_MS) * 10000L;
   }

   public long getWriteTime() {
      return getModifiedTime();
   }

   /**
    * The entry as a little-endian WIN32_FIND_DATAW record of 592 bytes: attributes, creation,
    * access and write time (all the modification time), size high and low, two reserved ints, the
    * name in 260 UTF-16 chars and an empty 14-char short name.
    */
   public byte[] getData() {
      long time = getModifiedTime();
      long size = this.type == EntryType.File ? new File(this.path).length() : 0;
      ByteBuffer bb = ByteBuffer.allocate(11 * 4 + (NAME_CHARS + ALT_NAME_CHARS) * 2);
      bb.order(ByteOrder.LITTLE_ENDIAN);
      bb.putInt(getAttributes());
      for(int i = 0; i < 3; ++i) {
         bb.putInt((int)time);
         bb.putInt((int)(time >>> 32));
      }
      bb.putInt((int)(size >>> 32));
      bb.putInt((int)size);
      bb.putInt(0);
      bb.putInt(0);
      String n = this.name == null ? "" : this.name;
      int chars = Math.min(n.length(), NAME_CHARS - 1);
      for(int i = 0; i < NAME_CHARS; ++i) {
         bb.putChar(i < chars ? n.charAt(i) : '\0');
      }
      for(int i = 0; i < ALT_NAME_CHARS; ++i) {
         bb.putChar('\0');
      }
      return bb.array();
   }
}
