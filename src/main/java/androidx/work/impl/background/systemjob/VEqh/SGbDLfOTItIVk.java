package androidx.work.impl.background.systemjob.VEqh;

/** Preference key holder of NotePreferences.setSavedTime. */
public class SGbDLfOTItIVk {
    public static String cJeqEwZFoqBHCYY = "savedTime";
}
