/*
 * An edit text view that drops its focus when the Back key arrives before the input method handles
 * it, then lets the normal pre-IME handling run.
 */
package com.velmelix.inote.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CustomEditText extends AppCompatEditText {
    public Map<Integer, View> cachedViews;

    /**
     * Calling super afterward keeps the standard Back handling, such as closing the soft keyboard.
     * Its return value decides whether the event is consumed.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.cachedViews = new LinkedHashMap();
    }
}
