/*
 * A mutable holder of a folder id, name and color with value-style equals, hashCode and toString.
 * It has no explicit constructor, so its public fields are set directly.
 */
package com.velmelix.inote.models;

import kotlin.jvm.internal.Intrinsics;

public final class FolderNote {
    public long folderId;
    public String color;
    public String name;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FolderNote)) {
            return false;
        }
        FolderNote folderNote = (FolderNote) other;
        if (this.folderId != folderNote.folderId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, folderNote.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, folderNote.color)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Unlike equals, which compares through Intrinsics.areEqual, this calls hashCode on name
        // and color directly. Both must be set first, or a NullPointerException is thrown.
        return (((Long.hashCode(this.folderId) * 31) + this.name.hashCode()) * 31) + this.color.hashCode();
    }

    public String toString() {
        return "FolderNote(folderId=" + this.folderId + ", name=" + this.name + ", color=" + this.color + ')';
    }
}
