package com.simplemobiletools.notes.pro.models;

import kotlin.jvm.internal.Intrinsics;

/**
 * All five fields are public and mutable and all feed equals and hashCode, so a Widget must not
 * change while it sits in a hash-based collection.
 */
public final class Widget {

   public Long id;

   public int widgetId;

   public long noteId;

   public int widgetBgColor;

   public int widgetTextColor;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Widget)) {
         return false;
      } else {
         Widget widget = (Widget)other;
         // areEqual treats two null ids as equal, matching the hash below.
         if (!Intrinsics.areEqual(this.id, widget.id)) {
            return false;
         } else if (this.widgetId != widget.widgetId) {
            return false;
         } else if (this.noteId != widget.noteId) {
            return false;
         } else if (this.widgetBgColor != widget.widgetBgColor) {
            return false;
         } else {
            return this.widgetTextColor != widget.widgetTextColor ? false : true;
         }
      }
   }

   @Override
   public int hashCode() {
      Long id = this.id;
      int result = 0;
      // A null id contributes 0, so hashing never fails before an id is assigned.
      if (id != null) {
         result = id.hashCode();
      }

      result = result * 31 + this.widgetId;
      // Long.hashCode folds the high and low 32 bits of noteId into one int.
      return ((result * 31 + Long.hashCode(this.noteId)) * 31 + this.widgetBgColor) * 31 + this.widgetTextColor;
   }

   @Override
   public String toString() {
      return "Widget(id=" + this.id + ", widgetId=" + this.widgetId + ", noteId=" + this.noteId + ", widgetBgColor=" + this.widgetBgColor + ", widgetTextColor=" + this.widgetTextColor + ")";
   }
}
