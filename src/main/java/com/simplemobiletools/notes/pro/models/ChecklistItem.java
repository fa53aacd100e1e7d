/*
 * Holds one checklist entry as a mutable value object: a fixed numeric id plus a title and a done
 * flag that can be changed. Equality, hashing and the text form are built from all three fields,
 * so an item that has been changed no longer equals its earlier copy.
 */
package com.simplemobiletools.notes.pro.models;

import kotlin.jvm.internal.Intrinsics;

public final class ChecklistItem {

   /**
    * Final and never reassigned, unlike title and done.
    */
   private final int id;

   private String title;

   private boolean isDone;

   public ChecklistItem(int id, String title, boolean isDone) {
      this.id = id;
      this.title = title;
      this.isDone = isDone;
   }

   public final int getId() {
      return this.id;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isDone() {
      return this.isDone;
   }

   public final void setDone(boolean isDone) {
      this.isDone = isDone;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChecklistItem)) {
         return false;
      } else {
         ChecklistItem item = (ChecklistItem)other;
         if (this.id != item.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
         } else {
            // Two items are equal only when id, title and done state all match.
            return this.isDone != item.isDone ? false : true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Reads title directly, so title must be non-null here. For example, id 2, title "a" (hash
      // 97) and done true give 2*31+97=159, then 159*31+1=4930.
      var result = this.id * 31 + this.title.hashCode();
      return result * 31 + (this.isDone ? 1 : 0);
   }

   @Override
   public String toString() {
      return "ChecklistItem(id=" + this.id + ", title=" + this.title + ", isDone=" + this.isDone + ")";
   }
}
