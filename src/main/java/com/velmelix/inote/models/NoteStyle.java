/*
 * Holds a note's text style as seven boolean flags and one alignment code, with a getter and
 * setter for each field and no other logic. A new instance has every flag off and alignment 0.
 */
package com.velmelix.inote.models;

/**
 * Text style of a note, set by the format sheet: group 1 is the title (always bold), group 2 the
 * body; alignment 0 left, 1 center, 2 right.
 */
public class NoteStyle {
    private boolean italic1;
    private boolean underline1;
    private boolean strike1;
    private boolean bold2;
    private boolean italic2;
    private boolean underline2;
    private boolean strike2;
    /**
     * setAlignment stores the int as given, so only the callers keep it to the 0, 1 and 2 codes.
     */
    private int alignment;

    public boolean getItalic1() { return italic1; }
    public void setItalic1(boolean italic1) { this.italic1 = italic1; }
    public boolean getUnderline1() { return underline1; }
    public void setUnderline1(boolean underline1) { this.underline1 = underline1; }
    public boolean getStrike1() { return strike1; }
    public void setStrike1(boolean strike1) { this.strike1 = strike1; }
    public boolean getBold2() { return bold2; }
    public void setBold2(boolean bold2) { this.bold2 = bold2; }
    public boolean getItalic2() { return italic2; }
    public void setItalic2(boolean italic2) { this.italic2 = italic2; }
    public boolean getUnderline2() { return underline2; }
    public void setUnderline2(boolean underline2) { this.underline2 = underline2; }
    public boolean getStrike2() { return strike2; }
    public void setStrike2(boolean strike2) { this.strike2 = strike2; }
    public int getAlignment() { return alignment; }
    public void setAlignment(int alignment) { this.alignment = alignment; }
}
