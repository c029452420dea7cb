package com.ixvonix.lib;

final class NativeAdTaskFactory extends chc implements cev {
   public static final NativeAdTaskFactory INSTANCE = new NativeAdTaskFactory();

   /**
    * Returns a new NativeAdTask on every call; this task has no backup task.
    */
   @Override
   public Object e_() {
      return this.createTask();
   }

   @coq
   public final LuckyBoxAdLoader.NativeAdTask createTask() {
      return new LuckyBoxAdLoader.NativeAdTask();
   }

   NativeAdTaskFactory() {
      super(0);
   }
}
