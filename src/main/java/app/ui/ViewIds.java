// View ids of the app, reached as app.ui.ViewIds.x (aliases of R.id.x).
package app.ui;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Each field is final and is read from the R.id field of the same name when the class first
 * initialises.
 */
public final class ViewIds {
    /**
     * Names differing only in a trailing digit are separate ids, each aliasing its own R.id entry.
     */
    public static final int edtFolder = R.id.edtFolder;
    public static final int edtFolder2 = R.id.edtFolder2;
    public static final int tvLarge = R.id.tvLarge;
    public static final int tvSmall = R.id.tvSmall;
    public static final int tvb2 = R.id.tvb2;
    public static final int tvi1 = R.id.tvi1;
    public static final int tvi2 = R.id.tvi2;
    public static final int tvs1 = R.id.tvs1;
    public static final int tvs2 = R.id.tvs2;
    public static final int tvu1 = R.id.tvu1;
    public static final int tvu2 = R.id.tvu2;
}
