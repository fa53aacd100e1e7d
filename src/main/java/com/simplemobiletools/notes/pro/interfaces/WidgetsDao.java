/*
 * Five synchronous operations on the widgets table; NotesDatabase.WidgetsDao creates the one
 * instance per database.
 */
package com.simplemobiletools.notes.pro.interfaces;

import com.simplemobiletools.notes.pro.models.Widget;

import java.util.List;

/** The widgets table, implemented by the Room code in WidgetsDao_Impl. */
public interface WidgetsDao {
    long insertOrUpdate(Widget widget);

    void deleteNoteWidgets(long noteId);

    void deleteWidgetId(int widgetId);

    List<Widget> getWidgets();

    Widget getWidgetWithWidgetId(int widgetId);
}
