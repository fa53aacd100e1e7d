/*
 * Confirmation callback for the clock tile. Unlike its siblings, its package name comes from the
 * MiscStrings.alarmAppPackage constant rather than a literal. invoke() calls openApp(), whose
 * requireContext() throws if the fragment is detached.
 */
package com.velmelix.inote.ui.setting;

import android.content.Context;

import app.dialogs.AppConfig;

import app.misc.MiscStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenClockAction extends Lambda implements Function0 {
   public final MyAdsFragment receiver;

   public OpenClockAction(MyAdsFragment fragment) {
      super(0);
      this.receiver = fragment;
   }

   @Override
   public Object invoke() {
      this.openApp();
      return Unit.INSTANCE;
   }

   public final void openApp() {
      Context context = this.receiver.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      AppConfig.openAppOrStore(context, MiscStrings.alarmAppPackage);
   }
}
