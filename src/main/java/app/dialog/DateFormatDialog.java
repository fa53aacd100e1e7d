/*
 * Lets the user pick one of eight date patterns and a 24-hour flag, then saves both to the app
 * config. The constructor takes one timestamp, renders it with each pattern as the radio labels,
 * preselects the stored pattern and 24-hour setting, and builds an OK/Cancel alert. OK reaches
 * saveFormat through onConfirm, which maps the checked radio back to its pattern, writes both
 * settings and then runs the callback. The pattern strings in the constructor and in saveFormat
 * must stay paired with the same radio buttons, or a saved format would reopen with another option
 * selected.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.velmelix.inote.noteios.noteiphone.R;
import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyCompatRadioButton;

import com.simplemobiletools.commons.extensions.ActivityKt;

import app.dialogs.AppConfig;

import app.settings.NoteSettings;

import res.ViewIds;

import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DateFormatDialog {
    public final Activity activity;
    /**
     * Invoked with no arguments, and only after saveFormat has written both settings.
     */
    public final Function0<Unit> callback;
    public final View view;
    /**
     * Read once, so every radio label renders the same instant rather than slightly different
     * times.
     */
    public final long timestamp;

    public DateFormatDialog(Activity activity, Function0<Unit> callback) {
        this.activity = activity;
        this.callback = callback;
        // Inflated with a null parent; the same view becomes the dialog's content and is read back
        // by saveFormat.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_time_format, null);
        this.view = view;
        this.timestamp = System.currentTimeMillis();

        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_one)).setText(formatDate("dd.MM.yyyy"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_two)).setText(formatDate("dd/MM/yyyy"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_three)).setText(formatDate("MM/dd/yyyy"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_four)).setText(formatDate("yyyy-MM-dd"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_five)).setText(formatDate("d MMMM yyyy"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_six)).setText(formatDate("MMMM d yyyy"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_seven)).setText(formatDate("MM-dd-yyyy"));
        ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_eight)).setText(formatDate("dd-MM-yyyy"));

        ((MyAppCompatCheckbox) view.findViewById(ViewIds.change_date_time_dialog_24_hour)).setChecked(AppConfig.getConfig(getActivity()).getUse24HourFormat());

        // Any stored value other than the seven listed patterns, including dd-MM-yyyy itself,
        // falls to the default and selects radio eight.
        switch (AppConfig.getConfig(getActivity()).getDateFormat()) {
            case "d MMMM yyyy":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_five)).setChecked(true);
                break;
            case "MMMM d yyyy":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_six)).setChecked(true);
                break;
            case "yyyy-MM-dd":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_four)).setChecked(true);
                break;
            case "MM-dd-yyyy":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_seven)).setChecked(true);
                break;
            case "MM/dd/yyyy":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_three)).setChecked(true);
                break;
            case "dd.MM.yyyy":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_one)).setChecked(true);
                break;
            case "dd/MM/yyyy":
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_two)).setChecked(true);
                break;
            default:
                ((MyCompatRadioButton) view.findViewById(ViewIds.change_date_time_dialog_radio_eight)).setChecked(true);
                break;
        }

        final DateFormatDialog dateFormatDialog = this;
        // The negative button has no listener, so Cancel only closes the dialog and nothing is
        // saved.
        AlertDialog build = new AlertDialog.Builder(activity).setPositiveButton(R.string.ok, (dialogInterface, which) -> onConfirm(dateFormatDialog, dialogInterface, which)).setNegativeButton(R.string.cancel, null).create();
        Activity activity2 = getActivity();
        View view2 = getView();
        ActivityKt.setupDialogStuff(activity2, view2, build);
    }

    /**
     * Adapter for the positive button: it ignores the interface and button index and saves through
     * the given instance.
     */
    public static final void onConfirm(DateFormatDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.saveFormat();
    }

    public final void saveFormat() {
        NoteSettings config = AppConfig.getConfig(this.activity);
        String dateFormat;
        // Uses the group's checked id, so only the current selection decides the stored pattern.
        switch (((RadioGroup) this.view.findViewById(ViewIds.change_date_time_dialog_radio_group)).getCheckedRadioButtonId()) {
            case R.id.change_date_time_dialog_radio_five:
                dateFormat = "d MMMM yyyy";
                break;
            case R.id.change_date_time_dialog_radio_four:
                dateFormat = "yyyy-MM-dd";
                break;
            case R.id.change_date_time_dialog_radio_one:
                dateFormat = "dd.MM.yyyy";
                break;
            case R.id.change_date_time_dialog_radio_seven:
                dateFormat = "MM-dd-yyyy";
                break;
            case R.id.change_date_time_dialog_radio_six:
                dateFormat = "MMMM d yyyy";
                break;
            case R.id.change_date_time_dialog_radio_three:
                dateFormat = "MM/dd/yyyy";
                break;
            case R.id.change_date_time_dialog_radio_two:
                dateFormat = "dd/MM/yyyy";
                break;
            // Covers radio eight and also no selection, where getCheckedRadioButtonId returns -1,
            // so dd-MM-yyyy is the fallback.
            default:
                dateFormat = "dd-MM-yyyy";
                break;
        }
        // The date format is written first, then the 24-hour flag, and only then the callback
        // runs, so it sees both new values.
        config.setDateFormat(dateFormat);
        AppConfig.getConfig(this.activity).setUse24HourFormat(((MyAppCompatCheckbox) this.view.findViewById(ViewIds.change_date_time_dialog_24_hour)).isChecked());
        this.callback.invoke();
    }

    /**
     * Formats the fixed timestamp with an Android DateFormat pattern on a calendar created for
     * Locale.ENGLISH. For example, dd pads a single-digit day to two digits while d does not, and
     * MMMM gives the month name instead of its number.
     */
    public final String formatDate(String format) {
        Locale ENGLISH = Locale.ENGLISH;
        Calendar instance = Calendar.getInstance(ENGLISH);
        instance.setTimeInMillis(this.timestamp);
        CharSequence charSequenceFormat = DateFormat.format(format, instance);
        return charSequenceFormat.toString();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final View getView() {
        return this.view;
    }
}
