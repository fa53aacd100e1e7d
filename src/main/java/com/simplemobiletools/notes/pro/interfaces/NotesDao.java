/*
 * Room generates the implementation; every call runs synchronously on the calling thread and
 * returns plain lists or entities.
 */
package com.simplemobiletools.notes.pro.interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.simplemobiletools.notes.pro.models.Note;
import com.velmelix.inote.models.Folder;

import java.util.List;

/**
 * Notes and folders. The home list is drawn bottom-up (reverseLayout), so each order puts the
 * entry meant for the top of the screen last: A–Z is title descending, Z–A ascending, and the
 * date order oldest first.
 */
@Dao
public interface NotesDao {
    @Query("SELECT * FROM notes ORDER BY timestamp ASC")
    List<Note> getNotes();

    /**
     * NOCASE ignores letter case, e.g. "Banana" sorts before "apple" in this descending order.
     */
    @Query("SELECT * FROM notes ORDER BY title COLLATE NOCASE DESC")
    List<Note> getNotesInDefaultOrder();

    @Query("SELECT * FROM notes ORDER BY title COLLATE NOCASE ASC")
    List<Note> getNotesInAlternateOrder();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM notes WHERE id = :id")
    Note getNoteWithId(long id);

    @Query("SELECT * FROM notes WHERE folderId = :folderId")
    List<Note> getNotesInFolder(int folderId);

    /**
     * REPLACE swaps out any row with the same id; the returned value is the row id, which Room
     * does not write back into the note.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOrUpdate(Note note);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotes(List<Note> notes);

    /**
     * Rows are matched by primary key; notes not in the table are skipped.
     */
    @Update
    void updateNotes(List<Note> notes);

    @Delete
    void deleteNote(Note note);

    @Query("SELECT * FROM folders")
    List<Folder> getAll();

    @Query("SELECT * FROM folders WHERE id = :id")
    Folder getFolder(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertFolder(Folder folder);

    @Update
    void update(Folder folder);

    @Delete
    void delete(Folder folder);
}
