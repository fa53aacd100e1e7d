/*
 * Asks for a new checklist item title in an AlertDialog whose text field starts with the old
 * title. All the work happens in the constructor: it inflates the layout, builds the dialog with
 * OK and Cancel, and hands it to setupDialogStuff. That method's callback shows the keyboard and
 * takes over the OK button. OK with an empty field shows the empty_name toast and leaves the
 * dialog open; otherwise the callback gets the entered text and the dialog closes.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velmelix.inote.noteios.noteiphone.R;
import com.simplemobiletools.commons.views.MyEditText;

import org.jetbrains.annotations.NotNull;

import com.simplemobiletools.commons.extensions.ActivityKt;
import com.simplemobiletools.commons.extensions.AlertDialogKt;
import com.simplemobiletools.commons.extensions.ContextKt;
import com.simplemobiletools.commons.extensions.EditTextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RenameChecklistItemDialog {
    @NotNull
    public final Activity activity;
    @NotNull
    public final String oldTitle;

    public RenameChecklistItemDialog(@NotNull Activity activity, @NotNull String oldTitle, @NotNull final Function1<? super String, Unit> call) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(oldTitle, "oldTitle");
        Intrinsics.checkNotNullParameter(call, "callback");

        this.activity = activity;
        this.oldTitle = oldTitle;
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_rename_checklist_item, null);
        ((MyEditText) dialogView.findViewById(resources.ViewIds.checklist_item_title)).setText(getOldTitle());

        // OK gets a null listener here and its real one is attached inside the setup callback, so
        // OK closes the dialog only where dismiss is called. Cancel keeps the default close.
        AlertDialog alertDialog = (new AlertDialog.Builder(activity)).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
        Activity dialogActivity = this.getActivity();
        Intrinsics.checkNotNullExpressionValue(dialogView, "view");
        Intrinsics.checkNotNullExpressionValue(alertDialog, "this");
        ActivityKt.setupDialogStuff(dialogActivity, dialogView, alertDialog, 0, "", (Function0<Unit>) (new Function0<Unit>() {
            public Unit invoke() {
                Intrinsics.checkNotNullExpressionValue(alertDialog, "");
                MyEditText titleField = (MyEditText) dialogView.findViewById(resources.ViewIds.checklist_item_title);
                Intrinsics.checkNotNullExpressionValue(titleField, "view.checklist_item_title");
                AlertDialogKt.showKeyboard(alertDialog, titleField);
                // A listener set on the button itself replaces the dialog's default click
                // handling, which would otherwise dismiss the dialog on every OK press.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View it) {

                        MyEditText titleInput = (MyEditText) dialogView.findViewById(resources.ViewIds.checklist_item_title);
                        Intrinsics.checkNotNullExpressionValue(titleInput, "view.checklist_item_title");
                        CharSequence newTitle = EditTextKt.getValue(titleInput);
                        // Only a zero-length value is rejected. For example, leaving the field
                        // empty shows the toast and keeps the dialog open for another try.
                        if (newTitle.length() == 0) {
                            ContextKt.toast(getActivity(), R.string.empty_name);
                        } else {
                            ((Function1) call).invoke(newTitle);
                            alertDialog.dismiss();
                        }
                    }
                }));
                return Unit.INSTANCE;
            }
        }));
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    @NotNull
    public final String getOldTitle() {
        return this.oldTitle;
    }
}
