/*
 * Two reassignable static strings, the first adding a space before the blank line.
 */
package app.notes;

/**
 * Separators of the note's shared and copied text (title, first text, checklist, then the second
 * and third texts).
 */
public class TextSeparators {
    public static String spaceBlankLine = " \n\n";
    public static String blankLine = "\n\n";
}
