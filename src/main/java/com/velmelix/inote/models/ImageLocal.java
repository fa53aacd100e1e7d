/*
 * Describes a locally stored image as a value type: id, owning folder id, name, uri, path,
 * creation time and a selection flag. Equality and hashing cover all seven fields, and only the
 * selection flag can change after construction. The second constructor fills idFolder and
 * isSelected with defaults chosen by a bit mask. The Companion object holds no members of its own.
 */
package com.velmelix.inote.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLocal {
    public static final Companion Companion = new Companion(null);
    private int id;
    private boolean isSelected;
    private long idFolder;
    private String name;
    private String uri;
    private String path;
    private long timeCreated;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * name, uri and path must be non-null; id and idFolder are stored as given with no range
     * check.
     */
    public ImageLocal(int id, long idFolder, String name, String uri, String path, long timeCreated, boolean isSelected) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(path, "path");
        this.id = id;
        this.idFolder = idFolder;
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.timeCreated = timeCreated;
        this.isSelected = isSelected;
    }

    // Bits in defaultsMask select default values: 2 for idFolder, 64 for isSelected
    public ImageLocal(int id, long idFolder, String name, String uri, String path, long timeCreated, boolean isSelected, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits other than 2 and 64 are ignored. A mask of 66 yields idFolder 0 and isSelected
        // false whatever values were passed, while a mask of 2 keeps the passed isSelected.
        this(id, (defaultsMask & 2) != 0 ? 0 : idFolder, name, uri, path, timeCreated, (defaultsMask & 64) != 0 ? false : isSelected);
    }

    public final long getTimeCreated() {
        return this.timeCreated;
    }

    public final String getUri() {
        return this.uri;
    }

    public final String getPath() {
        return this.path;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    /**
     * isSelected is part of equals and hashCode, so toggling it on an instance stored in a HashSet
     * leaves it filed under its old hash.
     */
    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageLocal)) {
            return false;
        }
        ImageLocal imageLocal = (ImageLocal) other;
        if (this.id != imageLocal.id) {
            return false;
        }
        if (this.idFolder != imageLocal.idFolder) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, imageLocal.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, imageLocal.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.path, imageLocal.path)) {
            return false;
        }
        if (this.timeCreated != imageLocal.timeCreated) {
            return false;
        }
        if (this.isSelected == imageLocal.isSelected) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = ((((((((((Integer.hashCode(this.id) * 31) + Long.hashCode(this.idFolder)) * 31) + this.name.hashCode()) * 31) + this.uri.hashCode()) * 31) + this.path.hashCode()) * 31) + Long.hashCode(this.timeCreated)) * 31;
        // The flag adds 1 or 0 last, so two images that differ only in isSelected have hash codes
        // exactly 1 apart.
        return result + (this.isSelected ? 1 : 0);
    }

    public String toString() {
        return "ImageLocal(id=" + this.id + ", idFolder=" + this.idFolder + ", name=" + this.name + ", uri=" + this.uri + ", path=" + this.path + ", timeCreated=" + this.timeCreated + ", isSelected=" + this.isSelected + ')';
    }
}
