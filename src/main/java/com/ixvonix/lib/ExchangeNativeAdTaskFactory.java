package com.ixvonix.lib;

final class ExchangeNativeAdTaskFactory extends chc implements cev {
   public static final ExchangeNativeAdTaskFactory INSTANCE = new ExchangeNativeAdTaskFactory();

   @Override
   public Object e_() {
      return this.createTask();
   }

   /**
    * Builds a fresh ExchangeNativeAdTask; if its load fails, the loader retries with the native
    * task.
    */
   @coq
   public final LuckyBoxAdLoader.ExchangeNativeAdTask createTask() {
      return new LuckyBoxAdLoader.ExchangeNativeAdTask();
   }

   ExchangeNativeAdTaskFactory() {
      super(0);
   }
}
