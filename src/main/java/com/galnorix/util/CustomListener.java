package com.galnorix.util;

/**
 * Adapter rows report their actions back to the screen: action tells them apart, data is the
 * row's entity, position its index.
 */
public interface CustomListener {
	public void onCustomListener(int action, Object data, int position);
}
