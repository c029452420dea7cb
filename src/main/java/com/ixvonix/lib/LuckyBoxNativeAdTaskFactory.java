/*
 * Builds NativeAdTask objects for LuckyBoxAdLoader's lazy nativeAdTask delegate, and both exchange
 * tasks return that cached task as their backup after a failed load.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
final class LuckyBoxNativeAdTaskFactory extends Lambda implements Function0 {
   public static final LuckyBoxNativeAdTaskFactory INSTANCE = new LuckyBoxNativeAdTaskFactory();

   @Override
   public Object invoke() {
      return this.createTask();
   }

   @NotNull
   public final LuckyBoxAdLoader.NativeAdTask createTask() {
      return new LuckyBoxAdLoader.NativeAdTask();
   }

   LuckyBoxNativeAdTaskFactory() {
      super(0);
   }
}
