// View ids of the app, reached as resources.ViewIds.x (aliases of R.id.x).
package resources;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Holds ids for the rating dialog and a few other views; four of them also appear in res.ViewIds.
 */
public final class ViewIds {
    public static final int btn_no_dl = R.id.btn_no_dl;
    /**
     * In the tests, tapping btn_yes_dl submits the chosen rating and closes the dialog.
     */
    public static final int btn_yes_dl = R.id.btn_yes_dl;
    public static final int checklist_item_title = R.id.checklist_item_title;
    public static final int cp_pbar = R.id.cp_pbar;
    /**
     * The star ids one_star_dl to five_star_dl map to ratings 1 to 5. In the tests, five stars
     * open the store and fewer stars open a feedback mail.
     */
    public static final int five_star_dl = R.id.five_star_dl;
    public static final int four_star_dl = R.id.four_star_dl;
    public static final int one_star_dl = R.id.one_star_dl;
    public static final int root = R.id.root;
    public static final int root_ads = R.id.root_ads;
    public static final int three_star_dl = R.id.three_star_dl;
    public static final int tv_2 = R.id.tv_2;
    public static final int tv_exit = R.id.tv_exit;
    public static final int two_star_dl = R.id.two_star_dl;
}
