/*
 * Shows a non-cancelable loading dialog, closes it after a fixed delay, and clears the config's
 * rewardLoading flag when it closes. buildDialog inflates the layout, styles it for the purple or
 * dark theme, tints the spinner, stores a new ProgressDialog in the dialog field, shows it and
 * schedules dismissDialog on the main looper. The dialog field is shared state: getDialog throws
 * until buildDialog has set it, and each build replaces it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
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

import app.dialogs.AppConfig;

import app.notes.AppFlags;

import res.ViewIds;

public final class ProgressDialogHelper {
    /**
     * Set by buildDialog through setDialog; read through getDialog.
     */
    public ProgressDialog dialog;

    /**
     * Static so the delayed runnable can call it. It dismisses only a showing dialog, and any
     * exception, including getDialog's IllegalStateException when nothing was built, is ignored.
     */
    public static final void dismissDialog(ProgressDialogHelper helper) {
        try {
            if (helper.getDialog().isShowing()) {
                helper.getDialog().dismiss();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Ignores the dialog interface; the context is needed only to reach the config.
     */
    public static final void markDialogDismissed(Context context, DialogInterface dialogInterface) {
        AppConfig.getConfig(context).setRewardLoading(false);
    }

    public final ProgressDialog getDialog() {
        ProgressDialog progressDialog = this.dialog;
        if (progressDialog != null) {
            return progressDialog;
        }
        // Calling getDialog before buildDialog fails here instead of returning null.
        throw new IllegalStateException("lateinit property dialog has not been initialized");
    }

    /**
     * SRC_ATOP paints the color over the drawable's opaque pixels and keeps its alpha, so the
     * spinner keeps its shape. API 29 and later use BlendModeColorFilter; older levels use the
     * PorterDuff overload.
     */
    public final void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public final void setDialog(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    public final Dialog createDialog(Context context) {
        return buildDialog(context, null);
    }

    public final Dialog buildDialog(final Context context, CharSequence title) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View viewInflate = layoutInflater.inflate(R.layout.progress_dialog_reward, null);
        // Purple styling takes precedence; the dark styling applies only when the purple theme is
        // off.
        if (AppFlags.isPurpleThemeOn()) {
            RelativeLayout relativeLayout = (RelativeLayout) viewInflate.findViewById(ViewIds.root_ads);
            if (relativeLayout != null) {
                relativeLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_dark3)));
            }
            TextView textView = (TextView) viewInflate.findViewById(ViewIds.tv_2);
            if (textView != null) {
                textView.setTextColor(Color.WHITE);
            }
            TextView textView2 = (TextView) viewInflate.findViewById(ViewIds.tv_exit);
            if (textView2 != null) {
                textView2.setTextColor(Color.WHITE);
            }
        } else {
            if (AppFlags.isDarkThemeOn()) {
                RelativeLayout relativeLayout2 = (RelativeLayout) viewInflate.findViewById(ViewIds.root_ads);
                if (relativeLayout2 != null) {
                    relativeLayout2.setBackgroundResource(R.drawable.background_dialog_dark);
                }
                TextView textView3 = (TextView) viewInflate.findViewById(ViewIds.tv_2);
                if (textView3 != null) {
                    textView3.setTextColor(Color.WHITE);
                }
                TextView textView4 = (TextView) viewInflate.findViewById(ViewIds.tv_exit);
                if (textView4 != null) {
                    textView4.setTextColor(Color.WHITE);
                }
            }
        }
        // Only the indeterminate drawable is tinted, with main_color, whatever the theme.
        ProgressBar progressBar = (ProgressBar) viewInflate.findViewById(ViewIds.cp_pbar);
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        tintDrawable(indeterminateDrawable, ResourcesCompat.getColor(activity.getResources(), R.color.main_color, null));
        setDialog(new ProgressDialog(context));
        getDialog().setContentView(viewInflate);
        // setCancelable(false) comes after show(); back presses and outside touches then leave the
        // dialog open.
        getDialog().show();
        getDialog().setCancelable(false);
        final ProgressDialogHelper progressDialogHelper = this;
        // Close the dialog automatically after 12 seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ProgressDialogHelper.dismissDialog(progressDialogHelper);
            }
        }, 12000L);
        // Registered after show, yet any later dismissal, the timer's included, clears
        // rewardLoading.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                ProgressDialogHelper.markDialogDismissed(context, dialogInterface);
            }
        });
        return getDialog();
    }

    public static final class ProgressDialog extends Dialog {
        public ProgressDialog(final Context context) {
            // The root view background is set to dialogBackground only when the window, decor view
            // and root view all exist.
            super(context, R.style.CustomDialogTheme);
            View decorView;
            View rootView;
            Window window = getWindow();
            if (window != null && (decorView = window.getDecorView()) != null && (rootView = decorView.getRootView()) != null) {
                rootView.setBackgroundResource(R.color.dialogBackground);
            }
            Window window2 = getWindow();
            View decorView2 = window2 != null ? window2.getDecorView() : null;
            if (decorView2 == null) {
                return;
            }
            // Without a decor view the constructor returns early, and no insets listener is
            // installed.
            decorView2.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    return ProgressDialogHelper.ProgressDialog.consumeInsets(view, windowInsets);
                }
            });
        }

        // Consumes the system window insets so the content is not padded by them.
        public static final WindowInsets consumeInsets(View view, WindowInsets insets) {
            return insets.consumeSystemWindowInsets();
        }
    }
}
