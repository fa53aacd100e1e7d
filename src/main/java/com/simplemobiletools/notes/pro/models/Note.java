/*
 * A plain Room entity persisted through its public getters and setters; images is stored as JSON
 * text by NotesDatabase.Converters. Text fields start empty except password, which starts null,
 * and timestamp is taken at construction, including when Room builds the object before setting the
 * stored values.
 */
package com.simplemobiletools.notes.pro.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * One note: a row of the notes table, and the element of the trash and backup JSON lists.
 * value is the text body (value2 and value3 the editor's second and third text fields), checklist the JSON of its ChecklistItem list, audioJson the JSON of its
 * AudioNote list, style the JSON of its NoteStyle. folderId 0 means no folder, lockState 1 locked,
 * deletedTS 0 not in the trash.
 */
@Entity(tableName = "notes")
public class Note {
    /**
     * A boxed Long so null means unsaved; on insert Room treats null as unset and generates the
     * next id.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String title = "";
    private String value = "";
    private String value2 = "";
    private String value3 = "";
    private String checklist = "";
    private int typeNote;
    /**
     * The date order in NotesDao sorts on this, so changing it moves the note within that list.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * Starts at 0, so a new note is not in the trash.
     */
    private long deletedTS;
    /**
     * A fresh empty list per note; setImages keeps the given list itself, so the caller's later
     * changes show here.
     */
    private List<String> images = new ArrayList<>();
    private String audioJson = "";
    private String style = "";
    private int folderId;
    private boolean pinned;
    private int lockState;
    /**
     * The only field that starts null, stored as NULL until set.
     */
    private String password;
    private String path = "";

    public Note() {
    }

    /**
     * Stays null after insert unless the caller sets the id returned by insertOrUpdate.
     */
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getValue2() { return value2; }
    public void setValue2(String value2) { this.value2 = value2; }
    public String getValue3() { return value3; }
    public void setValue3(String value3) { this.value3 = value3; }
    public String getChecklist() { return checklist; }
    public void setChecklist(String checklist) { this.checklist = checklist; }
    public int getTypeNote() { return typeNote; }
    public void setTypeNote(int typeNote) { this.typeNote = typeNote; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getDeletedTS() { return deletedTS; }
    public void setDeletedTS(long deletedTS) { this.deletedTS = deletedTS; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public String getAudioJson() { return audioJson; }
    public void setAudioJson(String audioJson) { this.audioJson = audioJson; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public int getFolderId() { return folderId; }
    public void setFolderId(int folderId) { this.folderId = folderId; }
    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public int getLockState() { return lockState; }
    public void setLockState(int lockState) { this.lockState = lockState; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
