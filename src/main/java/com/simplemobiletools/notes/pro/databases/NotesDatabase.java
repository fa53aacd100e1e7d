/*
 * getInstance builds the single Room database lazily under the class lock and returns it to every
 * caller; Room generates NotesDao, while WidgetsDao_Impl is created once per database on first
 * request. The converters store List<String> columns, such as a note's images, as JSON text.
 */
package com.simplemobiletools.notes.pro.databases;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.simplemobiletools.notes.pro.interfaces.NotesDao;
import com.simplemobiletools.notes.pro.interfaces.WidgetsDao;
import com.simplemobiletools.notes.pro.interfaces.WidgetsDao_Impl;
import com.simplemobiletools.notes.pro.models.Note;
import com.simplemobiletools.notes.pro.models.Widget;
import com.velmelix.inote.models.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes database. Some callers query from click listeners, so main-thread queries are allowed.
 * WidgetsDao is not abstract here: its Room code is the hand-kept WidgetsDao_Impl.
 */
@Database(entities = {Note.class, Folder.class, Widget.class}, version = 1, exportSchema = false)
@TypeConverters(NotesDatabase.Converters.class)
public abstract class NotesDatabase extends RoomDatabase {
    private static NotesDatabase db;
    private WidgetsDao widgetsDao;

    public abstract NotesDao NotesDao();

    public synchronized WidgetsDao WidgetsDao() {
        if (widgetsDao == null) {
            widgetsDao = new WidgetsDao_Impl(this);
        }
        return widgetsDao;
    }

    public static synchronized NotesDatabase getInstance(Context context) {
        if (db == null) {
            // The application context keeps the process-wide instance from holding on to an
            // activity.
            db = Room.databaseBuilder(context.getApplicationContext(), NotesDatabase.class, "notes.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return db;
    }

    public static class Converters {
        @TypeConverter
        public static String fromList(List<String> list) {
            // e.g. a list of a and b becomes ["a","b"]; a null list becomes the text null.
            return new Gson().toJson(list);
        }

        @TypeConverter
        public static List<String> toList(String json) {
            List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
            // fromJson gives null for a null column or the text null; such rows read back as a new
            // empty list.
            return list == null ? new ArrayList<>() : list;
        }
    }
}
