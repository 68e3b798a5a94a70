/*
 * Performs file operations on local storage: listing, renaming, creating and deleting entries, and
 * building breadcrumb hierarchies and a set of root shortcuts. One lazily created instance is
 * shared. Its constructor registers a DownloadCompletedListener, so each completed download
 * re-enters startDownload2, which takes the next PendingDownload from the queue; queued downloads
 * therefore run one after another. The empty string stands for the root: listing it returns
 * synthetic storage shortcuts instead of a directory. Operations that change files first require
 * external storage to be mounted read-write.
 */
package app.session;

import android.os.Environment;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

public class LocalFileHandler extends FileHandlerBase {
   private static String storedPath = null;
   private static LocalFileHandler instance = null;
   private PathFormat pathFormat = PathFormat.getInstance();
   /**
    * Destination of the current download chain. DownloadCompletedListener continues the chain only
    * while this and downloadCallback are both set.
    */
   String pendingPath = null;
   /**
    * Queue of PendingDownload entries; each startDownload2 call takes one.
    */
   private Queue pendingQueue = new LinkedList();
   TransferCallback downloadCallback = null;
   /**
    * Read by DirectoryListTask; when true, dot-prefixed entries are listed too.
    */
   boolean showHidden = true;
   private final EventListener downloadListener = new DownloadCompletedListener(this);

   private LocalFileHandler() {
      // A failed registration is only logged; queued downloads then do not continue when one
      // completes.
      if(!EventHub.getInstance().registerListener(this.downloadListener, EventType.EVENT_FILETRANSFER_DOWNLOAD_COMPLETED)) {
         Logging.error("LocalFileHandler", "LocalFileHandler: registering DownloadComplete failed");
      }

   }

   public static LocalFileHandler getInstance() {
      if(instance == null) {
         instance = new LocalFileHandler();
      }

      return instance;
   }

   public void listDirectory(String path, DirectoryListener listener) {
      // Root listings are built and delivered on the caller's thread. Other paths are listed by a
      // submitted DirectoryListTask, whose listener call happens later on the thread that runs it.
      if(path.equals(this.getRootPath())) {
         this.notifyRootEntries(listener);
      } else {
         ExecutorType.CACHEDTHREADPOOL.submit(new DirectoryListTask(this, path, listener));
      }

   }

   public boolean isStorageWritable() {
      boolean storageWritable = false;
      String state = Environment.getExternalStorageState();
      // Only "mounted" counts as writable, while isStorageReadable also accepts "mounted_ro".
      if("mounted".equals(state)) {
         storageWritable = true;
      }

      return storageWritable;
   }

   public boolean isStorageReadable() {
      boolean storageReadable = false;
      String state = Environment.getExternalStorageState();
      if("mounted".equals(state) || "mounted_ro".equals(state)) {
         storageReadable = true;
      }

      return storageReadable;
   }

   public boolean renameFile(String path, String newName) {
      boolean result = false;
      if(this.isStorageWritable()) {
         File file = new File(path);
         // The new name is joined to the parent's absolute path, so /sdcard/a.txt with "b.txt"
         // becomes /sdcard/b.txt. The method returns false on unwritable storage or a failed
         // rename.
         File newFile = new File(file.getParentFile().getAbsolutePath() + "/" + newName);
         result = file.renameTo(newFile);
      }

      return result;
   }

   public boolean createDirectory(String path) {
      boolean result = false;
      if(this.isStorageWritable()) {
         File dir = new File(path);
         // An existing path returns false, so false does not always mean failure; mkdirs also
         // creates any missing parents.
         if(!dir.exists()) {
            result = dir.mkdirs();
         }
      }

      return result;
   }

   public boolean deleteFile(String path) {
      boolean result = false;
      if(!this.isStorageWritable()) {
         Logging.error("LocalFileHandler", "DeleteFile: External storage is not writable");
      } else {
         File item = new File(path);
         if(item.exists() && item.isDirectory()) {
            Stack deleteStack = new Stack();
            HashSet expanded = new HashSet();
            deleteStack.push(path);

            traversal:
            while(true) {
               // Each pass looks at the stack top and deletes the files inside it, pushing its
               // subdirectories. Once the top lists as empty or was already expanded, it is deleted
               // and popped, so a parent is revisited after its children.
               while(true) {
                  if(deleteStack.isEmpty()) {
                     break traversal;
                  }

                  String subItem = (String)deleteStack.peek();
                  item = new File(subItem);
                  String[] subItems = item.list();
                  // The expanded set lets each directory list its children only once. On a later
                  // visit the directory is deleted and popped even if entries remain, so
                  // undeletable entries cannot loop forever. Example, for /a holding file f and
                  // directory d, which holds file g: /a deletes f and pushes d; d deletes g; d
                  // then lists empty and is removed; finally /a is removed.
                  if(subItems != null && subItems.length > 0 && expanded.add(subItem)) {
                     for(int i = 0; i < subItems.length; ++i) {
                        String subItemPath = item.getAbsolutePath() + "/" + subItems[i];
                        File subItem2 = new File(subItemPath);
                        if(subItem2.exists()) {
                           if(subItem2.isDirectory()) {
                              deleteStack.push(subItem2.getAbsolutePath());
                           } else {
                              subItem2.delete();
                           }
                        }
                     }
                  } else {
                     item.delete();
                     deleteStack.pop();
                  }
               }
            }

            // A directory request reports true whatever the single deletes returned; a missing
            // path reports false.
            result = true;
         } else if(item.exists()) {
            result = item.delete();
         }
      }

      return result;
   }

   public List getPathHierarchy(String path) {
      LinkedList pathItems = new LinkedList();
      if(this.isStorageReadable() && !path.equals(this.getRootPath())) {
         File item = new File(path);
         pathItems.add(new FileItem(item));

         // Prepends each parent, stopping below a parent named mnt, storage, or the nameless
         // filesystem root, or at the external storage directory. With that directory at
         // /storage/emulated/0, the path /storage/emulated/0/Music/x yields 0, Music, x.
         while(item.getParentFile() != null && !item.getParentFile().getName().equals("mnt") && !item.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) && !item.getParentFile().getName().equals("") && !item.getParentFile().getName().equals("storage")) {
            item = item.getParentFile();
            pathItems.addFirst(new FileItem(item));
         }
      }

      return pathItems;
   }

   public String getRootPath() {
      // Marks the shortcut landing page; listDirectory and startDownload2 both test for it.
      return "";
   }

   public String getFileName(String path) {
      // Keeps the text after the last character with code 47. When no such character occurs,
      // lastIndexOf gives -1 and the whole path is returned.
      return path.substring(path.lastIndexOf(47)+1, path.length());
   }

   void startDownload2(String destination, TransferCallback callback) {
      if("".equals(destination)) {
         NotificationHelper.showToastResource(StringIds2.tv_filetransfer_error_drop_root);
         Logging.info("LocalFileHandler", "startDownload: tried to download to landing page");
      } else if(!SessionManager.getInstance().isSessionRunning()) {
         Logging.error("LocalFileHandler", "startDownload(): no session running");
      } else {
         SessionFileTransfer session = (SessionFileTransfer)SessionManager.getCurrentSession();
         // Stored before polling, so DownloadCompletedListener can continue the chain when this
         // download completes.
         this.pendingPath = destination;
         this.downloadCallback = callback;
         if(session != null) {
            PendingDownload pendingDownload = (PendingDownload)this.pendingQueue.poll();
            if(pendingDownload != null) {
               // Each download first reports Ok with a null command and null info, then reports
               // the entry's directory plus a slash. The entry's own destination, not the
               // destination argument, goes to startDownload.
               callback.onTransferResult(CallbackStatus.Ok, null, null);
               callback.onPathChanged(pendingDownload.directory + '/');
               session.startDownload(pendingDownload.name, pendingDownload.destination, callback);
            }
         } else {
            Logging.error("LocalFileHandler", "startDownload: session is NULL");
         }
      }

   }

   /**
    * Works breadth-first: it adds the start path first, then non-hidden descendants level by
    * level. Hidden directories are neither added nor entered, and a null listing counts as no
    * children.
    */
   public void collectFiles(String path, List files) {
      File dir = new File(path);
      files.add(new FileItem(dir));
      if(!dir.isFile()) {
         ArrayList subDirs = new ArrayList();
         subDirs.add(dir);

         while(!subDirs.isEmpty()) {
            File[] children = ((File)subDirs.remove(0)).listFiles();
            int count = children == null ? 0 : children.length;

            for(int i = 0; i < count; ++i) {
               File subDirectory = children[i];
               if(!subDirectory.isHidden()) {
                  if(subDirectory.isDirectory()) {
                     subDirs.add(subDirectory);
                  }

                  files.add(new FileItem(subDirectory));
               }
            }
         }
      }

   }

   /**
    * Order: primary external storage first, then music, movies, pictures, DCIM and downloads where
    * they exist, then further storage roots, all typed as directories with localized names.
    */
   public List getRootEntries() {
      ArrayList rootItems = new ArrayList();
      FileItem storage = new FileItem(AndroidContext.getString(StringIds2.tv_filetransfer_external_storage), Environment.getExternalStorageDirectory().getAbsolutePath(), EntryType.Directory);
      rootItems.add(storage);
      addPublicDirectory(rootItems, Environment.DIRECTORY_MUSIC, StringIds2.tv_filetransfer_my_music);
      addPublicDirectory(rootItems, Environment.DIRECTORY_MOVIES, StringIds2.tv_filetransfer_my_movies);
      addPublicDirectory(rootItems, Environment.DIRECTORY_PICTURES, StringIds2.tv_filetransfer_my_pictures);
      addPublicDirectory(rootItems, Environment.DIRECTORY_DCIM, StringIds2.tv_filetransfer_my_photos);
      addPublicDirectory(rootItems, Environment.DIRECTORY_DOWNLOADS, StringIds2.tv_filetransfer_my_downloads);
      File[] directories = ExternalStorage.getDirectories(AndroidContext.getContext(), null);
      int count = directories.length;

      for(int i = 0; i < count; ++i) {
         File file = directories[i];
         if(file != null && file.exists() && this.isStorageReadable()) {
            // Takes the topmost hierarchy entry; an entry equal to the primary external storage is
            // skipped, since it is already listed.
            FileItem sdStorage = (FileItem)this.getPathHierarchy(file.getAbsolutePath()).get(0);
            if(!sdStorage.getPath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
               sdStorage.setName(AndroidContext.getString(StringIds2.tv_filetransfer_sd_card));
               sdStorage.setType(EntryType.Directory);
               rootItems.add(sdStorage);
            }
         }
      }

      return rootItems;
   }

   private void notifyRootEntries(DirectoryListener listener) {
      List rootItems = this.getRootEntries();
      listener.onListResult(ListResult.Ok, rootItems);
   }

   public boolean fileExists(String path) {
      File file = new File(path);
      return file.exists();
   }

   private static void addPublicDirectory(List fileItemList, String publicDirectoryType, int resourceId) {
      File file = Environment.getExternalStoragePublicDirectory(publicDirectoryType);
      // Missing public directories are left out rather than shown empty.
      if(file.exists()) {
         FileItem fileItem = new FileItem(file);
         fileItem.setName(AndroidContext.getString(resourceId));
         fileItem.setType(EntryType.Directory);
         fileItemList.add(fileItem);
      }

   }
}
