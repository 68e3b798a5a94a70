/*
 * Orders FileItems for directory listings; one shared instance serves as the comparator passed to
 * Collections.sort.
 */
package app.session;

import android.annotation.SuppressLint;

import java.util.Comparator;

class FileItemComparator implements Comparator {
      static final FileItemComparator instance = new FileItemComparator();

      @Override
      public int compare(Object item1, Object item2) {
         return this.compareItems((FileItem)item1, (FileItem)item2);
      }

      private FileItemComparator() {
      }

      @SuppressLint({"DefaultLocale"})
      public int compareItems(FileItem item1, FileItem item2) {
         // Drives sort before anything else, and directories before files. Other pairs, such as
         // two directories or two files, compare by upper-cased name, so "b.txt" against "A.txt"
         // gives a positive value and A.txt comes first.
         int sort=-1;
         if(item1==item2) {
            sort=0;
         } else if(item1.getType()==EntryType.Drive && item2.getType()!=EntryType.Drive) {
            sort=-1;
         } else if(item1.getType()!=EntryType.Drive && item2.getType()==EntryType.Drive) {
            sort=1;
         } else if(item1.getType()==EntryType.Directory && item2.getType()==EntryType.File) {
            sort=-1;
         } else if(item1.getType()==EntryType.File && item2.getType()==EntryType.Directory) {
            sort=1;
         } else {
            sort=item1.getName().toUpperCase().compareTo(item2.getName().toUpperCase());
         }

         return sort;
      }
   }
