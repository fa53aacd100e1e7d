/*
 * Maps one row of the Room table "widgets", linking a widget id to a note id together with
 * background and text colours. Room reads and writes the public annotated fields by their column
 * names. The generated getters only return those fields. Value equality and hashing cover all five
 * fields, including the nullable primary key.
 */
package com.simplemobiletools.notes.pro.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "widgets")
public final class Widget {

   /**
    * Boxed Long so the key can be null before insert, letting Room generate it when the row is
    * first stored.
    */
   @PrimaryKey(autoGenerate = true)
   public Long id;

   @ColumnInfo(name = "widget_id")
   public int widgetId;

   @ColumnInfo(name = "note_id")
   public long noteId;

   @ColumnInfo(name = "widget_bg_color")
   public int widgetBgColor;

   @ColumnInfo(name = "widget_text_color")
   public int widgetTextColor;

   /**
    * Takes the key as given; pass null for a new row that Room should number.
    */
   public Widget(Long id, int widgetId, long noteId, int widgetBgColor, int widgetTextColor) {
      this.id = id;
      this.widgetId = widgetId;
      this.noteId = noteId;
      this.widgetBgColor = widgetBgColor;
      this.widgetTextColor = widgetTextColor;
   }

   public Long getId() { return id; }
   public int getWidgetId() { return widgetId; }
   public long getNoteId() { return noteId; }
   public int getWidgetBgColor() { return widgetBgColor; }
   public int getWidgetTextColor() { return widgetTextColor; }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Widget)) {
         return false;
      } else {
         Widget widget = (Widget)other;
         // Null-aware comparison, so two unsaved widgets (both ids null) with equal other fields
         // count as equal.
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
      // A null id contributes 0, so unsaved rows hash without failing.
      if (id != null) {
         result = id.hashCode();
      }

      result = result * 31 + this.widgetId;
      // Folds the remaining fields in with multiplier 31. For example, id null, widgetId 5, noteId
      // 1 and both colours 0 give 5, then 5*31+1=156, then 156*31+0=4836, then 4836*31+0=149916.
      return ((result * 31 + Long.hashCode(this.noteId)) * 31 + this.widgetBgColor) * 31 + this.widgetTextColor;
   }

   @Override
   public String toString() {
      return "Widget(id=" + this.id + ", widgetId=" + this.widgetId + ", noteId=" + this.noteId + ", widgetBgColor=" + this.widgetBgColor + ", widgetTextColor=" + this.widgetTextColor + ")";
   }
}
