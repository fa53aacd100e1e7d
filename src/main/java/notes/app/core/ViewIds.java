// View ids of the app, reached as notes.app.core.ViewIds.x (aliases of R.id.x).
package notes.app.core;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Holds one alias; views.ViewIds also aliases tvFolder, with the same value.
 */
public final class ViewIds {
    public static final int tvFolder = R.id.tvFolder;
}
