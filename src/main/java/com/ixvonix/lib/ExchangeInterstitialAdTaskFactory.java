package com.ixvonix.lib;

/**
 * Supplies the task for Lucky Box ad type 3; if its load fails, the loader retries with the native
 * task.
 */
final class ExchangeInterstitialAdTaskFactory extends chc implements cev {
   public static final ExchangeInterstitialAdTaskFactory INSTANCE = new ExchangeInterstitialAdTaskFactory();

   @Override
   public Object e_() {
      return this.createTask();
   }

   @coq
   public final LuckyBoxAdLoader.ExchangeInterstitialAdTask createTask() {
      return new LuckyBoxAdLoader.ExchangeInterstitialAdTask();
   }

   ExchangeInterstitialAdTaskFactory() {
      super(0);
   }
}
