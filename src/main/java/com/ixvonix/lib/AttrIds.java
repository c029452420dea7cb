/*
 * Holds three fixed attribute ids with named indexes; cannot be instantiated.
 */
package com.ixvonix.lib;

public final class AttrIds {
	static final int INDEX_FIRST = 0;
	static final int INDEX_SECOND = 1;
	static final int INDEX_THIRD = 2;

	public static final int[] ATTR_IDS = new int[]{2130969055, 2130969056, 2130969057};

	private AttrIds() {}
}
