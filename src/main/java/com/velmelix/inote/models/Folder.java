/*
 * A Room entity for a row of the folders table, holding an id, a title and a color. Only the title
 * can change after construction, and equality and hashing cover all three fields.
 */
package com.velmelix.inote.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "folders")
public final class Folder {
    private String color;
    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;

    public Folder(int id, String title, String color) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(color, "color");
        this.id = id;
        this.title = title;
        this.color = color;
    }

    public final String getColor() {
        return this.color;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * title takes part in equals and hashCode, so renaming a Folder held in a HashSet, or used as
     * a HashMap key, leaves it under its old hash and lookups miss it.
     */
    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Folder)) {
            return false;
        }
        Folder folder = (Folder) other;
        // Because id is compared, two unsaved folders with id 0 and the same title and color are
        // equal, while a stored copy with an assigned id is not.
        if (this.id != folder.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, folder.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, folder.color)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((Integer.hashCode(this.id) * 31) + this.title.hashCode()) * 31) + this.color.hashCode();
    }

    public String toString() {
        return "Folder(id=" + this.id + ", title=" + this.title + ", color=" + this.color + ')';
    }
}
