// View ids of the app, reached as ia.ViewIds.x (aliases of R.id.x).
package ia;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Only these four ids are aliased here; any other view id still comes from R.id.
 */
public final class ViewIds {
    public static final int edtPasscode = R.id.edtPasscode;
    public static final int edtQuestion = R.id.edtQuestion;
    public static final int edtQuestion2 = R.id.edtQuestion2;
    public static final int edtRePasscode = R.id.edtRePasscode;
}
