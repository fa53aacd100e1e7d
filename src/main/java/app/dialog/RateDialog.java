/*
 * Shows a five-star rating dialog and acts on the chosen score. createDialog inflates the rating
 * layout, shows it as a non-cancelable RateDialogWindow stored in the dialog field, then wires the
 * star images, the root layout and the yes and no buttons. Tapping star N fills stars one to N,
 * clears the rest and records hasSelection and isFiveStar, which the yes handler reads when
 * pressed. Five stars open the store page and fewer send feedback; either way the rating is saved
 * in AppConfig and the dialog closes. The no button and a tap on the root layout close the dialog
 * and run the constructor's callback, which the yes path never calls.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmelix.inote.noteios.noteiphone.R;

import org.jetbrains.annotations.NotNull;

import app.dialogs.AppConfig;
import app.dialogs.ViewHelpersKt;
import app.notes.DialogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import resources.ViewIds;

public final class RateDialog {
    /**
     * Run when the user declines, through the no button or a root tap; the yes path never invokes
     * it.
     */
    @NotNull
    public final Function0<Unit> noCallback;
    /**
     * Set by any star tap and never cleared here. While it is false, yes only shows the no_star
     * toast. Both flags start false and carry over to later createDialog calls on the same
     * instance.
     */
    public boolean hasSelection;
    /**
     * True only when the fifth star was the last one tapped; tapping any of stars one to four sets
     * it back to false.
     */
    public boolean isFiveStar;
    /**
     * Holds the window from the latest createDialog. Despite the annotation it is null until then,
     * and getDialog throws in that state.
     */
    @NotNull
    public RateDialogWindow dialog;

    /**
     * Same window setup as the progress dialog: CustomDialogTheme, dialogBackground on the root
     * view, and system window insets consumed at the decor view.
     */
    public static final class RateDialogWindow extends Dialog {
        /**
         * Returns the insets with their system window part consumed.
         */
        public static final WindowInsets consumeInsets(View v, WindowInsets insets) {
            Intrinsics.checkNotNullParameter(v, "$noName_0");
            Intrinsics.checkNotNullParameter(insets, "insets");
            return insets.consumeSystemWindowInsets();
        }

        public RateDialogWindow(@NotNull Context context) {
            super(context, R.style.CustomDialogTheme);
            Intrinsics.checkNotNullParameter(context, "context");

            // The window, the decor view and the root view may each be null and are checked before
            // the background is set.
            Window w = this.getWindow();
            if (w != null) {
                View v = w.getDecorView();
                if (v != null) {
                    View r = v.getRootView();
                    if (r != null) {
                        r.setBackgroundResource(R.color.dialogBackground);
                    }
                }
            }

            Window w2 = this.getWindow();
            if (w2 != null) {
                View decorView2 = w2.getDecorView();
                if (decorView2 != null) {
                    decorView2.setOnApplyWindowInsetsListener((view, insets) -> consumeInsets(view, insets));
                }
            }

        }
    }

    /**
     * Returns the decline callback; the no handler reaches it through here.
     */
    public final Function0<Unit> getCallback() {
        return noCallback;
    }

    /**
     * Throws UninitializedPropertyAccessException if neither createDialog nor setDialog has run
     * yet; the null return is unreachable.
     */
    @NotNull
    public final RateDialogWindow getDialog() {
        RateDialogWindow current = dialog;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            return null;
        }
    }

    public final void setDialog(@NotNull RateDialogWindow value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        dialog = value;
    }

    /**
     * Static accessors through which the anonymous handlers below read and write this instance's
     * two flags.
     */
    public static final boolean isSelected(RateDialog r) {
        return r.hasSelection;
    }

    public static final boolean isFiveStar(RateDialog r) {
        return r.isFiveStar;
    }

    public static final void setSelected(RateDialog receiver, boolean value) {
        receiver.hasSelection = value;
    }

    public static final void setFiveStar(RateDialog r, boolean value) {
        r.isFiveStar = value;
    }

    /**
     * Only stores the callback; nothing is shown until createDialog runs.
     */
    public RateDialog(@NotNull Function0<Unit> call) {
        Intrinsics.checkNotNullParameter(call, "callback");
        this.noCallback = call;
    }

    @NotNull
    public final Dialog createDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.createDialog(context, null);
    }

    /**
     * The context must be an Activity: it is cast for the inflater here and again for the package
     * name in the yes handler.
     */
    @NotNull
    public final Dialog createDialog(@NotNull final Context context, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(context, "context");

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "context as Activity).layoutInflater");
        // Final so the handlers below can capture it; each handler looks its star images up again
        // in this view.
        final View view = inflater.inflate(R.layout.dialog_rate, null);

        // The window is shown before any listener is attached. Once setCancelable(false) runs, a
        // back press or an outside touch no longer closes it.
        dialog = new RateDialogWindow(context);
        getDialog().setContentView(view);
        getDialog().show();
        getDialog().setCancelable(false);
        // Each star image must exist: checkNotNullExpressionValue throws if the id is missing from
        // dialog_rate.
        ImageView oneStar = view.findViewById(resources.ViewIds.one_star_dl);
        Intrinsics.checkNotNullExpressionValue(oneStar, "view.one_star_dl");
        // Every star and button gets setPressScaleListener with the same 300L value; the Function0
        // runs on the press and returns Unit.
        ViewHelpersKt.setPressScaleListener(oneStar, 300L, (new Function0() {
            
            public Object invoke() {
                this.selectOneStar();
                return Unit.INSTANCE;
            }

            // The five tap handlers share one shape. Each sets hasSelection, sets isFiveStar, then
            // gives star_checked to the stars up to the tapped one and ic_star_off to the rest,
            // null-checking each image. For example, tapping star three after star five leaves
            // stars one to three checked, four and five off, and isFiveStar false.
            private final void selectOneStar() {
                setSelected(RateDialog.this, true);
                setFiveStar(RateDialog.this, false);
                ImageView one_iv = view.findViewById(ViewIds.one_star_dl);
                if (one_iv != null) {
                    one_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView two_iv = view.findViewById(ViewIds.two_star_dl);
                if (two_iv != null) {
                    two_iv.setImageResource(R.drawable.ic_star_off);
                }
                ImageView three_iv = view.findViewById(ViewIds.three_star_dl);
                if (three_iv != null) {
                    three_iv.setImageResource(R.drawable.ic_star_off);
                }
                ImageView four_iv = view.findViewById(ViewIds.four_star_dl);
                if (four_iv != null) {
                    four_iv.setImageResource(R.drawable.ic_star_off);
                }
                ImageView five_iv = view.findViewById(ViewIds.five_star_dl);
                if (five_iv != null) {
                    five_iv.setImageResource(R.drawable.ic_star_off);
                }
            }
        }));
        ImageView two_iv = view.findViewById(resources.ViewIds.two_star_dl);
        Intrinsics.checkNotNullExpressionValue(two_iv, "view.two_star_dl");
        ViewHelpersKt.setPressScaleListener(two_iv, 300L, (new Function0() {
            
            public Object invoke() {
                this.selectTwoStars();
                return Unit.INSTANCE;
            }

            private final void selectTwoStars() {
                setSelected(RateDialog.this, true);
                setFiveStar(RateDialog.this, false);
                ImageView one_iv = view.findViewById(ViewIds.one_star_dl);
                if (one_iv != null) {
                    one_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView two_iv = view.findViewById(ViewIds.two_star_dl);
                if (two_iv != null) {
                    two_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView three_iv = view.findViewById(ViewIds.three_star_dl);
                if (three_iv != null) {
                    three_iv.setImageResource(R.drawable.ic_star_off);
                }
                ImageView four_iv = view.findViewById(ViewIds.four_star_dl);
                if (four_iv != null) {
                    four_iv.setImageResource(R.drawable.ic_star_off);
                }
                ImageView five_iv = view.findViewById(ViewIds.five_star_dl);
                if (five_iv != null) {
                    five_iv.setImageResource(R.drawable.ic_star_off);
                }
            }
        }));
        ImageView three_iv = view.findViewById(resources.ViewIds.three_star_dl);
        Intrinsics.checkNotNullExpressionValue(three_iv, "view.three_star_dl");
        ViewHelpersKt.setPressScaleListener(three_iv, 300L, (new Function0() {
            
            public Object invoke() {
                this.selectThreeStars();
                return Unit.INSTANCE;
            }

            private final void selectThreeStars() {
                setSelected(RateDialog.this, true);
                setFiveStar(RateDialog.this, false);
                ImageView one_iv = view.findViewById(ViewIds.one_star_dl);
                if (one_iv != null) {
                    one_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView two_iv = view.findViewById(ViewIds.two_star_dl);
                if (two_iv != null) {
                    two_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView three_iv = view.findViewById(ViewIds.three_star_dl);
                if (three_iv != null) {
                    three_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView four_iv = view.findViewById(ViewIds.four_star_dl);
                if (four_iv != null) {
                    four_iv.setImageResource(R.drawable.ic_star_off);
                }
                ImageView five_iv = view.findViewById(ViewIds.five_star_dl);
                if (five_iv != null) {
                    five_iv.setImageResource(R.drawable.ic_star_off);
                }
            }
        }));
        ImageView four_iv = view.findViewById(resources.ViewIds.four_star_dl);
        Intrinsics.checkNotNullExpressionValue(four_iv, "view.four_star_dl");
        ViewHelpersKt.setPressScaleListener(four_iv, 300L, (new Function0() {
            
            public Object invoke() {
                this.selectFourStars();
                return Unit.INSTANCE;
            }

            private final void selectFourStars() {
                setSelected(RateDialog.this, true);
                setFiveStar(RateDialog.this, false);
                ImageView one_iv = view.findViewById(ViewIds.one_star_dl);
                if (one_iv != null) {
                    one_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView two_iv = view.findViewById(ViewIds.two_star_dl);
                if (two_iv != null) {
                    two_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView three_iv = view.findViewById(ViewIds.three_star_dl);
                if (three_iv != null) {
                    three_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView four_iv = view.findViewById(ViewIds.four_star_dl);
                if (four_iv != null) {
                    four_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView five_iv = view.findViewById(ViewIds.five_star_dl);
                if (five_iv != null) {
                    five_iv.setImageResource(R.drawable.ic_star_off);
                }
            }
        }));
        ImageView five_iv = view.findViewById(resources.ViewIds.five_star_dl);
        Intrinsics.checkNotNullExpressionValue(five_iv, "view.five_star_dl");
        ViewHelpersKt.setPressScaleListener(five_iv, 300L, (new Function0() {
            
            public Object invoke() {
                this.selectFiveStars();
                return Unit.INSTANCE;
            }

            private final void selectFiveStars() {
                setSelected(RateDialog.this, true);
                // The only place isFiveStar becomes true, so only a five-star choice sends yes to
                // the store.
                setFiveStar(RateDialog.this, true);
                ImageView one_iv = view.findViewById(ViewIds.one_star_dl);
                if (one_iv != null) {
                    one_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView two_iv = view.findViewById(ViewIds.two_star_dl);
                if (two_iv != null) {
                    two_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView three_iv = view.findViewById(ViewIds.three_star_dl);
                if (three_iv != null) {
                    three_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView four_iv = view.findViewById(ViewIds.four_star_dl);
                if (four_iv != null) {
                    four_iv.setImageResource(R.drawable.star_checked);
                }
                ImageView five_iv = view.findViewById(ViewIds.five_star_dl);
                if (five_iv != null) {
                    five_iv.setImageResource(R.drawable.star_checked);
                }
            }
        }));
        // The root layout is not null-checked. A click on it closes the dialog and then runs the
        // callback, through dismissAndCallback.
        LinearLayout root = view.findViewById(resources.ViewIds.root);
        root.setOnClickListener(v -> dismissAndCallback(this, v));

        TextView yes_tv = view.findViewById(resources.ViewIds.btn_yes_dl);
        Intrinsics.checkNotNullExpressionValue(yes_tv, "view.btn_yes_dl");
        ViewHelpersKt.setPressScaleListener(yes_tv, 300L, (new Function0() {
            
            public Object invoke() {
                this.confirmRating();
                return Unit.INSTANCE;
            }

            // Reads the flags when yes is pressed, so the last star tapped decides the branch.
            private final void confirmRating() {
                if (isSelected(RateDialog.this)) {
                    // Saved before the star branch, so any score from one to five marks the app as
                    // rated.
                    AppConfig.getConfig(context).setRateApp(true);

                    if (isFiveStar(RateDialog.this)) {
                        // First tries the market scheme for this package; if no activity handles
                        // it, the catch opens the Play Store web page for the same package id
                        // instead.
                        String str = "market://details?id=" + ((Activity) context).getPackageName();
                        Uri uri = Uri.parse(str);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addFlags(1208483840);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(("http://play.google.com/store/apps/details?id=" + ((Activity) context).getPackageName()))));
                        }
                        // The rate_5start toast follows the store launch on both the market and
                        // web paths.
                        Toast.makeText(context, context.getString(R.string.rate_5start),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Ratings of one to four stars send feedback instead of opening the store.
                        // The label passed depends on pu.
                        Toast.makeText(context, context.getString(R.string.rate_4start),
                                Toast.LENGTH_LONG).show();
                        // With pu false, sendFeedback gets the label Pro Version; with pu true, an
                        // empty string.
                        if(!AppConfig.getConfig(context).getPu()) {
                            Context feedbackContext = context;
                            String version = "Pro Version";
                            DialogUtils.sendFeedback(feedbackContext, version);
                        } else {
                            Context feedbackContext = context;
                            String version = "";
                            DialogUtils.sendFeedback(feedbackContext, version);
                        }
                    }
                    // Closes the dialog after either score branch; the decline callback is not run
                    // on this path.
                    getDialog().dismiss();
                } else {
                    // Without a star the dialog stays open and only a toast is shown.
                    Toast.makeText(context, context.getString(R.string.no_star),
                            Toast.LENGTH_LONG).show();
                }
            }
        }));
        TextView no_tv = view.findViewById(resources.ViewIds.btn_no_dl);
        Intrinsics.checkNotNullExpressionValue(no_tv, "view.btn_no_dl");
        ViewHelpersKt.setPressScaleListener(no_tv, 300L, (new Function0() {
            
            public Object invoke() {
                this.cancelRating();
                return Unit.INSTANCE;
            }

            // Runs the callback first and dismisses second, the reverse of dismissAndCallback, so
            // the callback runs while the window is still showing.
            private final void cancelRating() {
                RateDialog.this.getCallback().invoke();
                RateDialog.this.getDialog().dismiss();
            }
        }));


        return getDialog();
    }

    /**
     * Dismisses the stored window first and then runs the callback; getDialog throws here if no
     * window was ever created.
     */
    public static final void dismissAndCallback(RateDialog rateDialog, View view) {
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        rateDialog.getDialog().dismiss();
        rateDialog.noCallback.invoke();
    }
}
