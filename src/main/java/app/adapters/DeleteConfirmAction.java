/*
 * Callback that hands the captured note and its row position to the adapter's onDelete function.
 * invoke runs deleteAudio and returns Unit so that it fits a Kotlin no-argument function type.
 * AudioAdapter passes it to a confirmation dialog.
 */
package app.adapters;

import com.velmelix.inote.models.AudioNote;

public final class DeleteConfirmAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AudioAdapter adapter;
    public final AudioNote note;
    public final int position;

    public DeleteConfirmAction(AudioAdapter adapter, AudioNote note, int position) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.adapter = adapter;
        this.note = note;
        this.position = position;
    }

    public final void deleteAudio() {
        adapter.getOnDelete().invoke(note, position);
    }

    @Override
    public Object invoke() {
        deleteAudio();
        return kotlin.Unit.INSTANCE;
    }
}
