/*
 * Click handler for the rate row. It keeps the RateDialog built once in setupRateApp together with
 * the fragment. On each invoke() it calls createDialog on that same dialog with the fragment's
 * current context. requireContext() throws IllegalStateException if a tap arrives after the
 * fragment is detached.
 */
package com.velmelix.inote.ui.setting;

import android.content.Context;

import app.dialog.RateDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateAppClickAction extends Lambda implements Function0 {
   public final RateDialog dialog;
   public final MyAdsFragment fragment;

   public RateAppClickAction(RateDialog dialog, MyAdsFragment fragment) {
      super(0);
      this.dialog = dialog;
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      this.invokeAction();
      return Unit.INSTANCE;
   }

   public final void invokeAction() {
      RateDialog rateDialog = this.dialog;
      Context context = this.fragment.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      rateDialog.createDialog(context);
   }
}
