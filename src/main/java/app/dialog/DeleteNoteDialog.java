/*
 * Decides how a note deletion is confirmed and reports, through callback, whether the note's file
 * should be deleted too. Protected notes (lock state 1) pass the password dialog first and then
 * always get the prompt; unprotected notes get it only while the stored delete-file flag is false,
 * otherwise the callback fires at once with no dialog. Confirming goes through completeDeletion,
 * which also stores the checkbox choice, while Cancel and the dismiss listeners invoke onCancel.
 * All the work starts in the constructor.
 */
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

import com.simplemobiletools.commons.extensions.ActivityKt;

import res.ViewIds;

import java.util.Arrays;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeleteNoteDialog {

    public final Activity activity;
    public final Note note;
    /**
     * Receives true only when the file should go as well; completeDeletion and the skip branch
     * derive it.
     */
    public final Function1<Boolean, Unit> callback;
    public AlertDialog dialog;
    /**
     * Invoked on Cancel, from the dismiss listeners, and from the password dialog's second
     * function.
     */
    public final Function0<Unit> onCancel;

    public DeleteNoteDialog(final Activity activity, Note note, Function1<? super Boolean, Unit> callback, Function0<Unit> onCancel) {
        this.activity = activity;
        this.note = note;
        // The wildcard type is narrowed so the field can be invoked with a Boolean, which is the
        // only argument it is given here.
        this.callback = (Function1<Boolean, Unit>) callback;
        this.onCancel = onCancel;
        // Notes without a title are described by their value instead.
        String message = "".equals(note.getTitle()) ? String.format(activity.getString(R.string.delete_note_prompt_message), Arrays.copyOf(new Object[]{note.getValue()}, 1)) : String.format(activity.getString(R.string.delete_note_prompt_message), Arrays.copyOf(new Object[]{note.getTitle()}, 1));
        // One view serves whichever prompt gets built; in the skip branch it is never shown.
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_delete_note, null);
        ((MyTextView) dialogView.findViewById(ViewIds.delete_note_description)).setText(message);
        // The checkbox starts from AppFlags.isDeleteFileToo, which completeDeletion sets to the last
        // checkbox choice.
        CheckBox viewDeleteNoteCheckbox = (MyAppCompatCheckbox) dialogView.findViewById(ViewIds.delete_note_checkbox);
        if (viewDeleteNoteCheckbox != null) {
            viewDeleteNoteCheckbox.setChecked(AppFlags.isDeleteFileToo());
        }
        // This branch ignores isDeleteFileToo, so protected notes get the prompt after the
        // password step.
        if (note.getLockState() == 1) {
            // Protected notes ask for the password before the delete prompt is shown.
            NoteDialogs.INSTANCE.showPassDialog(activity, activity, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    show();
                    return Unit.INSTANCE;
                }

                public final void show() {
                    // Set before the prompt is built, so it stays set even if the user then
                    // cancels the deletion.
                    AppFlags.setPasscodeEntered(true);
                    final View view = dialogView;
                    AlertDialog lockedNotePrompt = new AlertDialog.Builder(DeleteNoteDialog.this.getActivity()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // Reads the checkbox at click time, so the last toggle is what
                            // completeDeletion receives and stores.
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
                            // AlertDialog closes itself after either button, so this listener also
                            // runs after OK and Cancel, not just on back or outside touch.
                            DeleteNoteDialog.this.getOnCancel().invoke();
                        }
                    }).create();
                    Activity activity2 = DeleteNoteDialog.this.getActivity();
                    ActivityKt.setupDialogStuff(activity2, view, lockedNotePrompt);
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    cancel();
                    return Unit.INSTANCE;
                }

                public final void cancel() {
                    DeleteNoteDialog.this.getOnCancel().invoke();
                }
            });
        } else if (!AppFlags.isDeleteFileToo()) {
            AlertDialog notePrompt = new AlertDialog.Builder(activity).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    DeleteNoteDialog.this.completeDeletion(((MyAppCompatCheckbox) dialogView.findViewById(ViewIds.delete_note_checkbox)).isChecked());
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    DeleteNoteDialog.this.cancelAndDismiss();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    DeleteNoteDialog.this.onCancel.invoke();
                }
            }).create();
            Activity activity2 = getActivity();
            ActivityKt.setupDialogStuff(activity2, dialogView, notePrompt);
        } else {
            // No dialog: the callback gets true exactly when the path is non-empty, onCancel is
            // not called and the stored flag is unchanged.
            callback.invoke(note.getPath().length() > 0);
        }
    }

    /**
     * Static bridges used by the protected-note listeners; each forwards to the instance method.
     */
    public static final void confirmDeletion(DeleteNoteDialog deleteNoteDialog, boolean deleteFile) {
        deleteNoteDialog.completeDeletion(deleteFile);
    }

    public static final void cancelDeletion(DeleteNoteDialog deleteNoteDialog) {
        deleteNoteDialog.cancelAndDismiss();
    }

    /**
     * onCancel runs before the dismiss; the dismiss is skipped while dialog is null.
     */
    public final void cancelAndDismiss() {
        this.onCancel.invoke();
        AlertDialog promptDialog = this.dialog;
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Stores the checkbox choice through setDeleteFileToo. The next dialog therefore starts with the
     * checkbox preset to it, and if it was true, unprotected notes skip the prompt.
     */
    public final void completeDeletion(boolean deleteFile) {
        // True only if deleteFile is set and the path is non-empty; a checked box on a note with
        // an empty path gives false. The flag below still stores deleteFile as chosen, whatever
        // the path.
        this.callback.invoke(Boolean.valueOf(deleteFile && this.note.getPath().length() > 0 == true));
        AppFlags.setDeleteFileToo(deleteFile);
        AlertDialog promptDialog = this.dialog;
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final Function0<Unit> getOnCancel() {
        return this.onCancel;
    }
}
