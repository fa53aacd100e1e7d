package app.notes;

/**
 * Separators of the note's shared and copied text (title, first text, checklist, then the second
 * and third texts).
 */
public class kTBzAxwwnF {
    public static String mMSTQfYB = " \n\n";
    public static String RAHy = "\n\n";
}
