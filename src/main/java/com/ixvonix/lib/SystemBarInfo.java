/*
 * Measures the status and navigation bar sizes and the display's smallest width in dp once, and
 * caches them in a process-wide singleton that getInstance builds from the first context it gets.
 * The constructor reads orientation first, because computeNavBarHeight picks the portrait or
 * landscape dimension from it. hasNavigationBar combines the framework config flag with the
 * qemu.hw.mainkeys system property, which is read once at class load. getDimenOrDefault looks up
 * framework dimensions by name and caps them at a default.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * System bar information calculation.
 *
 */
public class SystemBarInfo {
	/**
	 * Null below KitKat or when the reflective lookup fails; hasNavigationBar then relies on the
	 * config resource.
	 */
	private static final String mainKeysProp;

	static {
		String s = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> clazz = Class.forName("android.os.SystemProperties");
				Method method = clazz.getDeclaredMethod("get", String.class);
				method.setAccessible(true);
				s = (String) method.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable ignored) {
			}
		}
		mainKeysProp = s;
	}

	private final boolean isPortrait;
	private final float smallestWidthDp;
	private final boolean hasNavBar;
	private final int statusBarHeight;
	private final int navBarHeight;
	private final int navBarWidth;

	private static SystemBarInfo instance;

	private SystemBarInfo(Context context) {
		Resources resources = context.getResources();
		int orientation = resources.getConfiguration().orientation;
		isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		statusBarHeight = getDimenOrDefault(resources, "status_bar_height", 210);
		smallestWidthDp = computeSmallestWidthDp(context);
		// The navigation bar height is ignored on Meizu devices.
		if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
			navBarHeight = 0;
		} else {
			navBarHeight = computeNavBarHeight(context);
		}
		navBarWidth = computeNavBarWidth(context);
		// Derived from the height, so a zero height, including the manufacturer override above,
		// also means no nav bar.
		hasNavBar = navBarHeight > 0;
	}

	/**
	 * Later calls ignore their context, so values such as orientation stay as they were on the
	 * first call.
	 */
	public static synchronized SystemBarInfo getInstance(Context context) {
		if (instance == null) {
			instance = new SystemBarInfo(context);
		}
		return instance;
	}

	@SuppressLint("NewApi")
	private float computeSmallestWidthDp(Context context) {
		DisplayMetrics size = new DisplayMetrics();
		WindowManager winMgr = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			winMgr.getDefaultDisplay().getRealMetrics(size);
		} else {
			winMgr.getDefaultDisplay().getMetrics(size);
		}
		final float density = size.density;
		// Smallest side of the display in dp.
		final float webResult = Math.min(size.widthPixels / density, size.heightPixels / density);
		return webResult;
	}

	private int computeNavBarHeight(Context context) {
		Resources resource = context.getResources();
		if (!hasNavigationBar(context)) {
			return 0;
		} else {
			return isPortrait ? getDimenOrDefault(resource, "navigation_bar_height", 210)
				: getDimenOrDefault(resource, "navigation_bar_height_landscape", 210);
		}
	}

	public int computeNavBarWidth(Context context) {
		int result = 0;
		Resources resource = context.getResources();
		if (hasNavigationBar(context)) {
			result = getDimenOrDefault(resource, "navigation_bar_width", 0);
		}
		return result;
	}

	public boolean hasNavigationBar(Context context) {
		boolean result = true;
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId == 0) {
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		} else {
			// A mainkeys value of 1 forces no nav bar and 0 forces one; any other value, including
			// null, defers to config_showNavigationBar.
			if ("1".equals(mainKeysProp)) {
				result = false;
			} else if ("0".equals(mainKeysProp)) {
				result = true;
			} else {
				result = resources.getBoolean(resourceId);
			}
		}

		return result;
	}

	/**
	 * @return 'default' if the dimension is missing or not smaller than a non-zero defaultValue. Otherwise, return the
	 * dimension.
	 */
	public int getDimenOrDefault(Resources resources, String res, int defaultValue) {
		int id = resources.getIdentifier(res, "dimen", "android");
		if (id > 0) {
			int value = resources.getDimensionPixelSize(id);
			// Example with default 210: a 63px dimension is returned as is, and 240px is capped at
			// 210. With a default of 0, any value found is returned.
			if (defaultValue == 0 || value < defaultValue) {
				return value;
			} 
		} 
		return defaultValue;
	}

	public int getNavBarHeight() {
		return navBarHeight;
	}
}
