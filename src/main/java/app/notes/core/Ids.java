// View ids of the app, reached as app.notes.core.Ids.x (aliases of R.id.x).
package app.notes.core;

import com.velmelix.inote.noteios.noteiphone.R;

public final class Ids {
    /**
     * Copies R.id.viewSplash into a final field when the class first initialises.
     */
    public static final int viewSplash = R.id.viewSplash;
}
