/*
 * Lists one local directory as a job handed to an executor and reports the sorted FileItem list to
 * a DirectoryListener. The listener is called once, on the thread running the task: either with Ok
 * and the entries, or with Error and an empty list rather than null. The storage state and the
 * showHidden flag are read from the shared LocalFileHandler at run time, so changes made before
 * the task runs take effect.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class DirectoryListTask implements Runnable {
   final String path;
   final DirectoryListener listener;
   final LocalFileHandler handler;

   DirectoryListTask(LocalFileHandler handler, String path, DirectoryListener listener) {
      this.handler = handler;
      this.path = path;
      this.listener = listener;
   }

   @Override
   public void run() {
      ArrayList itemsList = new ArrayList();
      // Listing requires readable storage; a read-only mount is listed too.
      if(this.handler.isStorageReadable()) {
         File directory = new File(this.path);
         if(directory.isDirectory()) {
            // listFiles returns null on an I/O error, and that is reported as Error rather than as
            // an empty listing.
            File[] fileArray = directory.listFiles();
            if(fileArray != null) {
               int count = fileArray.length;

               for(int i = 0; i < count; ++i) {
                  File file = fileArray[i];
                  FileItem item = new FileItem(file);
                  // Unless showHidden is set, entries with a null name or a name starting with "."
                  // are skipped.
                  if(!this.handler.showHidden) {
                     if(item.getName() == null) {
                        Logging.error("LocalFileHandler", "listDirectory: filename is null");
                        continue;
                     }

                     if(item.getName().startsWith(".")) {
                        continue;
                     }
                  }

                  // Every entry listed here is tagged as coming from the local side.
                  item.setSource(FileSource.Local);
                  itemsList.add(item);
               }

               // Drive entries come first, then directories before files, then names compared
               // without regard to case.
               Collections.sort(itemsList, FileItemComparator.instance);
               this.listener.onListResult(ListResult.Ok, itemsList);
            } else {
               Logging.error("LocalFileHandler", "listDirectory(): Files is null");
               this.listener.onListResult(ListResult.Error, itemsList);
            }
         } else {
            Logging.error("LocalFileHandler", "listDirectory(): File is not a directory");
            this.listener.onListResult(ListResult.Error, itemsList);
         }
      } else {
         Logging.error("LocalFileHandler", "listDirectory(): External storage not readable");
         this.listener.onListResult(ListResult.Error, itemsList);
      }

   }
}
