/*
 * Builds ExchangeInterstitialAdTask objects as a zero-argument Kotlin function, which
 * LuckyBoxAdLoader passes to a lazy delegate that runs it on the first getter access.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
final class ExchangeInterstitialAdTaskFactory extends Lambda implements Function0 {
   public static final ExchangeInterstitialAdTaskFactory INSTANCE = new ExchangeInterstitialAdTaskFactory();

   @Override
   public Object invoke() {
      // The lazy delegate caches this result, so later getter calls reuse the same task.
      return this.createTask();
   }

   @NotNull
   public final LuckyBoxAdLoader.ExchangeInterstitialAdTask createTask() {
      return new LuckyBoxAdLoader.ExchangeInterstitialAdTask();
   }

   ExchangeInterstitialAdTaskFactory() {
      super(0);
   }
}
