/*
 * An immutable value type for a recorded audio clip: a path, a display time text and a creation
 * timestamp. Equality, hashing and printing cover all three fields.
 */
package com.velmelix.inote.models;

import kotlin.jvm.internal.Intrinsics;

public final class AudioNote {
    private String path;
    private String textTime;
    private long timeCreate;

    /**
     * A null path or textTime is rejected here. timeCreate has no getter, so it is seen only
     * through equals, hashCode and toString.
     */
    public AudioNote(String path, String textTime, long timeCreate) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(textTime, "textTime");
        this.path = path;
        this.textTime = textTime;
        this.timeCreate = timeCreate;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getTextTime() {
        return this.textTime;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioNote)) {
            return false;
        }
        AudioNote audioNote = (AudioNote) other;
        if (!Intrinsics.areEqual(this.path, audioNote.path)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textTime, audioNote.textTime)) {
            return false;
        }
        if (this.timeCreate == audioNote.timeCreate) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds the fields in equals order with multiplier 31. For example, path hash 1, textTime
        // hash 2 and timeCreate 3 give (1*31+2)*31+3 = 1026.
        return (((this.path.hashCode() * 31) + this.textTime.hashCode()) * 31) + Long.hashCode(this.timeCreate);
    }

    public String toString() {
        return "AudioNote(path=" + this.path + ", textTime=" + this.textTime + ", timeCreate=" + this.timeCreate + ')';
    }
}
