/*
 * An ArrayList of Note whose Object-typed lookup and removal methods first check that the argument
 * is a Note; if it is not, they answer without searching. The Note-typed overloads pass straight
 * to ArrayList.
 */
package com.velmelix.inote.models;

import com.simplemobiletools.notes.pro.models.Note;

import java.util.ArrayList;

public final class NoteRoot extends ArrayList<Note> {
    /**
     * Calls super.size() rather than size(), since size() delegates here and would recurse without
     * end.
     */
    public int getSize() {
        return super.size();
    }

    public boolean contains(Note note) {
        return super.contains(note);
    }

    public int indexOf(Note note) {
        return super.indexOf(note);
    }

    public int lastIndexOf(Note note) {
        return super.lastIndexOf(note);
    }

    public boolean remove(Note note) {
        return super.remove(note);
    }

    public final int size() {
        return getSize();
    }

    public final boolean contains(Object note) {
        if (note instanceof Note) {
            // The cast picks the Note overload at compile time rather than this method again, so
            // there is no recursion.
            return contains((Note) note);
        }
        // null fails instanceof, so contains(null) returns false even when the list holds a null
        // element. indexOf, lastIndexOf and remove likewise give -1 or false for null.
        return false;
    }

    public final int indexOf(Object note) {
        if (note instanceof Note) {
            return indexOf((Note) note);
        }
        return -1;
    }

    public final int lastIndexOf(Object note) {
        if (note instanceof Note) {
            return lastIndexOf((Note) note);
        }
        return -1;
    }

    public final boolean remove(Object note) {
        if (note instanceof Note) {
            return remove((Note) note);
        }
        return false;
    }
}
