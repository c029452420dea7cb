/*
 * Mutable box for one value; get returns null until set.
 */
package com.ixvonix.lib;

public class ValueHolder<T> {
	private T value;

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
