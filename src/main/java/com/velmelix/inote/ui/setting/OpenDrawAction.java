/*
 * Confirmation callback for the ads_draw tile. invoke() runs openApp(), which reads the held
 * fragment's context and hands a fixed drawing package name to AppConfig.openAppOrStore.
 * requireContext() throws if the fragment is detached.
 */
package com.velmelix.inote.ui.setting;

import android.content.Context;

import app.dialogs.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenDrawAction extends Lambda implements Function0 {
   public final MyAdsFragment receiver;

   public OpenDrawAction(MyAdsFragment fragment) {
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
      AppConfig.openAppOrStore(context, "com.velmelix.ipencil.drawios.iphonedraw");
   }
}
