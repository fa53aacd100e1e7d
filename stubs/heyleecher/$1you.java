// Stand-in for the foreign heyleecher hook called at the top of MainActivity.onCreate (not served): does nothing.
package heyleecher;

import android.content.Context;

public final class $1you {
    private $1you() {
    }

    public static void get(Context context) {
    }
}
