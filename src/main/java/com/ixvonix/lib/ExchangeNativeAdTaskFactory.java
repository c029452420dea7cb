/*
 * Builds ExchangeNativeAdTask objects as a zero-argument Kotlin function that LuckyBoxAdLoader's
 * lazy delegate runs once, on the first getExchangeNativeAdTask call.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
final class ExchangeNativeAdTaskFactory extends Lambda implements Function0 {
   public static final ExchangeNativeAdTaskFactory INSTANCE = new ExchangeNativeAdTaskFactory();

   @Override
   public Object invoke() {
      return this.createTask();
   }

   @NotNull
   public final LuckyBoxAdLoader.ExchangeNativeAdTask createTask() {
      return new LuckyBoxAdLoader.ExchangeNativeAdTask();
   }

   ExchangeNativeAdTaskFactory() {
      // Zero is the arity recorded by Kotlin's Lambda base class, matching Function0.
      super(0);
   }
}
