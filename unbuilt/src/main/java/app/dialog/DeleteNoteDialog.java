package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.velmelix.inote.noteios.noteiphone.R;
import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.notes.pro.models.Note;

import app.dialogs.NoteDialogs;

import app.notes.AppFlags;


import res.ViewIds;

import java.util.Arrays;

import kc.o_2;

import vc.a_2;
import vc.l_2;

/**
 * Asks the user to confirm deleting a note. The callback receives true only when the checkbox is
 * checked and the note has a non-empty path.
 */
public final class DeleteNoteDialog {

    public final Activity activity;
    public final Note note;
    public final l_2<Boolean, o_2> callback;
    public AlertDialog dialog;
    public final a_2<o_2> onCancel;

    public DeleteNoteDialog(final Activity activity, Note note, l_2<? super Boolean, o_2> callback, a_2<o_2> onCancel) {
        this.activity = activity;
        this.note = note;
        this.callback = (l_2<Boolean, o_2>) callback;
        this.onCancel = onCancel;
        // Notes without a title are described by their value instead.
        String string2 = "".equals(note.getTitle()) ? String.format(activity.getString(R.string.delete_note_prompt_message), Arrays.copyOf(new Object[]{note.getValue()}, 1)) : String.format(activity.getString(R.string.delete_note_prompt_message), Arrays.copyOf(new Object[]{note.getTitle()}, 1));
        final View viewInflate2 = activity.getLayoutInflater().inflate(R.layout.dialog_delete_note, null);
        ((MyTextView) viewInflate2.findViewById(ViewIds.delete_note_description)).setText(string2);
        // The checkbox starts from AppFlags.isNight, which completeDeletion sets to the last
        // checkbox choice.
        CheckBox viewDeleteNoteCheckbox = (MyAppCompatCheckbox) viewInflate2.findViewById(ViewIds.delete_note_checkbox);
        if (viewDeleteNoteCheckbox != null) {
            viewDeleteNoteCheckbox.setChecked(AppFlags.isNight());
        }
        if (note.getLockState() == 1) {
            // Protected notes ask for the password before the delete prompt is shown.
            NoteDialogs.instance.showPassDialog(activity, activity, new a_2<o_2>() {
                @Override
                public o_2 invoke() {
                    show();
                    return o_2.a;
                }

                public final void show() {
                    AppFlags.setFlag(true);
                    final View view = viewInflate2;
                    AlertDialog dialogInterfaceM = new AlertDialog.Builder(DeleteNoteDialog.this.getActivity()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            DeleteNoteDialog.confirmDeletion(DeleteNoteDialog.this, ((MyAppCompatCheckbox) view.findViewById(ViewIds.delete_note_checkbox)).isChecked());
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            DeleteNoteDialog.cancelDeletion(DeleteNoteDialog.this);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            // This runs on every dismissal, including after OK, so onCancel also
                            // follows a confirmation.
                            DeleteNoteDialog.this.getOnCancel().invoke();
                        }
                    }).create();
                    Activity activity2 = DeleteNoteDialog.this.getActivity();
                    com.simplemobiletools.commons.extensions.ActivityKt.setupDialogStuff(activity2, view, dialogInterfaceM);
                }
            }, new a_2<o_2>() {
                @Override
                public o_2 invoke() {
                    cancel();
                    return o_2.a;
                }

                public final void cancel() {
                    DeleteNoteDialog.this.getOnCancel().invoke();
                }
            });
        } else if (!AppFlags.isNight()) {
            AlertDialog alertDialogM = new AlertDialog.Builder(activity).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    DeleteNoteDialog.this.completeDeletion(((MyAppCompatCheckbox) viewInflate2.findViewById(ViewIds.delete_note_checkbox)).isChecked());
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    DeleteNoteDialog.this.cancelAndDismiss();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    // Runs on any dismissal, including after OK, as in the protected branch.
                    DeleteNoteDialog.this.onCancel.invoke();
                }
            }).create();
            Activity activity2 = getActivity();
            com.simplemobiletools.commons.extensions.ActivityKt.setupDialogStuff(activity2, viewInflate2, alertDialogM);
        } else {
            callback.invoke(note.getPath().length() > 0);
        }
    }

    public static final void confirmDeletion(DeleteNoteDialog deleteNoteDialog, boolean z) {
        deleteNoteDialog.completeDeletion(z);
    }

    public static final void cancelDeletion(DeleteNoteDialog deleteNoteDialog) {
        deleteNoteDialog.cancelAndDismiss();
    }

    /**
     * onCancel runs before the held dialog, if any, is dismissed.
     */
    public final void cancelAndDismiss() {
        this.onCancel.invoke();
        AlertDialog promptDialog = this.dialog;
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Stores the checkbox choice through setNight. The next dialog therefore starts with the
     * checkbox preset to it, and if it was true, unprotected notes skip the prompt.
     */
    public final void completeDeletion(boolean z) {
        this.callback.invoke(Boolean.valueOf(z && this.note.getPath().length() > 0 == true));
        AppFlags.setNight(z);
        AlertDialog promptDialog = this.dialog;
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final a_2<o_2> getOnCancel() {
        return this.onCancel;
    }
}
