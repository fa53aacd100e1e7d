// View ids of the app, reached as views.ViewIds.x (aliases of R.id.x).
package views;

import com.velmelix.inote.noteios.noteiphone.R;

/**
 * Holds ids for ten digit buttons, the passCodeView id, a drawing view with its tool, colour and
 * undo buttons, and a few bars and labels.
 */
public final class ViewIds {
    public static final int bottomView = R.id.bottomView;
    /**
     * btn0 to btn9 follow digit order, so each id's position in this run equals its digit.
     */
    public static final int btn0 = R.id.btn0;
    public static final int btn1 = R.id.btn1;
    public static final int btn2 = R.id.btn2;
    public static final int btn3 = R.id.btn3;
    public static final int btn4 = R.id.btn4;
    public static final int btn5 = R.id.btn5;
    public static final int btn6 = R.id.btn6;
    public static final int btn7 = R.id.btn7;
    public static final int btn8 = R.id.btn8;
    public static final int btn9 = R.id.btn9;
    public static final int color_picker = R.id.color_picker;
    public static final int drawView = R.id.drawView;
    public static final int ivBack = R.id.ivBack;
    public static final int ivBackground = R.id.ivBackground;
    public static final int ivChooseColor = R.id.ivChooseColor;
    public static final int ivErase = R.id.ivErase;
    public static final int ivLock = R.id.ivLock;
    public static final int ivMarker = R.id.ivMarker;
    /**
     * ivPencil and ivMarker are the two stroke tools; ivErase, ivUndo, ivRedo and ivChooseColor
     * sit beside them among the drawView ids.
     */
    public static final int ivPencil = R.id.ivPencil;
    public static final int ivRedo = R.id.ivRedo;
    public static final int ivUndo = R.id.ivUndo;
    public static final int passCodeView = R.id.passCodeView;
    public static final int rl = R.id.rl;
    public static final int tvBackPaint = R.id.tvBackPaint;
    public static final int tvCancel = R.id.tvCancel;
    public static final int tvDone = R.id.tvDone;
    /**
     * notes.app.core.ViewIds also aliases tvFolder, with the same value.
     */
    public static final int tvFolder = R.id.tvFolder;
    public static final int tvForgot = R.id.tvForgot;
}
