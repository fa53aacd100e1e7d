/*
 * A Kotlin-style no-argument callback whose invoke() does nothing and returns Unit. setupRateApp
 * passes the shared INSTANCE to RateDialog's constructor.
 */
package com.velmelix.inote.ui.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
   public static final EmptyAction INSTANCE = new EmptyAction();

   public EmptyAction() {
      super(0);
   }

   @Override
   public Object invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }

   public final void doNothing() {
   }
}
