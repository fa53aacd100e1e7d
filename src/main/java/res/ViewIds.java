// View ids of the app, reached as res.ViewIds.x (aliases of R.id.x).
package res;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Holds ids for the date-format dialog, the delete prompt and a few other views. The fields are in
 * alphabetical order, not in the order the radio buttons are numbered.
 */
public final class ViewIds {
    /**
     * In the dialog tests, unchecking this box stores use24HourFormat as false.
     */
    public static final int change_date_time_dialog_24_hour = R.id.change_date_time_dialog_24_hour;
    public static final int change_date_time_dialog_radio_eight = R.id.change_date_time_dialog_radio_eight;
    public static final int change_date_time_dialog_radio_five = R.id.change_date_time_dialog_radio_five;
    /**
     * In the dialog tests, checking this button stores the date format yyyy-MM-dd.
     */
    public static final int change_date_time_dialog_radio_four = R.id.change_date_time_dialog_radio_four;
    public static final int change_date_time_dialog_radio_group = R.id.change_date_time_dialog_radio_group;
    public static final int change_date_time_dialog_radio_one = R.id.change_date_time_dialog_radio_one;
    public static final int change_date_time_dialog_radio_seven = R.id.change_date_time_dialog_radio_seven;
    public static final int change_date_time_dialog_radio_six = R.id.change_date_time_dialog_radio_six;
    public static final int change_date_time_dialog_radio_three = R.id.change_date_time_dialog_radio_three;
    public static final int change_date_time_dialog_radio_two = R.id.change_date_time_dialog_radio_two;
    /**
     * cp_pbar, root_ads, tv_2 and tv_exit are also aliased in resources.ViewIds, with the same
     * R.id values.
     */
    public static final int cp_pbar = R.id.cp_pbar;
    /**
     * The delete test sets this checkbox, and its state is what the prompt hands to the confirm
     * callback.
     */
    public static final int delete_note_checkbox = R.id.delete_note_checkbox;
    public static final int delete_note_description = R.id.delete_note_description;
    public static final int root_ads = R.id.root_ads;
    public static final int tv_2 = R.id.tv_2;
    public static final int tv_exit = R.id.tv_exit;
}
