/*
 * Builds, shows and times out a blocking progress dialog. createDialog inflates the progress
 * layout from an Activity context, recolours its panel and labels when the purple or dark flag is
 * on, and tints the spinner. It then puts the view into a new ProgressDialogWindow, stores that
 * window in the dialog field and shows it as non-cancelable. A main-thread handler closes that
 * window after 5000 ms, and its dismiss listener clears the progress-showing flag in AppConfig.
 * getDialog and dismissSafely read the field, so they work only after createDialog or setDialog
 * has filled it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.velmelix.inote.noteios.noteiphone.R;
import com.unity3d.services.ads.gmascar.listeners.ListenerStrings;

import org.jetbrains.annotations.NotNull;

import app.dialogs.AppConfig;

import app.notes.AppFlags;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialog {
    /**
     * Latest window from createDialog or setDialog. It stays null until the first call, and each
     * createDialog overwrites it without dismissing the window it held before.
     */
    public ProgressDialogWindow dialog;

    /**
     * Dialog with the CustomDialogTheme style that paints its root view with the dialog background
     * colour and consumes system window insets at the decor view.
     */
    public static final class ProgressDialogWindow extends Dialog {
        /**
         * Inset listener body that returns the insets with their system window part consumed; the
         * view argument is only null-checked.
         */
        public final static WindowInsets consumeInsets(View object, WindowInsets originalInsets) {
            Intrinsics.checkNotNullParameter(object, "$noName_0");
            Intrinsics.checkNotNullParameter(originalInsets, "insets");
            return originalInsets.consumeSystemWindowInsets();
        }

        public ProgressDialogWindow(@NotNull Context context) {
            super(context, R.style.CustomDialogTheme);
            Intrinsics.checkNotNullParameter(context, "context");

            // The window, its decor view and the root view are each null-checked, so a missing
            // window skips the background instead of failing.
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
     * API 29 and up take a BlendModeColorFilter and older levels the PorterDuff overload. Both use
     * SRC_ATOP, so the colour is drawn only where the drawable is already opaque and keeps its
     * shape.
     */
    public final void tintDrawable(Drawable receiver, int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            receiver.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            receiver.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same as the two-argument form, called with a null label.
     */
    @NotNull
    public final Dialog createDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.createDialog(context, null);
    }


    /**
     * The context must be an Activity, since it is cast to one for the inflater and the resources;
     * any other context throws ClassCastException before anything is shown. Returns the window it
     * has just stored and shown.
     */
    @NotNull
    public final Dialog createDialog(@NotNull Context context, CharSequence charSequence) {

        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "context as Activity).layoutInflater");
        View view = inflater.inflate(R.layout.progress_dialog_view, null);
        // Purple is checked first, so when both flags are set the tinted variant wins. That
        // branch tints the existing background, while the dark branch replaces it with a dark
        // drawable.
        if (AppFlags.isPurpleThemeOn()) {
            // Panel and labels are null-checked, so a layout without them still works. In this
            // branch the panel keeps its drawable and only gets a color_dark3 tint list.
            RelativeLayout adsRoot = view.findViewById(resources.ViewIds.root_ads);
            if (adsRoot != null) {
                RelativeLayout tinted = adsRoot;
                ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor((Activity) context, R.color.color_dark3));

                tinted.setBackgroundTintList(tint);
            }

            TextView titleText = (TextView) view.findViewById(resources.ViewIds.tv_2);
            if (titleText != null) {
                titleText.setTextColor(Color.WHITE);
            }

            TextView exitText = (TextView) view.findViewById(resources.ViewIds.tv_exit);
            if (exitText != null) {
                exitText.setTextColor(Color.WHITE);
            }

        } else if(AppFlags.isDarkThemeOn()) {
            // Dark branch with the same null checks, but here the panel drawable is swapped for
            // background_dialog_dark and no tint list is set.
            RelativeLayout adsRoot = view.findViewById(resources.ViewIds.root_ads);
            if (adsRoot != null) {
                adsRoot.setBackgroundResource(R.drawable.background_dialog_dark);
            }
            TextView titleText = (TextView) view.findViewById(resources.ViewIds.tv_2);
            if (titleText != null) {
                titleText.setTextColor(Color.WHITE);
            }

            TextView exitText = (TextView) view.findViewById(resources.ViewIds.tv_exit);
            if (exitText != null) {
                exitText.setTextColor(Color.WHITE);
            }
        }
        // cp_pbar is not null-checked, so the layout must contain this ProgressBar.
        Drawable progressDrawable = ((ProgressBar) view.findViewById(resources.ViewIds.cp_pbar)).getIndeterminateDrawable();
        Intrinsics.checkNotNullExpressionValue(progressDrawable, ListenerStrings.indeterminateDrawableExpression);
        Resources res = ((Activity) context).getResources();
        // The spinner gets main_color in every theme, because this runs after the theme branches.
        tintDrawable(progressDrawable, ResourcesCompat.getColor(res, R.color.main_color, null));

        // A fresh window on each call. Content is set and the window shown before the timer and
        // the dismiss listener are attached.
        dialog = new ProgressDialogWindow(context);
        getDialog().setContentView(view);
        getDialog().show();
        // With cancel turned off, a back press or an outside touch leaves the dialog open; only
        // the timer or an explicit dismiss closes it.
        getDialog().setCancelable(false);

        // Dismiss automatically after five seconds
        final ProgressDialogWindow shown = getDialog();
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable closes the window shown here, not the one the dialog field holds when it
        // fires, so a later createDialog keeps its own five seconds.
        handler.postDelayed((Runnable) (new Runnable() {
            public final void run() {
                try {
                    // isShowing guards against a second dismiss, and any exception thrown while
                    // closing is swallowed so the delayed task cannot crash.
                    if (shown.isShowing()) shown.dismiss();
                } catch (Exception ignored) {
                }
            }
        }), 5000L);
        // Attached to the window just shown, so every way it closes (the timer, dismissSafely or a
        // direct dismiss) resets the progress flag.
        getDialog().setOnDismissListener((DialogInterface.OnDismissListener) (new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface it) {
                onDismissed(context, it);
            }
        }));

        return getDialog();
    }

    /**
     * Lateinit-style read that throws UninitializedPropertyAccessException while the field is
     * null, so the return null is never reached.
     */
    @NotNull
    public final ProgressDialogWindow getDialog() {
        ProgressDialogWindow current = dialog;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            return null;
        }
    }

    public final void setDialog(@NotNull ProgressDialogWindow value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        dialog = value;
    }

    /**
     * Dismisses the stored window only while it is showing. The catch also covers an unset field:
     * getDialog's UninitializedPropertyAccessException is a RuntimeException, so a call before
     * createDialog does nothing.
     */
    public static final void dismissSafely(ProgressDialog progressDialog) {
        Intrinsics.checkNotNullParameter(progressDialog, "this$0");
        try {
            if (progressDialog.getDialog().isShowing()) {
                progressDialog.getDialog().dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ignores the DialogInterface and only clears the progress-showing flag in the config for the
     * given context.
     */
    public static final void onDismissed(@NotNull Context context, DialogInterface it) {
        Intrinsics.checkNotNullParameter(context, "$context");
        AppConfig.getConfig(context).setProgressShowing(false);
    }
}
