/*
 * Two note kinds with fixed int codes 0 and 1; getAll builds a new two-element array on each call.
 */
package app.notes;

public enum NoteType {
    TYPE_TEXT(0),
    TYPE_CHECKLIST(1);

    public final int value;

    private NoteType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final NoteType[] getAll() {
        return new NoteType[]{ TYPE_TEXT, TYPE_CHECKLIST };
    }
}
